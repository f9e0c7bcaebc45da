/*
 * Lifecycle callbacks that store the most recently resumed Activity in
 * DependencyContainer.currentActivity and clear it on pause; the other callbacks do nothing.
 */
package com.garsavan.internal.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * <p>Keeps {@link DependencyContainer#currentActivity} pointing at the resumed Activity
 * and clears it when that Activity is paused.</p>
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Reference reference = DependencyContainer.currentActivity;
        // Clears only when the paused Activity is the stored one, so a late pause from an older
        // Activity keeps the newer reference, and a cleared weak reference yields null and never
        // matches.
        if ((reference != null ? (Activity) reference.get() : null) == activity) {
            DependencyContainer.currentActivity = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        DependencyContainer instance = DependencyContainer.INSTANCE;
        // A WeakReference lets the Activity be garbage collected while it is still stored here.
        DependencyContainer.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
