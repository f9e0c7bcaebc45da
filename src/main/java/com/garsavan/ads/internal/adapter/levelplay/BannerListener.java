/*
 * Turns LevelPlay banner callbacks for one LevelPlayAdView load into tracked events and publisher
 * callbacks. Load, display, click and load-failure events each build an internal ad DTO keyed by
 * this listener's loadId, launch tracking on the tracker's scope, and post a task to the main
 * handler. onAdLoaded copies currentState into loadedState before refreshing currentState, so an
 * impression is tracked with the consent snapshot taken at load time. Collapse, expand,
 * leave-application and display-failure events are only null-checked.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import android.os.Handler;

import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.garsavan.ads.internal.AdViewEventTracker;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.internal.util.GarsavanLogger;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Created once for each banner load. Each event is reported through the view's tracker scope,
 * and the publisher callback is posted separately to the main-thread handler, so the two are not
 * ordered against each other.
 */
public final class BannerListener implements LevelPlayBannerAdViewListener {

    /**
     * The identifier BannerLoadJob passes in; it fills both the request id and the load id of
     * every DTO and is the load id of failure events.
     */
    public final String loadId;
    public final LevelPlayAdView adView;
    public final Handler handler;
    // Set once the current fill has been displayed; reset on each new load.
    public volatile boolean displayed;

    public BannerListener(String loadId, LevelPlayAdView adView, Handler handler) {
        this.loadId = loadId;
        this.adView = adView;
        this.handler = handler;
    }

    @Override
    public final void onAdClicked(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayAdView levelPlayAdView = this.adView;
        String format = levelPlayAdView.format.name();

        // The same loadId fills both id slots and no bid floor is given; the format is the view's
        // enum constant name, such as BANNER or MREC.
        GarsavanAdInternalDto dto = LevelPlayMapperKt.toInternalDto(adInfo, loadId, loadId, format, null);

        AdViewEventTracker tracker = levelPlayAdView.tracker;

        CoroutineScope scope = tracker.scope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> tracker.trackAdClicked(dto, c));

        AdCallbackTask task = new AdCallbackTask(levelPlayAdView, dto, 0);
        this.handler.post(task);
    }

    @Override
    public final void onAdCollapsed(LevelPlayAdInfo adInfo) {
        // Only the argument is null-checked; this event is neither tracked nor forwarded.
        adInfo.getClass();
    }

    @Override
    public final void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError adError) {
        // Display failures are neither tracked nor sent to the publisher.
        adInfo.getClass();
        adError.getClass();
    }

    @Override
    public final void onAdDisplayed(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        // Only the first onAdDisplayed after a load is tracked. Repeats for the same fill are
        // logged at debug level and otherwise ignored, so one fill yields at most one impression
        // and one revenue callback.
        if (this.displayed) {
            LevelPlayAdView view = this.adView;
            String tag = "LevelPlayAdView";
            StringBuilder log = new StringBuilder("Duplicate onAdDisplayed for the current fill ignored (MET-12675): ");
            log.append(view.adUnitId);
            log.append(" (");
            log.append(view.format.name());
            log.append(")");
            GarsavanLogger.INSTANCE.debug(tag, log.toString());
        } else {
            // Set before any tracking work, so later display events for this fill take the
            // duplicate branch.
            this.displayed = true;
            String format = this.adView.format.name();

            GarsavanAdInternalDto dto = LevelPlayMapperKt.toInternalDto(adInfo, loadId, loadId, format, null);

            LevelPlayAdView adView = this.adView;
            AdViewEventTracker tracker = adView.tracker;
            // Impressions use loadedState, the snapshot frozen at onAdLoaded, not currentState,
            // which may have been refreshed since.
            ConsentSnapshot consent = adView.loadedState;
            tracker.getClass();
            consent.getClass();

            CoroutineScope scope = tracker.scope;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> tracker.trackImpression(dto, consent, c));

            Handler handler = this.handler;
            AdCallbackTask task = new AdCallbackTask(this.adView, dto, 2);
            handler.post(task);
        }
    }

    @Override
    public final void onAdExpanded(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
    }

    @Override
    public final void onAdLeftApplication(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError adError) {
        adError.getClass();
        LevelPlayAdError err = adError;
        LevelPlayAdView view = this.adView;
        // For example, an MREC failure with the message "No fill" becomes "MREC ad load failed: No
        // fill".
        String msg = view.formatLabel + " ad load failed: " + adError.getErrorMessage();

        AdViewEventTracker tracker = view.tracker;
        String adUnitId = view.adUnitId;
        String loadId = this.loadId;
        // Failure tracking uses the snapshot taken when the load started, which the tracking
        // lambda captures before it is replaced below.
        ConsentSnapshot consent = view.currentState;
        tracker.getClass();
        adUnitId.getClass();
        loadId.getClass();
        consent.getClass();

        CoroutineScope scope = tracker.scope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> tracker.trackAdLoadFailed(loadId, adUnitId, msg, null, consent, c));

        // Refreshed after the old snapshot was captured, so the next load starts from current
        // consent.
        view.currentState = (ConsentSnapshot) view.stateProvider.invoke();
        Handler handler = this.handler;
        // Read when the post runs; the error carries the message of the failure event and the
        // view's ad unit id.
        handler.post(() -> {
            GarsavanAdsLoadCallback callback = view.callback;
            if (callback != null) {
                callback.onAdLoadFailed(new GarsavanAdError(msg, view.adUnitId, Integer.valueOf(err.getErrorCode())));
            }
        });
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        // A new fill clears the duplicate guard so that its first display is tracked.
        this.displayed = false;

        String format = adView.format.name();

        GarsavanAdInternalDto dto = LevelPlayMapperKt.toInternalDto(adInfo, loadId, loadId, format, null);

        ConsentSnapshot consent = adView.currentState;
        // Freezes the load-time snapshot for the impression that onAdDisplayed tracks later.
        adView.loadedState = consent;

        AdViewEventTracker tracker = adView.tracker;
        tracker.getClass();
        consent.getClass();

        CoroutineScope scope = tracker.scope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> tracker.trackAdLoaded(dto, consent, c));

        LevelPlayAdView view = this.adView;
        // Replaced only after the tracking coroutine has captured the earlier snapshot in consent.
        view.currentState = (ConsentSnapshot) view.stateProvider.invoke();

        Handler handler = this.handler;
        AdCallbackTask task = new AdCallbackTask(this.adView, dto, 1);
        handler.post(task);
    }
}
