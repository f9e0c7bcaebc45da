// Stand-in for Unity's UnityPlayer (the Unity Android player's classes.jar, in no registry): the
// player keeps the Activity that hosts the game in currentActivity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Stays null unless assigned, while Unity's player sets it itself.
     */
    public static Activity currentActivity;
}
