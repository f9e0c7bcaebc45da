/*
 * Maps kind to one action on the view's current banner: 0 tears it down, 1 resumes auto-refresh
 * and any other value pauses it. Every branch does nothing when bannerView is null, so these calls
 * have no effect before the first load or after destroy. No branch suspends, so invokeSuspend
 * finishes in one pass and returns Unit.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shared by [destroy], [startAutoRefresh] and [stopAutoRefresh] — each tears down,
 * resumes, or pauses the underlying ad view based on its [kind].
 */
public final class BannerVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LevelPlayAdView adView;
    public final int kind;

    public BannerVisibilityJob(LevelPlayAdView levelPlayAdView, Continuation continuation2, int i) {
        super(2, continuation2);
        this.kind = i;
        this.adView = levelPlayAdView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // create keeps the kind so that the job built for the new continuation does the same
        // action; values other than 0 and 1 become 2.
        switch (this.kind) {
            case 0:
                return new BannerVisibilityJob(this.adView, continuation2, 0);
            case 1:
                return new BannerVisibilityJob(this.adView, continuation2, 1);
            default:
                return new BannerVisibilityJob(this.adView, continuation2, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Object result;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) continuation;
        // All three branches act alike: a fresh job for the continuation runs its body with Unit.
        switch (this.kind) {
            case 0:
                result = ((BannerVisibilityJob) create(scope, continuation2)).invokeSuspend(Unit.INSTANCE);
                break;
            case 1:
                result = ((BannerVisibilityJob) create(scope, continuation2)).invokeSuspend(Unit.INSTANCE);
                break;
            default:
                result = ((BannerVisibilityJob) create(scope, continuation2)).invokeSuspend(Unit.INSTANCE);
                break;
        }
        return result;
    }

    @Override
    public final Object invokeSuspend(Object suspend) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                // Each branch rethrows a failed resume before it touches the view.
                ResultKt.throwOnFailure(suspend);
                LevelPlayAdView levelPlayAdView = this.adView;
                LevelPlayBannerAdView levelPlayBannerAdView = levelPlayAdView.bannerView;
                if (levelPlayBannerAdView != null) {
                    levelPlayBannerAdView.destroy();
                    // The banner is destroyed before it is removed, and the field is cleared so a
                    // later load or refresh call cannot reach the destroyed banner.
                    levelPlayAdView.removeView(levelPlayBannerAdView);
                    levelPlayAdView.bannerView = null;
                    break;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(suspend);
                LevelPlayBannerAdView levelPlayBannerAdView2 = this.adView.bannerView;
                if (levelPlayBannerAdView2 != null) {
                    levelPlayBannerAdView2.resumeAutoRefresh();
                    break;
                }
                break;
            default:
                ResultKt.throwOnFailure(suspend);
                LevelPlayBannerAdView levelPlayBannerAdView3 = this.adView.bannerView;
                if (levelPlayBannerAdView3 != null) {
                    // Pausing leaves the banner in place; startAutoRefresh resumes it.
                    levelPlayBannerAdView3.pauseAutoRefresh();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
