package com.garsavan.ads.internal;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.garsavan.ads.GarsavanPrivacySettings;
import com.garsavan.internal.util.GarsavanLogger;
import com.unity3d.mediation.LevelPlay;

/**
 * Implementation of the {@link GarsavanPrivacySettings} interface.
 *
 * <p>Keeps the current values in a {@link ConsentSnapshot} and forwards them to
 * {@link AppLovinPrivacySettings} and {@link LevelPlay}.
 */
public final class PrivacySettingsImpl implements GarsavanPrivacySettings {
  /**
   * Volatile so readers outside the lock see the newest snapshot. It is only ever replaced whole,
   * never mutated.
   */
  public volatile ConsentSnapshot snapshot;

  @Override
  public final void setDoNotSell(final boolean doNotSell, Context context) {
    // Rejects a null context before anything is logged or stored.
    context.getClass();
    GarsavanLogger.INSTANCE.logInfo("PrivacySettings", "setDoNotSell called with " + doNotSell);

    // The lock makes read-copy-replace atomic, so a concurrent setHasUserConsent cannot overwrite
    // the new doNotSell with a stale one.
    synchronized (this) {
      // Start from the current snapshot so the other value is kept; none yet counts as false.
      ConsentSnapshot current = this.snapshot;
      boolean hasConsent = current != null && current.hasUserConsent;
      this.snapshot = new ConsentSnapshot(
        hasConsent,
        doNotSell
      );
    }

    // Mediation calls run outside the lock. The snapshot is already updated even if both calls
    // fail.
    try {
      // Each SDK call is guarded on its own, so an AppLovin failure, including a missing-class
      // error, does not skip LevelPlay.
      AppLovinPrivacySettings.setDoNotSell(doNotSell, context);
    } catch (Throwable ignored) {
      // Failures in the mediation SDK are ignored.
    }

    try {
      // LevelPlay receives the flag as the string "true" or "false".
      LevelPlay.setMetaData("do_not_sell", doNotSell ? "true" : "false");
    } catch (Throwable ignored) {
      // Failures in the mediation SDK are ignored.
    }
  }

  @Override
  public final void setHasUserConsent(final boolean hasConsent, Context context) {
    context.getClass();
    GarsavanLogger.INSTANCE.logInfo("PrivacySettings", "setHasUserConsent called with " + hasConsent);

    // Same atomic read-copy-replace, keeping the current doNotSell.
    synchronized (this) {
      // Start from the current snapshot so the other value is kept; none yet counts as false.
      ConsentSnapshot current = this.snapshot;
      boolean doNotSell = current != null && current.doNotSell;
      this.snapshot = new ConsentSnapshot(
        hasConsent,
        doNotSell
      );
    }

    try {
      AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
    } catch (Throwable ignored) {
      // Failures in the mediation SDK are ignored.
    }

    try {
      LevelPlay.setConsent(hasConsent);
    } catch (Throwable ignored) {
      // Failures in the mediation SDK are ignored.
    }
  }
}
