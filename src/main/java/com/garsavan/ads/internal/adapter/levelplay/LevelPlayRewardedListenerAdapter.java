package com.garsavan.ads.internal.adapter.levelplay;

import com.garsavan.ads.internal.adapter.Failed;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Adapts LevelPlayRewardedAdListener callbacks to our abstraction.
 */
public final class LevelPlayRewardedListenerAdapter implements LevelPlayRewardedAdListener {
    /**
     * The single ad that every callback below writes to and dispatches events for.
     */
    public final LevelPlayRewardedAd rewardedAd;

    public LevelPlayRewardedListenerAdapter(LevelPlayRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    /**
     * The info and country are set before the load state turns true, so anything watching that
     * state already sees them.
     */
    @Override
    public final void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        // Store the ad info
        rewardedAd.adInfo = levelPlayAdInfo;

        // Notify the country receiver, skipping blank countries
        Function1 countryReceiver = rewardedAd.onCountryReceived;
        String country = levelPlayAdInfo.getCountry();
        if (StringsKt.isBlank(country)) {
            country = null;
        }
        // With no receiver or a blank country, the country is dropped, but the load state is still
        // updated.
        if (country != null && countryReceiver != null) {
            countryReceiver.invoke(country);
        }

        // Update load state
        rewardedAd._loadState.setValue(Boolean.TRUE);
    }

    /**
     * The error is stored before the load state turns false, so watchers of that state can already
     * read it.
     */
    @Override
    public final void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        // Store the error
        rewardedAd.levelPlayLoadError = levelPlayAdError;

        // Update load state
        rewardedAd._loadState.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAdDisplayed(LevelPlayAdInfo adInfo) {
        // Store the ad info
        rewardedAd.adInfo = adInfo;

        // Dispatch the displayed event on the ad's scope
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionEventEmitter(2, rewardedAd, adInfo));
    }

    @Override
    public final void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo adInfo) {
        // Store the error
        rewardedAd.showError = levelPlayAdError;

        // Unlike the other events, this one also carries the display error alongside the ad info.
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> rewardedAd.getShowFlow().emit(
                        new Failed(
                                LevelPlayMapperKt.toInternalDto(adInfo, rewardedAd.getRequestId(), rewardedAd.getAdLoadId(), rewardedAd.getAdFormat(), rewardedAd.getOverrideBidFloor()),
                                LevelPlayMapperKt.toAdError(levelPlayAdError, rewardedAd.getAdUnitId())),
                        continuation));
    }

    @Override
    public final void onAdClicked(LevelPlayAdInfo adInfo) {
        // Launched on the ad's scope with the default context and start mode
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionEventEmitter(0, rewardedAd, adInfo));
    }

    @Override
    public final void onAdClosed(LevelPlayAdInfo adInfo) {
        // Set the ad info
        rewardedAd.adInfo = adInfo;

        // Remove the impression data listener
        rewardedAd.removeImpressionListener.invoke(rewardedAd.impressionDataListener);

        // The impression listener is removed here, before the closed-event task is handed to the
        // scope.
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionEventEmitter(1, rewardedAd, adInfo));
    }

    @Override
    public final void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
        // The reward argument is not passed on; only the ad info reaches the task.
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionEventEmitter(3, rewardedAd, adInfo));
    }

    @Override
    public final void onAdInfoChanged(LevelPlayAdInfo adInfo) {
        // Only refreshes the stored info; no event is dispatched and no state changes.
        rewardedAd.adInfo = adInfo;
    }
}
