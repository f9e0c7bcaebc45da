package com.garsavan

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdsInternal
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.mediation.GarsavanCmpFlowSettings
import com.garsavan.internal.backend.model.InitSettingsPayload
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.InitResult
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This is a Facade for the Garsavan SDK
 */
object GarsavanSdk {
    private const val TAG = "GarsavanSdk"

    /**
     * Only read and written inside the synchronized initialize, which guards it.
     */
    private var initJob: Job? = null

    /**
     * Written from the init coroutine and read by later initialize calls on other threads, so it
     * needs to be visible across threads.
     */
    @Volatile
    internal var smartFloors: GarsavanSmartFloors? = null

    /**
     * Analytics accessor
     *
     * @throws IllegalStateException if accessed before `GarsavanSdk.initialize()`.
     */
    @JvmStatic
    val analytics: GarsavanAnalytics
        get() {
            // The container property is unset before initialization. That access error is turned
            // into an IllegalStateException with guidance.
            try {
                return DependencyContainer.analytics
            } catch (e: UninitializedPropertyAccessException) {
                throw IllegalStateException(
                    "`GarsavanSdk.Analytics` cannot be accessed before initialization. Please call `GarsavanSdk.initialize()` first.",
                    e
                )
            }
        }

    /**
     * Ads accessor
     *
     * @throws IllegalStateException if accessed before `GarsavanSdk.initialize()` with a `GarsavanMediationInfo`.
     */
    @JvmStatic
    val ads: GarsavanAds
        get() {
            // Throws until initialize has run; the KDoc above requires a GarsavanMediationInfo for
            // ads.
            try {
                return DependencyContainer.garsavanAds
            } catch (e: UninitializedPropertyAccessException) {
                throw IllegalStateException(
                    "`GarsavanSdk.Ads` cannot be accessed before initialization. Please call `GarsavanSdk.initialize()` first with a valid `GarsavanMediationInfo`.",
                    e
                )
            }
        }

    /**
     * Initializes the SDK for analytics-only or mediation + analytics flows.
     *
     * Without `mediationInfo` the SDK initializes in analytics-only mode; ads access via
     * `GarsavanSdk.ads` is then unavailable. With `mediationInfo` the SDK initializes full
     * mediation mode and enables both analytics and ads.
     *
     * @param context Application or Activity context.
     * @param initConfig Initialization settings. `apiKey` and `appId` must not be empty.
     * @param mediationInfo Mediation configuration, or null for analytics-only initialization.
     * @param callback Optional initialization callback.
     * @param cmpFlowSettings Optional settings for showing a CMP flow.
     * Only used for MAX mediation.
     * @param onCmpFlowComplete Optional callback invoked when the CMP flow completes.
     * Only used for MAX mediation.
     */
    @JvmStatic
    @Synchronized
    fun initialize(
        context: Context,
        initConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo?,
        callback: GarsavanInitCallback?,
        cmpFlowSettings: GarsavanCmpFlowSettings?,
        onCmpFlowComplete: ((userInputString: String) -> Unit)?
    ) {
        // Public callers are not a wrapper, so no wrapper version is passed.
        initialize(
            context = context,
            initConfig = initConfig,
            mediationInfo = mediationInfo,
            callback = callback,
            cmpFlowSettings = cmpFlowSettings,
            onCmpFlowComplete = onCmpFlowComplete,
            unitySdkVersion = null
        )
    }

    /**
     * Initializes the SDK without CMP flow settings.
     */
    @JvmStatic
    @Synchronized
    fun initialize(
        context: Context,
        initConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo?,
        callback: GarsavanInitCallback?
    ) {
        // Without CMP settings, the MAX adapter's CMP fields end up null.
        initialize(context, initConfig, mediationInfo, callback, null, null)
    }

    /**
     * Extended initialization for wrappers (e.g. Unity) that pass their SDK version.
     *
     * @param unitySdkVersion Wrapper SDK version (e.g. Unity SDK), handed to the dependency container.
     */
    @Synchronized
    internal fun initialize(
        context: Context,
        initConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo?,
        callback: GarsavanInitCallback?,
        cmpFlowSettings: GarsavanCmpFlowSettings?,
        onCmpFlowComplete: ((userInputString: String) -> Unit)?,
        unitySdkVersion: String?
    ) {
        // The message lambda runs only when the check fails, so the error is logged only then. The
        // check throws IllegalArgumentException.
        require(initConfig.apiKey.isNotEmpty()) {
            GarsavanLogger.logError(TAG, "Initialization failed: ApiKey is empty")
            "ApiKey must be set before initializing"
        }

        require(initConfig.appId.isNotEmpty()) {
            GarsavanLogger.logError(TAG, "Initialization failed: AppId is empty")
            "AppId must be set before initializing"
        }

        // Log any exception thrown during DI setup, then rethrow it.
        try {
            // Failures are logged here and then rethrown, so the caller sees the original
            // exception.
            DependencyContainer.init(context, initConfig, mediationInfo, unitySdkVersion)
        } catch (t: Throwable) {
            GarsavanLogger.logError(
                TAG,
                "DependencyContainer.init failed: ${t::class.simpleName}: ${t.message}",
                t,
                true
            )
            throw t
        }

        // Single internalUserId for both init and ads
        val internalUserId = DependencyContainer.initConfig
            ?.internalUserId
            ?: initConfig.internalUserId

        // Both fields are cleared on every call so that a later non-MAX initialization never keeps
        // CMP settings or a callback from an earlier MAX one.
        val applovinAdapter = DependencyContainer.applovinInitializerLazy.value as ApplovinInitializer
        applovinAdapter.cmpFlowSettings = null
        applovinAdapter.initCallback = null
        if (mediationInfo?.mediationType == GarsavanMediationInfo.GarsavanMediationType.MAX) {
            applovinAdapter.cmpFlowSettings = cmpFlowSettings
            applovinAdapter.initCallback = onCmpFlowComplete
        }

        // Analytics-only path: no mediationInfo, so skip engine init and allow analytics use.
        if (mediationInfo == null) {
            GarsavanLogger.logInfo(
                TAG,
                "SDK initialized in analytics-only mode (no mediationInfo provided)"
            )
            callback?.onInit(GarsavanInitResponse(null, internalUserId))
            return
        }

        // Check if already initializing
        if (initJob?.isActive == true) {
            GarsavanLogger.logInfo(TAG, "SDK initialization already in progress")
            return
        }

        // Return cached result if already initialized
        smartFloors?.let {
            GarsavanLogger.logInfo(TAG, "SDK already initialized")
            val response = GarsavanInitResponse(smartFloors = it, userId = internalUserId)
            callback?.onInit(response)
            return
        }

        // Callbacks from the coroutine are posted here, so they always arrive on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())

        val initStartTime = System.currentTimeMillis()
        val scope = DependencyContainer.mainScope
        initJob = scope.launch {
            try {
                val initResult = initialize(initConfig, DependencyContainer.getConfigRepository)

                // Measured before ads init and reported as the 304-format duration.
                // totalDurationMs also includes the ads init below.
                val durationMs = System.currentTimeMillis() - initStartTime
                val floors = GarsavanSmartFloors(
                    initResult.assignment.userGroup(),
                    initResult.isUserThrottled
                )
                smartFloors = floors
                val initResponse = GarsavanInitResponse(smartFloors = floors, userId = internalUserId)

                // Ads init is awaited, so the callback only fires once ads are ready.
                getAdsInternal().init(
                    initResult,
                    internalUserId
                ).join()

                val totalDurationMs = System.currentTimeMillis() - initStartTime
                GarsavanLogger.logInfo(TAG, "SDK initialization completed in ${totalDurationMs}ms")
                mainHandler.post { callback?.onInit(initResponse) }

                // Runs as a separate job, so the callback is not delayed by event sending, and
                // failures there do not reach the catch below.
                scope.launch {
                    emitSdkInitializeCompletedEvent(
                        result = initResult,
                        durationMs = totalDurationMs,
                        durationMsWith304Format = durationMs
                    )
                }
            } catch (e: Exception) {
                GarsavanLogger.logError(TAG, "Unexpected error during initialization: ${e.message}", e)
                DependencyContainer.getEventRepository.sendSdkInitializeFailed(
                    message = e.message ?: "Unexpected error"
                )
                DependencyContainer.remoteLogger.logError(
                    "sdk_initialize_unexpected_error",
                    "Unexpected error during SDK initialization",
                    e,
                    emptyMap<String, Any?>()
                )
                // Any failure falls back to HOLDOUT with throttling on, and callers still receive
                // a response.
                val floors = GarsavanSmartFloors(
                    purchaser = GarsavanUserGroup.HOLDOUT,
                    isThrottledUser = true
                )
                smartFloors = floors
                mainHandler.post { callback?.onInit(GarsavanInitResponse(floors, userId = internalUserId)) }
            }
        }
    }

    private suspend fun emitSdkInitializeCompletedEvent(
        result: InitResult,
        durationMs: Long,
        durationMsWith304Format: Long
    ) {
        val purchaser = result.assignment
        val mediation = result.mediationSettings
        // The payload stays null when there are no mediation settings. Ad unit counts become an
        // empty map when no units are registered.
        val initSettingsPayload: InitSettingsPayload? = mediation?.let { settings ->
            val adUnitsMap: Map<String, Int> =
                result.adUnitsRegistered?.let { units ->
                    mapOf(
                        "interstitial" to units.interstitial.size,
                        "rewarded" to units.rewarded.size,
                        "banner" to units.banner.size,
                        "mrec" to units.mrec.size,
                        "appOpen" to units.appOpen.size
                    )
                }
                ?: emptyMap()
            InitSettingsPayload(
                autoRetryHighCpm = settings.autoRetryHighCpm,
                backToBackHighCpm = settings.backToBackHighCpm,
                adUnitsRegistered = adUnitsMap
            )
        }
        // The timestamp is sent only when the config came from the cache; otherwise it is null.
        DependencyContainer.getEventRepository.sendSdkInitializeCompleted(
            isHoldout = purchaser.userGroup() === GarsavanUserGroup.HOLDOUT,
            initOutcome = result.initOutcome,
            didTimeout = result.didTimeout,
            settings = initSettingsPayload,
            storedDataTimestamp = result.cacheTimestamp,
            initializationLatencyMs = durationMs,
            garsavanInitializationLatencyMs = durationMsWith304Format
        )
    }

    private fun getAdsInternal(): GarsavanAdsInternal {
        return DependencyContainer.garsavanAds
    }

    private suspend fun initialize(initConfig: GarsavanInitConfig, repository: ConfigRepository): InitResult {
        // Track SDK initialization attempt without waiting for it
        DependencyContainer.mainScope.launch {
            DependencyContainer.getEventRepository.sendSdkInitializeAttempt()
        }

        // Delegate initialization to repository layer
        val result = repository.initialize()

        // Log initialization details
        val apiKeyMasked = "${initConfig.apiKey.take(4)}${
            "*".repeat((initConfig.apiKey.length - 8).takeIf { it >= 0 } ?: 0)
        }${initConfig.apiKey.substring(initConfig.apiKey.length - 4.coerceAtMost(initConfig.apiKey.length))}"

        // The API key is logged masked, showing only its first and last four characters.
        GarsavanLogger.logInfo(
            TAG,
            "SDK initialized with:\n" +
            "  - API Key: $apiKeyMasked\n" +
            "  - App ID: ${initConfig.appId}\n" +
            "  - Base Endpoint: ${DependencyContainer.baseEndpoint}\n" +
            "  - User Group: ${result.assignment.userGroup()}\n" +
            "  - Init Outcome: ${result.initOutcome}\n" +
            "  - Recovered From Cache: ${result.isFromCache}"
        )

        return result
    }
}
