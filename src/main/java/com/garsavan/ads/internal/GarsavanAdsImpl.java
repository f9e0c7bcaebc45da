/*
 * Acts as the central ads entry point behind the internal ads interface. It routes SDK init,
 * interstitial and rewarded loads, readiness checks, fullscreen shows, banner and MREC view
 * creation, extra-parameter setup and expiration-callback registration to the injected adapters,
 * pools and repositories. Most calls first read the holdout flag from the config repository:
 * holdout users get ads tied to the caller's ad unit id, while trial users have the id replaced by
 * null so that any ready ad of the format can be picked. Loads and shows run as coroutines in the
 * injected scope, and the checkInitialized gate rejects any call made before mediation reports
 * itself initialized. Trial loads are deduplicated per format through the shared loadJobs map, and
 * swapJob keeps the interstitial swap preload from running twice.
 */
package com.garsavan.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsavan.ads.GarsavanAdConfig;
import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsExpirationCallback;
import com.garsavan.ads.GarsavanAdsInternal;
import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.ads.internal.adapter.FullscreenAd;
import com.garsavan.ads.internal.adapter.NoFill;
import com.garsavan.ads.internal.adapter.Success;
import com.garsavan.ads.internal.adapter.AdResult;
import com.garsavan.ads.internal.adapter.InitAdapter;
import com.garsavan.ads.internal.adapter.ServedAdSnapshot;
import com.garsavan.ads.internal.adapter.Failed;
import com.garsavan.ads.internal.adapter.ShowSession;
import com.garsavan.ads.internal.adapter.AdAdapter;
import com.garsavan.ads.internal.adapter.FullscreenAdapter;
import com.garsavan.ads.internal.adapter.AdInstanceManager;
import com.garsavan.ads.internal.adapter.applovin.AdEventDispatcher;
import com.garsavan.ads.internal.adapter.applovin.ApplovinAdView;
import com.garsavan.ads.internal.adapter.applovin.ExpirationCallbackNotifier;
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayAdView;
import com.garsavan.ads.internal.model.AdTypeConfig;
import com.garsavan.ads.internal.model.Strategy;
import com.garsavan.ads.internal.repository.RepositoryUtils;
import com.garsavan.ads.internal.service.AdLoadingService;
import com.garsavan.ads.mediation.GarsavanApplovinFunctions;
import com.garsavan.internal.repository.ConfigRepository;
import com.garsavan.internal.repository.EventRepository;
import com.garsavan.internal.repository.RepositoryMarker;
import com.garsavan.internal.service.ServiceIdentifier;
import com.garsavan.internal.util.GarsavanLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Holds no ad inventory itself; ads live in the fullscreen adapter's store and the two loading
 * pools, and the only mutable state here is loadJobs and swapJob.
 */
public final class GarsavanAdsImpl implements GarsavanAdsInternal {
    public final Context context;
    /**
     * Exposed unchanged through getMax.
     */
    public final GarsavanApplovinFunctions max;
    public final CoroutineScope scope;
    public final EventRepository repository;
    public final InitAdapter initAdapter;
    public final AdAdapter fullscreenAdapter;
    public final AdLoadingService interstitialPool;
    public final AdLoadingService rewardedPool;
    public final ServiceIdentifier serviceHub;
    public final RepositoryMarker settings;
    public final GarsavanMediationInfo mediationInfo;
    /**
     * Derived once in the constructor from the mediation type and passed to every banner and MREC
     * event tracker.
     */
    public final String mediatorName;
    public final AdEventDispatcher applovinConfig;
    /**
     * May be null; both expiration-callback setters test for null and only log a warning in that
     * case.
     */
    public final ExpirationCallbackNotifier applovinCallbacks;
    /**
     * Handed unchanged to every ApplovinAdView and LevelPlayAdView built here.
     */
    public final Function0<ConsentSnapshot> diContainer;

    /**
     * Keys are "trial:INTER" and "trial:REWARD", and values are the most recent load Job for that
     * format. Only trial loads are stored, and a finished job stays in the map until the next load
     * for that format replaces it. Every read and write happens inside the synchronized load
     * methods.
     */
    public final LinkedHashMap loadJobs;
    /**
     * Last interstitial preload started for the rewarded swap. A new preload is launched only when
     * this is null or no longer active.
     */
    public Job swapJob;

    public GarsavanAdsImpl(
            Context context,
            GarsavanApplovinFunctions max,
            CoroutineScope scope,
            EventRepository repository,
            InitAdapter initAdapter,
            AdAdapter fullscreenAdapter,
            AdLoadingService interstitialPool,
            AdLoadingService rewardedPool,
            ServiceIdentifier serviceHub,
            RepositoryMarker settings,
            GarsavanMediationInfo mediationInfo,
            AdEventDispatcher applovinConfig,
            ExpirationCallbackNotifier applovinCallbacks,
            Function0<ConsentSnapshot> diContainer) {
        // Each getClass call works as a null check and throws NullPointerException before any
        // field is assigned. context, repository, initAdapter, fullscreenAdapter, settings,
        // applovinConfig, applovinCallbacks and diContainer are not checked.
        max.getClass();
        scope.getClass();
        interstitialPool.getClass();
        rewardedPool.getClass();
        serviceHub.getClass();
        mediationInfo.getClass();
        this.context = context;
        this.max = max;
        this.scope = scope;
        this.repository = repository;
        this.initAdapter = initAdapter;
        this.fullscreenAdapter = fullscreenAdapter;
        this.interstitialPool = interstitialPool;
        this.rewardedPool = rewardedPool;
        this.serviceHub = serviceHub;
        this.settings = settings;
        this.mediationInfo = mediationInfo;
        this.applovinConfig = applovinConfig;
        this.applovinCallbacks = applovinCallbacks;
        this.diContainer = diContainer;
        // Needs a non-null mediation type; mediationInfo itself was null-checked just above.
        this.mediatorName = mediationInfo.getMediationType().getMediatorName();
        this.loadJobs = new LinkedHashMap();
    }

    @Override
    public final GarsavanApplovinFunctions getMax() {
        return this.max;
    }

    @Override
    public final Job init(Object obj, String str) {
        str.getClass();
        InitSdkStep step = new InitSdkStep(obj, this, str);
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> step.run(c));
    }

    // Warms up an interstitial when rewarded slots may be served by interstitials (trial group only).
    public final void preloadInterstitialForSwap(boolean inHoldout) {
        // Only trial users preload. The preload requires a strategy whose
        // REWARD config has swapRvInter set, and a null strategy does nothing.
        if (!inHoldout) {
            // Reading the field into a local means the null test and the isActive test both see
            // the same job.
            Job swapJob = this.swapJob;
            if (swapJob == null || !swapJob.isActive()) {
                // settings must be a ConfigRepository; any other RepositoryMarker makes this cast
                // throw ClassCastException.
                Strategy strategy = ((ConfigRepository) this.settings).getAdStrategy();
                if (strategy != null && strategy.forFormat(GarsavanAdFormatType.REWARD).swapRvInter) {
                    GarsavanLogger.INSTANCE.logInfo("GarsavanAds", "swapRvInter: preloading interstitial for potential rewarded-slot swap");
                    WarmPageLoader loader = new WarmPageLoader(this);
                    // The job is stored so that further loadRewarded calls skip the preload while
                    // this one is still active.
                    this.swapJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> loader.preloadInterstitial(c));
                }
            }
        }
    }

    /**
     * Called with the format of the slot being shown and the ad actually shown. Trial users notify
     * the pool that matches the slot, and holdout users skip that step. The
     * interstitial-in-rewarded-slot check below runs for both groups. Example: a trial user shows
     * an interstitial in a REWARD slot, which notifies rewardedPool and then interstitialPool. A
     * holdout user in the same case notifies only interstitialPool.
     */
    public static final void clearPoolsOnShow(GarsavanAdsImpl manager, GarsavanAdFormatType garsavanAdFormatType, GarsavanAdInternal garsavanAdInternal) {
        AdLoadingService adLoadingService = manager.interstitialPool;
        if (!((ConfigRepository) manager.settings).getInHoldout()) {
            switch (garsavanAdFormatType) {
                case INTER:
                    adLoadingService.onAdShown();
                    break;
                case REWARD:
                    manager.rewardedPool.onAdShown();
                    break;
                // BANNER and MREC touch no pool.
                default:
                    break;
            }
        }
        // An interstitial shown in a rewarded slot also consumes the interstitial pool.
        if (garsavanAdFormatType == GarsavanAdFormatType.REWARD && "INTER".equals(garsavanAdInternal.getAdFormat())) {
            adLoadingService.onAdShown();
        }
    }

    // Bits 4 and 8 of mask drop callback and saveInitOutcome respectively.
    public static String checkInitialized(GarsavanAdsImpl manager, GarsavanAdFormatType adFormat, boolean inHoldout, Function6 callback, InitOutcomeSaveFunction saveInitOutcome, int mask) {
        // The three callers in this class pass 4 from showFullscreen, which keeps only the save
        // function, 8 from the load methods, which keeps only the callback, and 12 from the ready
        // checks, because 12 = 4 | 8 and drops both. In that last case the notify coroutines still
        // launch but receive null.
        Function6 initCallback = (mask & 4) != 0 ? null : callback;
        InitOutcomeSaveFunction initOutcomeSave = (mask & 8) != 0 ? null : saveInitOutcome;
        // Reads the current value of the initialization state flow at the time of the call and
        // does not wait for init to finish.
        if (!((Boolean) manager.initAdapter.getInitializationState().getValue()).booleanValue()) {
            // Both notifications run as separate coroutines in the shared scope, so this method
            // returns its error string without waiting for them.
            BuildersKt.launch(manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdInitAndRenderContinuation.INSTANCE.notifyMediationNotInitialized(initCallback, adFormat, manager, inHoldout, c));
            BuildersKt.launch(manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdInitAndRenderContinuation.INSTANCE.notifyFallbackNotInitialized(initOutcomeSave, adFormat, manager, inHoldout, c));
            // Callers treat a non-null return as the error message for their failure callback, and
            // null means mediation is initialized.
            return "Mediation SDK is not initialized";
        }
        return null;
    }

    /**
     * str is the caller's ad unit id. str2 and str3 are passed through unchanged to
     * FullscreenAd.showAd, and handler goes to the AdLoadTask that collects the show events.
     */
    public final void showFullscreen(Activity activity, GarsavanAdFormatType adFormatType, Handler handler, String str, String str2, String str3, GarsavanAdsShowCallback garsavanAdsShowCallback) {
        FullscreenAd fullscreenAd;
        boolean inHoldout = ((ConfigRepository) this.settings).getInHoldout();
        EventRepository eventRepository = this.repository;

        // Mask 4 drops the null callback and keeps the wrapped
        // trackAdShowFailedDueToInitializationError save function, so an uninitialized show is
        // recorded through the event repository. The failure callback is also invoked
        // synchronously just below.
        String checkInitialized = checkInitialized(this, adFormatType, inHoldout, null, new InitOutcomeSaveFunction(5, eventRepository, RepositoryUtils.class, "trackAdShowFailedDueToInitializationError", "trackAdShowFailedDueToInitializationError(Lcom/garsavan/internal/repository/EventRepository;Ljava/lang/String;Ljava/lang/String;Lcom/garsavan/internal/backend/model/InitOutcome;ZLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1), 4);
        if (checkInitialized != null) {
            GarsavanAdInternal createEmptyGarsavanAd = GarsavanAdInternal.Companion.createEmptyGarsavanAd();
            // The error carries the ad unit id only for holdout users, the same rule that the load
            // failures follow.
            String str4 = inHoldout ? str : null;
            garsavanAdsShowCallback.onAdShowFailed(createEmptyGarsavanAd, new GarsavanAdError(checkInitialized, str4));
            return;
        }
        AdAdapter adAdapter = this.fullscreenAdapter;
        // Trial users lose the ad unit id here, so the branch below picks from every ready ad of
        // the format instead of looking up one unit.
        if (!inHoldout) {
            str = null;
        }
        FullscreenAdapter fullscreenAdapter = (FullscreenAdapter) adAdapter;
        // These null checks run only after the init gate, so an uninitialized show returns through
        // the callback before they are reached.
        adFormatType.getClass();
        activity.getClass();

        // BANNER and MREC skip the whole show path and end in an IllegalStateException with a
        // "not supported as fullscreen ads" message.
        if (adFormatType != GarsavanAdFormatType.BANNER && adFormatType != GarsavanAdFormatType.MREC) {

            // Trial path: pick the best ready ad across all units of the format.
            if (str == null) {
                fullscreenAd = null;
                Iterable collection;
                switch (adFormatType) {
                    case INTER:
                        collection = (Iterable) fullscreenAdapter.adStore.interstitialAds.values();
                        break;
                    case REWARD:
                        collection = (Iterable) fullscreenAdapter.adStore.rewardedAds.values();
                        break;
                    // Leaves collection null, so fullscreenAd stays null and the show ends in the
                    // "No loaded ad" failure below.
                    default:
                        collection = null;
                        break;
                }

                if (collection != null) {
                    // Only ready ads become candidates, so every element compared later is ready.
                    List arrayList = new ArrayList();
                    for (Object obj : collection) {
                        if (((FullscreenAd) obj).isReady()) {
                            arrayList.add(obj);
                        }
                    }

                    // The strategy is read from the adapter's own repository, not from
                    // this.settings.
                    Strategy adStrategy = ((ConfigRepository) fullscreenAdapter.repository).getAdStrategy();
                    AdTypeConfig forFormat = adStrategy != null ? adStrategy.forFormat(adFormatType) : null;
                    // With swapRvInter on, ready interstitials join the rewarded candidates.
                    if (adFormatType == GarsavanAdFormatType.REWARD && forFormat != null && forFormat.swapRvInter) {
                        Iterable values = (Iterable) fullscreenAdapter.adStore.interstitialAds.values();
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj2 : values) {
                            if (((FullscreenAd) obj2).isReady()) {
                                arrayList2.add(obj2);
                            }
                        }

                        GarsavanLogger.INSTANCE.logInfo("FullscreenAdapter", "swapRvInter: adding " + arrayList2.size() + " interstitial ads to rewarded pool");

                        // plus puts the interstitials first. The fallback search takes the first
                        // match, and the revenue comparison keeps the earlier ad on a tie, so an
                        // interstitial wins either way. Example: interstitial revenue 2.0 and
                        // rewarded revenue 2.0 selects the interstitial.
                        arrayList = CollectionsKt.plus(arrayList2, arrayList);
                    }

                    // Finds the first ready fallback ad in list order; the isReady test repeats
                    // the filter above.
                    FullscreenAd fullscreenAd4 = null;
                    for (Object next : arrayList) {
                        FullscreenAd fullscreenAd3 = (FullscreenAd) next;
                        if (fullscreenAd3.isFallback() && fullscreenAd3.isReady()) {
                            fullscreenAd4 = fullscreenAd3;
                            break;
                        }
                    }

                    // A ready Google fallback ad may be shown instead of the highest CPM ad, by chance.
                    boolean showFallback = false;

                    if (fullscreenAd4 != null) {
                        String networkName = fullscreenAd4.getNetworkName();
                        // The substring test ignores case; a null network name or one that does
                        // not match skips the roll and the highest-revenue path runs.
                        if (networkName != null && StringsKt.contains(networkName, "Google", true)) {
                            Strategy strategy2 = ((ConfigRepository) fullscreenAdapter.repository).getAdStrategy();
                            // The percentage is compared with nextFloat, which lies in [0, 1), so
                            // it acts as a fraction. Example: 0.25 shows the fallback on about a
                            // quarter of shows, and 1.0 or more shows it every time. A null
                            // strategy gives 0, so there is no roll.
                            float f = strategy2 != null ? strategy2.forFormat(adFormatType).lowCpmShowPercentage : 0.0f;
                            // Written as !(f <= 0) rather than f > 0, so a NaN percentage still
                            // rolls, but nextFloat < NaN is false and the fallback is not shown.
                            if (!(f <= 0.0f)) {
                                float nextFloat = Random.Default.nextFloat();
                                showFallback = nextFloat < f;
                                GarsavanLogger.INSTANCE.logInfo("FullscreenAdapter", "Die roll for " + adFormatType + ": percentage=" + f + ", roll=" + nextFloat + ", showFallback=" + showFallback);
                            }
                        }
                    }
                    if (showFallback) {
                        FullscreenAd fullscreenAd5 = null;
                        // showFallback is only set once fullscreenAd4 is found in this list, and every
                        // candidate is already ready. This search therefore returns that same ad,
                        // so the null branch below is not reached.
                        for (Object next2 : arrayList) {
                            if (((FullscreenAd) next2).isFallback()) {
                                fullscreenAd5 = (FullscreenAd) next2;
                                break;
                            }
                        }
                        if (fullscreenAd5 == null) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        fullscreenAd = fullscreenAd5;
                        String adUnitId = fullscreenAd5.getAdUnitId();
                        GarsavanLogger.INSTANCE.logInfo("FullscreenAdapter", "Fallback ad selected for " + adFormatType + ": " + adUnitId);
                    } else {
                        // Highest revenue wins; a revenue of zero is replaced by the bid floor.
                        Iterator it3 = arrayList.iterator();
                        // An empty candidate list leaves fullscreenAd null, which logs "none" and
                        // then fails the show.
                        if (it3.hasNext()) {
                            Object next3 = it3.next();
                            // A single candidate is taken without computing its score.
                            if (it3.hasNext()) {
                                FullscreenAd fullscreenAd6 = (FullscreenAd) next3;
                                Double revenueValue = fullscreenAd6.getRevenue();
                                double revenue = revenueValue != null ? revenueValue.doubleValue() : Double.MIN_VALUE;
                                double bidFloor = revenue == 0.0d ? fullscreenAd6.getBidFloor() : revenue;
                                do {
                                    Object next4 = it3.next();
                                    FullscreenAd fullscreenAd7 = (FullscreenAd) next4;
                                    Double revenueValue2 = fullscreenAd7.getRevenue();
                                    double revenue2 = revenueValue2 != null ? revenueValue2.doubleValue() : Double.MIN_VALUE;
                                    double bidFloor2 = revenue2 == 0.0d ? fullscreenAd7.getBidFloor() : revenue2;
                                    // The comparison is strict, so on equal scores the earlier
                                    // candidate stays selected.
                                    if (Double.compare(bidFloor, bidFloor2) < 0) {
                                        next3 = next4;
                                        bidFloor = bidFloor2;
                                    }
                                } while (it3.hasNext());
                            }
                            fullscreenAd = (FullscreenAd) next3;
                            if (fullscreenAd != null) {
                                String adUnitId2 = fullscreenAd.getAdUnitId();
                                Double revenue3 = fullscreenAd.getRevenue();
                                double bidFloor3 = fullscreenAd.getBidFloor();
                                GarsavanLogger.INSTANCE.logInfo("AdInstanceManager", "Selected ad " + adUnitId2 + " with revenue=" + revenue3 + " and bidFloor=" + bidFloor3);
                            }
                        }
                        // Logs "none" only when no candidate existed.
                        String adUnitId3 = fullscreenAd != null ? fullscreenAd.getAdUnitId() : null;
                        if (adUnitId3 == null) {
                            adUnitId3 = "none";
                        }
                        GarsavanLogger.INSTANCE.logInfo("FullscreenAdapter", "Highest CPM ad selected for " + adFormatType + ": " + adUnitId3);
                    }
                }
            } else {
                // Holdout path: exact lookup of the caller's ad unit in the format's map.
                AdInstanceManager adInstanceManager5 = fullscreenAdapter.adStore;
                switch (adFormatType) {
                    case INTER:
                        fullscreenAd = (FullscreenAd) adInstanceManager5.interstitialAds.get(str);
                        break;
                    case REWARD:
                        fullscreenAd = (FullscreenAd) adInstanceManager5.rewardedAds.get(str);
                        break;
                    // Not reachable in practice, because the outer check already excluded BANNER
                    // and MREC.
                    case BANNER:
                    case MREC:
                        fullscreenAd = null;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // An ad that is found but not ready is treated the same as a missing one.
                if (fullscreenAd == null || !fullscreenAd.isReady()) {
                    fullscreenAd = null;
                }
            }

            // The session pairs a served-ad snapshot with the show event flow. Failure sessions
            // carry a null snapshot and a single Failed event, so they go through the same
            // collector as real shows.
            ShowSession showSession;
            if (fullscreenAd == null) {
                String str5 = "Show error: No loaded " + adFormatType + " ad.";
                GarsavanLogger.INSTANCE.logWarning("FullscreenAdapter", str5, null);

                GarsavanAdInternal createEmptyGarsavanAd2 = GarsavanAdInternal.Companion.createEmptyGarsavanAd();
                // str here is null for trial users, because it was cleared above.
                Failed cVar = new Failed(createEmptyGarsavanAd2, new GarsavanAdError(str5, str));
                showSession = new ShowSession(null, FlowKt.flowOf(cVar));
            } else {
                try {
                    // Called inside the try, so an exception thrown while starting the show
                    // becomes a Failed event instead of escaping to the caller. The snapshot
                    // fields are read only after showAd returns.
                    Flow showEvents = fullscreenAd.showAd(activity, str2, str3);
                    Double overrideBidFloor = fullscreenAd.getOverrideBidFloor();
                    boolean fallback = fullscreenAd.isFallback();
                    double bidFloor = fullscreenAd.getBidFloor();
                    ConsentSnapshot consentSnapshot = fullscreenAd.getConsentSnapshot();
                    ServedAdSnapshot servedAdSnapshot = new ServedAdSnapshot(overrideBidFloor, fallback, bidFloor, consentSnapshot);
                    showSession = new ShowSession(servedAdSnapshot, showEvents);
                } catch (Exception e) {
                    GarsavanLogger.INSTANCE.logError("FullscreenAdapter", "Unexpected error showing " + adFormatType + ": " + e.getMessage(), null, false);
                    GarsavanAdInternal createEmptyGarsavanAd3 = GarsavanAdInternal.Companion.createEmptyGarsavanAd();
                    String message = e.getMessage();
                    // Covers exceptions that have no message.
                    String str6 = message == null ? "Unexpected show error" : message;
                    Failed failed = new Failed(createEmptyGarsavanAd3, new GarsavanAdError(str6, str));
                    showSession = new ShowSession(null, FlowKt.flowOf(failed));
                }
            }
            // A fresh task per show, built with the same format, group and handler pattern used
            // for loads.
            AdLoadTask showTask = new AdLoadTask(this, adFormatType, inHoldout, handler);
            ShowSession session = showSession;
            // Started undispatched, so the collector subscribes, and the ad is shown, on this thread
            // before showFullscreen returns.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED, (s, c) -> showTask.showAd(session, garsavanAdsShowCallback, c));
            return;
        }
        StringBuilder sb6 = new StringBuilder();
        sb6.append(adFormatType.name());
        sb6.append(" ads are not supported as fullscreen ads");
        throw new IllegalStateException(sb6.toString());
    }

    @Override
    public final boolean isInterstitialReady(String adUnitId) {
        adUnitId.getClass();
        GarsavanAdFormatType adFormatType = GarsavanAdFormatType.INTER;
        boolean inHoldout = ((ConfigRepository) this.settings).getInHoldout();
        if (checkInitialized(this, adFormatType, inHoldout, null, null, 12) != null) {
            return false;
        }
        // Trial users check with a null id, mirroring how showFullscreen picks any ready ad;
        // holdout users check their own unit.
        String str = !inHoldout ? null : adUnitId;
        return ((FullscreenAdapter) this.fullscreenAdapter).isAdReady(adFormatType, str);
    }

    @Override
    public final boolean isRewardedReady(String str) {
        str.getClass();
        GarsavanAdFormatType adFormatType = GarsavanAdFormatType.REWARD;
        boolean inHoldout = ((ConfigRepository) this.settings).getInHoldout();
        if (checkInitialized(this, adFormatType, inHoldout, null, null, 12) != null) {
            return false;
        }
        String str2 = !inHoldout ? null : str;
        return ((FullscreenAdapter) this.fullscreenAdapter).isAdReady(adFormatType, str2);
    }

    @Override
    public final synchronized void loadInterstitial(String adUnitId, GarsavanAdConfig adConfig, GarsavanAdsLoadCallback callback) {
        adUnitId.getClass();
        callback.getClass();
        GarsavanAdFormatType adFormatType = GarsavanAdFormatType.INTER;
        boolean inHoldout = ((ConfigRepository) this.settings).getInHoldout();
        GarsavanLogger.INSTANCE.logInfo("GarsavanAds", "loadInterstitial called for adUnitId=" + adUnitId + ", userGroup=" + (inHoldout ? "HOLDOUT" : "TRIAL"));
        // Mask 8 keeps the LoadInitFailureTracker callback and drops the save function.
        String checkInitialized = checkInitialized(this, adFormatType, inHoldout, new LoadInitFailureTracker(this), null, 8);
        if (checkInitialized != null) {
            GarsavanLogger.INSTANCE.logError("GarsavanAds", "loadInterstitial failed due to initialization error: ".concat(checkInitialized), null, false);
            callback.onAdLoadFailed(new GarsavanAdError(checkInitialized, inHoldout ? adUnitId : null));
            return;
        }
        // Only one trial load per format may run at a time.
        String str4 = "trial:" + adFormatType.name();
        // Holdout loads skip deduplication, so every holdout call starts its own job.
        if (!inHoldout) {
            Job loadJob = (Job) this.loadJobs.get(str4);
            if (loadJob != null && loadJob.isActive()) {
                // A rejected duplicate never invokes the caller's callback.
                GarsavanLogger.INSTANCE.logWarning("GarsavanAds", adFormatType + " ad loading already in progress, ignoring request", null);
                return;
            }
        }
        // Main-looper handler given to the task, so posted load results reach the callback on the
        // main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The config's override bid floor goes with holdout loads of the caller's ad unit.
        Double overrideBidFloor = adConfig != null ? adConfig.getOverrideBidFloor() : null;
        AdLoadTask task = new AdLoadTask(this, adFormatType, inHoldout, handler);
        // Default start, so the load runs later on the scope's dispatcher and this method returns
        // right away.
        Job job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> task.loadAd(interstitialPool, adUnitId, 0, callback, overrideBidFloor, c));
        if (!inHoldout) {
            // Stored while still holding the lock, so the next call sees this job and rejects
            // itself while the job is active.
            this.loadJobs.put(str4, job);
        }
    }

    @Override 
    public final synchronized void loadInterstitial(String str, GarsavanAdsLoadCallback garsavanAdsLoadCallback) {
        str.getClass();
        garsavanAdsLoadCallback.getClass();
        loadInterstitial(str, null, garsavanAdsLoadCallback);
    }

    @Override 
    public final synchronized void loadRewarded(String str, GarsavanAdsLoadCallback garsavanAdsLoadCallback) {
        str.getClass();
        garsavanAdsLoadCallback.getClass();
        loadRewarded(str, null, garsavanAdsLoadCallback);
    }

    @Override // com.garsavan.ads.GarsavanAdsInternal
    public final synchronized void loadRewarded(String str, GarsavanAdConfig garsavanAdConfig, GarsavanAdsLoadCallback garsavanAdsLoadCallback) {
        str.getClass();
        garsavanAdsLoadCallback.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.REWARD;
        boolean inHoldout = ((ConfigRepository) this.settings).getInHoldout();
        GarsavanLogger.INSTANCE.logInfo("GarsavanAds", "loadRewarded called for adUnitId=" + str + ", userGroup=" + (inHoldout ? "HOLDOUT" : "TRIAL"));
        String checkInitialized = checkInitialized(this, garsavanAdFormatType, inHoldout, new LoadInitFailureTracker(this), null, 8);
        if (checkInitialized != null) {
            GarsavanLogger.INSTANCE.logError("GarsavanAds", "loadRewarded failed due to initialization error: ".concat(checkInitialized), null, false);
            garsavanAdsLoadCallback.onAdLoadFailed(new GarsavanAdError(checkInitialized, inHoldout ? str : null));
            return;
        }
        String str2 = "trial:" + garsavanAdFormatType.name();
        if (!inHoldout) {
            Job loadJob = (Job) loadJobs.get(str2);
            if (loadJob != null && loadJob.isActive()) {
                GarsavanLogger.INSTANCE.logWarning("GarsavanAds", garsavanAdFormatType + " ad loading already in progress, ignoring request", null);
                return;
            }
        }
        // Placed after the duplicate check, so a rejected repeat call does not start a preload. It
        // is placed before the launch, so the interstitial preload can run alongside the rewarded
        // load.
        preloadInterstitialForSwap(inHoldout);
        Handler handler = new Handler(Looper.getMainLooper());
        Double overrideBidFloor = garsavanAdConfig != null ? garsavanAdConfig.getOverrideBidFloor() : null;
        AdLoadTask task = new AdLoadTask(this, garsavanAdFormatType, inHoldout, handler);
        Job G = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> task.loadAd(rewardedPool, str, 1, garsavanAdsLoadCallback, overrideBidFloor, c));
        if (!inHoldout) {
            this.loadJobs.put(str2, G);
        }
    }

    @Override
    public final synchronized GarsavanAdView createMrecAdView(String str) {
        str.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.MREC;
        EventRepository eventRepository = this.repository;
        ConfigRepository configRepository = (ConfigRepository) this.settings;
        Strategy strategy = configRepository.getAdStrategy();
        String requestId;
        // Uses the strategy's request id when a strategy exists and its id is non-null, and
        // otherwise the repository's fallback id.
        if (strategy == null || (requestId = strategy.getRequestId()) == null) {
            requestId = configRepository.getFallbackRequestId();
        }
        // The tracker is built before the mediation switch, so it is created even when the switch
        // then throws.
        AdViewEventTracker tracker = new AdViewEventTracker(eventRepository, this.scope, requestId, new RepositoryValueSupplier(this, 3), new RepositoryValueSupplier(this, 4), garsavanAdFormatType, new RepositoryValueSupplier(this, 5), this.mediatorName);
        switch (this.mediationInfo.getMediationType()) {
            case MAX:
                // MREC passes false where the banner passes true. A mediation type other than MAX
                // or LevelPlay throws NoWhenBranchMatchedException.
                return new ApplovinAdView(this.context, str, garsavanAdFormatType, false, tracker, this.serviceHub, this.diContainer, this.applovinConfig);
            case LevelPlay:
                return new LevelPlayAdView(this.context, str, garsavanAdFormatType, tracker, this.serviceHub, this.diContainer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final synchronized GarsavanAdView createBannerAdView(String str) {
        String requestId;
        str.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.BANNER;
        EventRepository eventRepository = this.repository;
        ConfigRepository configRepository = (ConfigRepository) this.settings;
        Strategy strategy = configRepository.getAdStrategy();
        if (strategy == null || (requestId = strategy.getRequestId()) == null) {
            requestId = configRepository.getFallbackRequestId();
        }
        AdViewEventTracker tracker = new AdViewEventTracker(eventRepository, this.scope, requestId, new RepositoryValueSupplier(this, 0), new RepositoryValueSupplier(this, 1), garsavanAdFormatType, new RepositoryValueSupplier(this, 2), this.mediatorName);
        switch (this.mediationInfo.getMediationType()) {
            case MAX:
                // Banner passes true where MREC passes false.
                return new ApplovinAdView(this.context, str, garsavanAdFormatType, true, tracker, this.serviceHub, this.diContainer, this.applovinConfig);
            case LevelPlay:
                return new LevelPlayAdView(this.context, str, garsavanAdFormatType, tracker, this.serviceHub, this.diContainer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override 
    public final void setInterstitialLocalExtraParameter(String str, String str2, Object obj) {
        str.getClass();
        str2.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.INTER;
        ((FullscreenAdapter) this.fullscreenAdapter).putLocalExtraParameter(garsavanAdFormatType, str, str2, obj);
    }

    @Override 
    public final void setInterstitialExtraParameter(String str, String str2, String str3) {
        str.getClass();
        str2.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.INTER;
        ((FullscreenAdapter) this.fullscreenAdapter).putExtraParameter(garsavanAdFormatType, str, str2, str3);
    }

    @Override // com.garsavan.ads.GarsavanAdsInternal
    public final void setRewardedAdLocalExtraParameter(String str, String str2, Object obj) {
        str.getClass();
        str2.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.REWARD;
        ((FullscreenAdapter) this.fullscreenAdapter).putLocalExtraParameter(garsavanAdFormatType, str, str2, obj);
    }

    @Override // com.garsavan.ads.GarsavanAdsInternal
    public final void setRewardedAdExtraParameter(String str, String str2, String str3) {
        str.getClass();
        str2.getClass();
        GarsavanAdFormatType garsavanAdFormatType = GarsavanAdFormatType.REWARD;
        ((FullscreenAdapter) this.fullscreenAdapter).putExtraParameter(garsavanAdFormatType, str, str2, str3);
    }

    @Override 
    public final void showRewarded(Activity activity, String str, String str2, String str3, GarsavanAdsShowCallback garsavanAdsShowCallback) {
        activity.getClass();
        str.getClass();
        garsavanAdsShowCallback.getClass();
        showFullscreen(activity, GarsavanAdFormatType.REWARD, new Handler(Looper.getMainLooper()), str, str2, str3, garsavanAdsShowCallback);
    }

    @Override // com.garsavan.ads.GarsavanAdsInternal
    public final void showInterstitial(Activity activity, String str, String str2, String str3, GarsavanAdsShowCallback garsavanAdsShowCallback) {
        activity.getClass();
        str.getClass();
        garsavanAdsShowCallback.getClass();
        showFullscreen(activity, GarsavanAdFormatType.INTER, new Handler(Looper.getMainLooper()), str, str2, str3, garsavanAdsShowCallback);
    }

    @Override // com.garsavan.ads.GarsavanAdsInternal
    public final void setInterstitialExpiredAdReloadedCallback(GarsavanAdsExpirationCallback callback) {
        ExpirationCallbackNotifier notifier = this.applovinCallbacks;
        if (notifier == null) {
            GarsavanLogger.INSTANCE.logWarning("GarsavanAds", "setInterstitialExpiredAdReloadedCallback ignored: expired-ad replacement reporting requires AppLovin MAX mediation \u2014 the callback will never be invoked", null);
            return;
        } 
        // Overwrites any earlier callback, and passing null stores null.
        notifier.interExpirationCallback = callback;
    }

    @Override
    public final void setRewardedExpiredAdReloadedCallback(GarsavanAdsExpirationCallback callback) {
        ExpirationCallbackNotifier notifier = this.applovinCallbacks;
        if (notifier == null) {
            GarsavanLogger.INSTANCE.logWarning("GarsavanAds", "setRewardedExpiredAdReloadedCallback ignored: expired-ad replacement reporting requires AppLovin MAX mediation \u2014 the callback will never be invoked", null);
            return;
        }
        // Overwrites any earlier callback, and passing null stores null.
        notifier.rewardExpirationCallback = callback;
    }

    /**
     * Both outcomes are posted, never run inline, so the callback always runs on the handler's
     * thread. Success uses notifier variant 0 and NoFill uses 1. Any other result type
     * throws NoWhenBranchMatchedException.
     */
    public static final void postLoadResult(GarsavanAdsImpl manager, AdResult result, Handler handler, GarsavanAdsLoadCallback callback) {
        // The Success and NoFill tests run in order, and each posts one AdLoadNotifier and
        // returns.
        if (result instanceof Success) {
            handler.post(new AdLoadNotifier(callback, result, 0));
            return;
        }
        if (result instanceof NoFill) {
            handler.post(new AdLoadNotifier(callback, result, 1));
            return;
        }
        throw new NoWhenBranchMatchedException();
    }

}
