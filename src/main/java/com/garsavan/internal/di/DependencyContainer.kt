/*
 * Builds and holds, as a process-wide singleton, the object graph behind analytics and ads. init
 * stores the application context and resolved endpoint, then wires storage, sessions, event
 * upload, device info and the event repository, and optionally the ad pipeline through initAds.
 * Components are shared as lazy values or lateinit fields that callers read through the getters,
 * and reading a lateinit field before init assigns it throws. init is synchronized and does
 * nothing more once a run completes, except that a later call carrying mediation info can add the
 * ad pipeline to a container first built without it.
 */
package com.garsavan.internal.di

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.garsavan.GarsavanAnalytics
import com.garsavan.GarsavanInitConfig
import com.garsavan.InitValueSupplier
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.ads.internal.MediationRequest
import com.garsavan.ads.internal.GarsavanAdsImpl
import com.garsavan.ads.internal.PrivacySettingsImpl
import com.garsavan.ads.internal.adapter.AdInstanceManager
import com.garsavan.ads.internal.adapter.ContinuousLoader
import com.garsavan.ads.internal.adapter.FullscreenAdapter
import com.garsavan.ads.internal.adapter.InitAdapter
import com.garsavan.ads.internal.adapter.LoadTracker
import com.garsavan.ads.internal.adapter.applovin.AdEventDispatcher
import com.garsavan.ads.internal.adapter.applovin.ApplovinFunctionsAdapter
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.internal.adapter.applovin.ExpirationCallbackNotifier
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayInitializer
import com.garsavan.ads.internal.repository.resolveBaseUrl
import com.garsavan.ads.internal.service.AdLoadingService
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.GarsavanAnalyticsImpl
import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.backend.SmartFloorsApiClient
import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.backend.model.RequestBodyFactory
import com.garsavan.internal.debug.DebugLogIngestClient
import com.garsavan.internal.debug.DebugLogSender
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.debug.NoOpLogSink
import com.garsavan.internal.initialization.Environment
import com.garsavan.internal.network.ConnectivityMonitor
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.repository.RemoteConfigStore
import com.garsavan.internal.service.AdvertisingIdLoader
import com.garsavan.internal.service.GarsavanDeviceInfoProvider
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.service.SessionManager
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.InMemoryLocalStorage
import com.garsavan.internal.storage.LocalStorage
import com.garsavan.internal.storage.PreferenceLocalStorage
import com.garsavan.internal.util.GarsavanLogger
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** Manual DI container using lazy singletons. */
object DependencyContainer {

    /**
     * Shared by event upload, the remote log sender, advertising id loading, analytics and the
     * lifecycle hooks; it is never cancelled here. The SupervisorJob keeps one failed child from
     * cancelling the rest.
     */
    internal val mainScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * A separate scope for ad loading, caching and ad event dispatch, handed to every ad component
     * that initAds builds.
     */
    private val adScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Created on first read of value, for example by getNetworkService, and reused afterwards.
     */
    private val networkServiceLazy = lazy(AdStore(13))
    /**
     * Read both when building EventsApiClient and when attaching the foreground and background
     * hooks, so both get the same observer instance.
     */
    private val lifecycleObserverLazy = lazy(AdStore(23))
    @JvmField val debugPropertiesService = lazy(ServiceFactory(2))

    // Remote log sink; stays a no-op unless the user is sampled or logging is forced.
    internal var remoteLogger: LogSink = NoOpLogSink.INSTANCE
        /**
         * Replaced only inside init, after eventRepository exists, because a sampled sender is
         * given that repository.
         */
        private set
    /**
     * Passed directly, not wrapped in lazy, as the callback for the functions adapter built in
     * initAds.
     */
    internal val applovinFunctionsCallback = ServiceFactory(3)
    internal val applovinInitializerLazy = lazy(ServiceFactory(4))
    /**
     * The lazy gives the event repository, instance manager and ads manager one shared instance,
     * which each caller casts to ServiceIdentifier.
     */
    @JvmField val identifierService = lazy(ServiceFactory(5))
    /**
     * Cast to PrivacySettingsImpl when initAds builds the consent snapshot provider.
     */
    internal val privacySettingsLazy = lazy(ServiceFactory(6))
    /**
     * One instance for the object's lifetime, so the unregister-then-register step in init always
     * targets the same callbacks object.
     */
    private val activityTracker = ActivityTracker()

    /**
     * Returns the application context stored by init; reading it earlier throws because the
     * backing field is lateinit.
     */
    @JvmStatic val getContext: Context @JvmName("getContext") get() = context
    internal val getEventRepository: EventRepository get() = eventRepository
    internal val getConfigRepository: ConfigRepository get() = configRepository
    internal fun getMediationInitializer(): InitAdapter = mediationInitializer
    /**
     * True only after an init run reaches its end. A run that throws partway leaves it false, so
     * the next call goes through the full path again.
     */
    fun isInitialized(): Boolean = initialized

    /**
     * The cast assumes the lazy's value implements TimeProvider; that one instance is passed to
     * the session, event, repository and config components.
     */
    fun getNetworkService(): TimeProvider = networkServiceLazy.value as TimeProvider

    private lateinit var context: Context
    internal lateinit var baseEndpoint: String
        private set
    private lateinit var storage: LocalStorage
    internal lateinit var connectivityMonitor: ConnectivityMonitor
        private set
    private lateinit var sessionManager: SessionManager
    internal lateinit var deviceInfoProvider: GarsavanDeviceInfoProvider
        private set
    private lateinit var eventsApiClient: EventsApiClient
    private lateinit var configApiClient: SmartFloorsApiClient
    private lateinit var eventRepository: EventRepository
    private lateinit var configRepository: ConfigRepository
    private lateinit var mediationInitializer: InitAdapter
    private lateinit var fullscreenAdapter: FullscreenAdapter
    lateinit var garsavanAds: GarsavanAdsImpl
        private set
    private lateinit var interstitialAdLoader: AdLoadingService
    private lateinit var rewardedAdLoader: AdLoadingService
    private lateinit var applovinFunctions: ApplovinFunctionsAdapter
    lateinit var analytics: GarsavanAnalytics
        private set
    internal var mediationType: GarsavanMediationType? = null
        private set
    var currentActivityProvider: (() -> Any?)? = null
    /**
     * Weak, so a stored Activity can still be collected after it is destroyed.
     */
    @JvmField var currentActivity: WeakReference<Activity>? = null
    private var initialized = false
    /**
     * Set only after initAds returns, so once the ad pipeline has been built, the late-upgrade
     * branch in init never builds it again.
     */
    private var adsEnabled = false
    // Retained so late init(adConfig) can lazily build ads-only components without re-calling init.
    internal var initConfig: GarsavanInitConfig? = null
        private set
    /**
     * Kept so initAds can pass it to ConfigRepository, including on the late-upgrade path.
     */
    private var unityVersion: String? = null

    @Suppress("UNCHECKED_CAST")
    private fun createRemoteLogger(appId: String, userId: String): LogSink {
        // Any exception while deciding on or building the sender yields the no-op sink, so logging
        // setup cannot abort init.
        return try {
            // user_id-seeded sampling: 1% of users ship logs by default.
            val samplingHit = !userId.isNullOrEmpty() &&
                (userId.hashCode().toLong() and 0xffffffffL).mod(100L) < 1L

            // Can be forced via the debug.garsavan.remote_log_force system property.
            val forceFromProp = if (!samplingHit) {
                // Read through reflection; any failure, or an empty value, becomes null.
                val propValue = try {
                    val klass = Class.forName("android.os.SystemProperties")
                    val get = klass.getMethod("get", String::class.java)
                    val raw = get.invoke(null, "debug.garsavan.remote_log_force") as String
                    raw.takeUnless { TextUtils.isEmpty(it) }
                } catch (_: Exception) {
                    null
                }
                // Only a value equal to "true", ignoring case, forces logging; null and any other
                // text give false.
                propValue.toBoolean()
            } else {
                false
            }
            if (forceFromProp) {
                GarsavanLogger.logError(
                    tag = "DependencyContainer",
                    message = "remoteDebugLog forced via debug.garsavan.remote_log_force",
                )
            }

            // The sampling check reads hashCode as an unsigned 32-bit value before taking mod 100.
            // A hash of 300 gives 0 and is sampled, while a hash of -1 becomes 4294967295, gives
            // 95, and is not. An empty userId is never sampled.
            if (samplingHit || forceFromProp) {
                // The service name and key come from the environment chosen for this app id, and
                // the URL comes from ingestBaseUrl.
                val env = Environment.Companion.forAppId(appId)
                // The getEventRepository argument reads a lateinit field, so init must assign
                // eventRepository before calling this method, as it does.
                DebugLogSender(
                    mainScope,
                    // The ingest follows the base endpoint's setting, as the backend clients do.
                    DebugLogIngestClient(env.serviceName, env.apiKey, ingestBaseUrl()),
                    getEventRepository,
                    appId,
                    userId,
                    AdStore(15) as () -> Boolean,
                    AdStore(16) as () -> Long,
                )
            } else {
                NoOpLogSink.INSTANCE
            }
        } catch (e: Exception) {
            GarsavanLogger.logError(
                tag = "DependencyContainer",
                message = "remoteDebugLog init failed; using Noop",
                throwable = e,
            )
            NoOpLogSink.INSTANCE
        }
    }

    /**
     * Passes null parameters when initConfig is unset; the lambda supplies the client's default
     * URL to resolveBaseUrl.
     */
    private fun ingestBaseUrl(): String =
        resolveBaseUrl(initConfig?.parameters) { DebugLogIngestClient.DEFAULT_BASE_URL }

    /**
     * Synchronized on the object, so concurrent first calls cannot both build the graph; the later
     * caller sees initialized once the earlier run has completed.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun init(
        context: Context,
        adConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo? = null,
        unityVersion: String? = null,
    ) {
        // Repeat calls never rebuild the graph: the retained config is kept even when a different
        // one is passed, and only the ad upgrade below can happen.
        if (initialized) {
            // != calls equals on the retained config, so only a config that compares unequal
            // triggers the warning.
            if (initConfig != adConfig) {
                GarsavanLogger.logWarning(
                    tag = "DependencyContainer",
                    message = "init called with a different GarsavanInitConfig than the original; " +
                        "keeping the original config",
                )
            }

            // Copied to a local so the smart cast to non-null holds for the initAds call;
            // initConfig is a var, so it cannot be smart-cast directly.
            val currentConfig = initConfig
            // Late-init upgrade: the container was first set up without ads, so build the
            // ad pipeline now against the retained config.
            if (mediationInfo != null && !adsEnabled && currentConfig != null) {
                GarsavanLogger.logInfo("DependencyContainer", "Upgrading from analytics-only to full mode with ads")
                // Uses the retained config, not this call's adConfig, so the ad components share
                // the first call's app id and key with the event pipeline.
                initAds(currentConfig, mediationInfo)
                adsEnabled = true
            }
            return
        }
        // Assigned before anything else in the first run because ingestBaseUrl and any later
        // upgrade read it.
        initConfig = adConfig
        this.unityVersion = unityVersion

        GarsavanLogger.logInfo(
            "DependencyContainer",
            if (unityVersion != null) {
                "Garsavan SDK: native v2.5.3, unity v$unityVersion"
            } else {
                "Garsavan SDK: v2.5.3"
            },
        )

        // Holding the application context means the container does not keep a passed Activity
        // strongly; that Activity is kept only through the weak reference below.
        this.context = context.applicationContext
        // Must be set before EventsApiClient here and SmartFloorsApiClient in initAds, which both
        // take it.
        baseEndpoint = resolveBaseUrl(adConfig.parameters, InitValueSupplier(adConfig, 1) as () -> String)

        // A failure here is logged and init continues without activity tracking.
        runCatching {
            // Null when the application context is not an Application; then no callbacks are
            // registered and no provider is installed.
            val application = context.applicationContext as? Application
            if (application != null) {
                // Unregister first so repeated registration never duplicates the callbacks.
                application.unregisterActivityLifecycleCallbacks(activityTracker)
                application.registerActivityLifecycleCallbacks(activityTracker)
                if (context is Activity) {
                    currentActivity = WeakReference(context)
                }
                // A provider already set by a caller is kept.
                if (currentActivityProvider == null) {
                    currentActivityProvider = ServiceFactory(7)
                }
            }
        }.onFailure { e ->
            GarsavanLogger.logError(
                tag = "DependencyContainer",
                message = "Failed to register ActivityLifecycleCallbacks: ${e.message}",
                throwable = e,
            )
        }

        // getContext is valid here only because context was assigned above.
        connectivityMonitor = ConnectivityMonitor(getContext)

        // DataStore with graceful fallback to in-memory storage
        val localStorage: LocalStorage = try {
            PreferenceLocalStorage(context)
        } catch (e: Exception) {
            GarsavanLogger.logWarning(
                tag = "DependencyContainer",
                message = "DataStore init failed, falling back to in-memory storage",
                throwable = e,
            )
            InMemoryLocalStorage()
        }
        storage = localStorage

        // SessionManager with fallback to in-memory storage
        sessionManager = try {
            // If this fails even though storage works, the retry uses fresh in-memory storage
            // while storage keeps the first backend, so session data and other stored data can end
            // up in different stores.
            SessionManager(localStorage, getNetworkService())
        } catch (e: Exception) {
            GarsavanLogger.logWarning(
                tag = "DependencyContainer",
                message = "SessionManager init failed, falling back to defaults",
                throwable = e,
            )
            SessionManager(InMemoryLocalStorage(), getNetworkService())
        }

        // Event pipeline
        eventsApiClient = EventsApiClient(
            mainScope,
            adConfig.apiKey,
            baseEndpoint,
            getNetworkService(),
            lifecycleObserverLazy.value as ApplicationLifecycleObserver,
            storage,
            connectivityMonitor,
            adConfig.appId,
            adConfig.internalUserId,
            ServiceFactory(8) as DebugLoggerProvider,
        )

        val currentSessionManager = sessionManager
        val advertisingId = AdvertisingIdLoader(context)
        // Loading runs asynchronously on mainScope, so the provider below receives the loader
        // before any id may be available.
        mainScope.launch { advertisingId.load() }

        deviceInfoProvider = GarsavanDeviceInfoProvider(
            context,
            currentSessionManager,
            advertisingId,
            unityVersion,
        )

        // Sessions follow the process: one starts when the app comes to the foreground and ends
        // when it leaves it. The hooks start undispatched, so they reach the session manager in
        // the order the app moved.
        val lifecycleObserver = lifecycleObserverLazy.value as ApplicationLifecycleObserver
        // Each listener starts its coroutine undispatched, so the call into the provider begins on
        // the reporting thread before the listener returns. This keeps foreground and background
        // calls in the order they happened.
        lifecycleObserver.onStartListeners.add {
            mainScope.launch(start = CoroutineStart.UNDISPATCHED) { deviceInfoProvider.onAppForeground() }
        }
        lifecycleObserver.onStopListeners.add {
            mainScope.launch(start = CoroutineStart.UNDISPATCHED) { deviceInfoProvider.onAppBackground() }
        }

        // Built after deviceInfoProvider because it takes that provider.
        eventRepository = EventRepository(
            eventsApiClient,
            adConfig.appId,
            getNetworkService(),
            adConfig.internalUserId,
            deviceInfoProvider,
            identifierService.value as ServiceIdentifier,
        )

        // Placed after eventRepository is assigned, because a sampled sender reads
        // getEventRepository.
        remoteLogger = createRemoteLogger(adConfig.appId, adConfig.internalUserId)
        this.analytics = GarsavanAnalyticsImpl(mainScope, getEventRepository)

        // Step 3: Ad configuration & loading (only when mediation provided)
        if (mediationInfo == null) {
            // Analytics-only mode: the ad fields stay unassigned, so reading garsavanAds throws
            // until a later init call with mediation info upgrades the container.
            this.initialized = true
            return
        }

        initAds(adConfig, mediationInfo)

        // Set after initAds, so an exception there leaves both adsEnabled and initialized false.
        adsEnabled = true
        this.initialized = true
    }

    /**
     * Builds the ad pipeline. Runs on the first init with mediation info, or later when a
     * container that was set up without ads is upgraded using the retained `initConfig`.
     */
    private fun initAds(
        adConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo,
    ) {
        // Stored before any component is built, so it stays set even if a later step throws.
        this.mediationType = mediationInfo.mediationType
        val mediatorName = mediationInfo.mediationType.mediatorName

        configApiClient =
            SmartFloorsApiClient(
                adConfig.apiKey,
                adConfig.appId,
                baseEndpoint,
                AdStore(17),
            )

        // Uses the storage chosen in init, which may be the in-memory fallback.
        val remoteConfigStore =
            RemoteConfigStore(
                storage,
                getNetworkService(),
                adConfig.internalUserId,
            )
        // Must be assigned before the instance manager, cache and loaders below, which read it
        // through getConfigRepository.
        configRepository =
            ConfigRepository(
                configApiClient,
                remoteConfigStore,
                mediationInfo.mediationType,
                adConfig.internalUserId,
                unityVersion,
                TimeZone.getDefault(),
                Locale.getDefault(),
                getNetworkService(),
                deviceInfoProvider,
                AdStore(22),
                AdStore(24),
                AdStore(25),
            )

        // Auction log publisher
        val auctionLogPublisher =
            AdEventDispatcher(
                getEventRepository,
                adScope,
                AdStore(26),
                AdStore(27),
                AdStore(28),
            )
        // Only the MAX mediation type gets an expiration notifier; for any other type, the
        // instance manager and ads manager receive null.
        val expirationCallbackNotifier =
            when (mediationInfo.mediationType) {
                GarsavanMediationType.MAX -> ExpirationCallbackNotifier(AdStore(29))
                else -> null
            }

        applovinFunctions =
            ApplovinFunctionsAdapter(
                getContext,
                applovinFunctionsCallback,
                mediationInfo,
                ServiceFactory(0),
                auctionLogPublisher,
            )

        // Consent snapshot provider shared by the ad components.
        val mediationRequest =
            MediationRequest(
                mediationInfo.mediationType,
                getContext,
                privacySettingsLazy.value as PrivacySettingsImpl,
            )
        // A function reference, so each component calls snapshot when it needs consent values
        // instead of holding one fixed snapshot.
        val mediationSnapshotProvider = mediationRequest::snapshot

        // Mediation initializer
        mediationInitializer =
            when (mediationInfo.mediationType) {
                // The MAX initializer comes from a process-wide lazy, so every caller shares one
                // instance.
                GarsavanMediationType.MAX -> {
                    applovinInitializerLazy.value as ApplovinInitializer
                }
                // LevelPlay gets an initializer built here, not a shared lazy one.
                GarsavanMediationType.LevelPlay -> {
                    LevelPlayInitializer(
                        getContext,
                        ServiceFactory(1),
                        AdStore(18),
                    )
                }
            }

        // Full-screen ad adapter
        val adInstanceManager = AdInstanceManager(
            mediationInfo.mediationType,
            getContext,
            identifierService.value as ServiceIdentifier,
            RequestBodyFactory(2),
            getConfigRepository,
            auctionLogPublisher,
            expirationCallbackNotifier,
            mediationSnapshotProvider,
            AdStore(19),
        )
        // This reads the same ConfigRepository assigned above; configUpdates follows its strategy
        // generation.
        val adCacheRepository = getConfigRepository
        // Its dependencies are assigned as properties, so all of them are set before it is handed
        // to FullscreenAdapter.
        val adCache = ContinuousLoader()
        adCache.scope = adScope
        adCache.adInstanceManager = adInstanceManager
        adCache.repository = adCacheRepository
        adCache.connectivityMonitor = connectivityMonitor
        adCache.loadTracker = LoadTracker()
        // Each map is new and concurrent, since the loader runs on adScope, whose IO threads may
        // touch the maps concurrently.
        adCache.strategyStates = ConcurrentHashMap()
        adCache.expectedTagIds = ConcurrentHashMap()
        adCache.adSignals = ConcurrentHashMap()
        // Starts at 0. A change to this value re-emits the current refresh generation through
        // configUpdates even when the generation itself has not changed.
        val revision = MutableStateFlow(0)
        adCache.expectedTagIdVersion = revision
        adCache.configUpdates =
            combine(adCacheRepository.refreshGeneration, revision) { config, _ -> config }
        // The interstitial and rewarded loaders share this one adapter and, through it, one cache.
        fullscreenAdapter =
            FullscreenAdapter(
                adScope,
                getConfigRepository,
                adInstanceManager,
                adCache,
            )

        // Step 7: Ad loading services
        interstitialAdLoader =
            AdLoadingService(
                adScope,
                getEventRepository,
                fullscreenAdapter,
                GarsavanAdFormatType.INTER,
                AdStore(20),
                mediatorName,
                getConfigRepository,
                mediationSnapshotProvider,
            )
        // Differs from the interstitial loader only in format type and its AdStore argument.
        rewardedAdLoader =
            AdLoadingService(
                adScope,
                getEventRepository,
                fullscreenAdapter,
                GarsavanAdFormatType.REWARD,
                AdStore(21),
                mediatorName,
                getConfigRepository,
                mediationSnapshotProvider,
            )

        // Ads manager
        garsavanAds =
            GarsavanAdsImpl(
                getContext,
                applovinFunctions,
                adScope,
                getEventRepository,
                getMediationInitializer(),
                fullscreenAdapter,
                interstitialAdLoader,
                rewardedAdLoader,
                identifierService.value as ServiceIdentifier,
                getConfigRepository,
                mediationInfo,
                auctionLogPublisher,
                expirationCallbackNotifier,
                mediationSnapshotProvider,
            )
    }

}
