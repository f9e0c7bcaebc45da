/*
 * Runs one banner load on the view's main-thread scope. It takes a fresh identifier, refreshes the
 * consent snapshot, destroys and detaches any previous banner, picks an ad size from the view's
 * format and builds the LevelPlay config. It then creates the banner through the view's factory,
 * attaches a new BannerListener, starts the load and adds the banner to the view. The body never
 * suspends, so a single invokeSuspend does all the work and returns Unit.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;

import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.internal.service.ServiceIdentifierKt;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Configures and loads a LevelPlay banner.
 */
public final class BannerLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LevelPlayAdView adView;
    public final Handler handler;

    public BannerLoadJob(LevelPlayAdView levelPlayAdView, Handler handler, Continuation continuation2) {
        super(2, continuation2);
        this.adView = levelPlayAdView;
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each launch gets a fresh job bound to the new continuation; the view and the handler are
        // shared.
        return new BannerLoadJob(this.adView, this.handler, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) continuation;
        BannerLoadJob job = (BannerLoadJob) create(scope, continuation2);
        Unit unit = Unit.INSTANCE;

        return job.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        ResultKt.throwOnFailure(obj);

        // Only a null check on the service; the identifier itself comes from a static helper.
        this.adView.service.getClass();
        // This identifier, not the view's adUnitId, becomes the listener's loadId for the events
        // it reports.
        String identifier = ServiceIdentifierKt.getIdentifier();

        LevelPlayAdView levelPlayAdView = this.adView;
        levelPlayAdView.currentState = (ConsentSnapshot) levelPlayAdView.stateProvider.invoke();

        LevelPlayBannerAdView levelPlayBannerAdView = levelPlayAdView.bannerView;
        // Tearing down the old banner first keeps at most one banner attached to this view and
        // leaves bannerView null until the new one is set.
        if (levelPlayBannerAdView != null) {
            levelPlayBannerAdView.destroy();
            levelPlayAdView.removeView(levelPlayBannerAdView);
            levelPlayAdView.bannerView = null;
        }

        GarsavanAdFormatType garsavanAdFormatType = levelPlayAdView.format;
        LevelPlayAdSize levelPlayAdSize;

        switch (garsavanAdFormatType) {
            case BANNER:
                // The adaptive size is tried only for BANNER with a width override; if there is no
                // override or the SDK returns null, the fixed banner size is used.
                // setAdaptiveWidthOverride stores only positive widths, so num is null or above
                // zero; a width of 360, for example, asks for an adaptive size at 360.
                Number num = levelPlayAdView.adaptiveWidth;
                if (num != null) {
                    int width = num.intValue();
                    LevelPlayAdSize createAdaptiveAdSize = LevelPlayAdSize.createAdaptiveAdSize(levelPlayAdView.getContext(), Integer.valueOf(width));

                    if (createAdaptiveAdSize != null) {
                         levelPlayAdSize = createAdaptiveAdSize;
                         break;
                    }
                }
                levelPlayAdSize = LevelPlayAdSize.BANNER;
                levelPlayAdSize.getClass();
                break;
            case MREC:
                // MREC always uses the medium rectangle size and has no adaptive path.
                LevelPlayAdSize b = LevelPlayAdSize.MEDIUM_RECTANGLE;
                b.getClass();
                levelPlayAdSize = b;
                break;
            default:
                // Any other format fails the coroutine here, after the old banner has already been
                // removed.
                throw new IllegalStateException("Unsupported ad format: " + levelPlayAdView.format);
        }

        LevelPlayBannerAdView.Config.Builder builder = new LevelPlayBannerAdView.Config.Builder().setAdSize(levelPlayAdSize);
        String placementName = levelPlayAdView.placementName;
        if (placementName != null) {
            builder.setPlacementName(placementName);
        }
        LevelPlayBannerAdView.Config config = builder.build();
        config.getClass();

        // Creation goes through viewFactory, which by default builds the banner with the view's
        // context.
        LevelPlayBannerAdView bannerView = (LevelPlayBannerAdView) levelPlayAdView.viewFactory.invoke(levelPlayAdView.adUnitId, config);

        BannerListener bannerListener = new BannerListener(identifier, levelPlayAdView, this.handler);
        bannerView.setBannerListener(bannerListener);
        // The listener is set before loadAd, and bannerView is recorded so that destroy and the
        // auto-refresh jobs can reach this banner.
        levelPlayAdView.bannerView = bannerView;

        bannerView.setBackgroundColor(Color.TRANSPARENT);
        bannerView.loadAd();
        // Full width; the height wraps the banner's content.
        levelPlayAdView.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return Unit.INSTANCE;
    }
}
