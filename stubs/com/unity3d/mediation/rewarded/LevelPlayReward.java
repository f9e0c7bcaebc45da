// Stand-in for the LevelPlay SDK's reward, handed to onAdRewarded.
package com.unity3d.mediation.rewarded;

/**
 * Lacks the SDK's getName and getAmount getters.
 */
public final class LevelPlayReward {
    private final String name;
    private final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }
}
