// Stand-in for the configuration the LevelPlay SDK hands to a successful init; it carries nothing.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
}
