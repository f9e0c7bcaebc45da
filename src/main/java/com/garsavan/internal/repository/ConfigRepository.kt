/*
 * Loads the remote Init configuration at startup and keeps the resulting holdout flag, mediation
 * settings, registered ad units and current ad strategy in memory. initialize runs first: a fresh
 * Init response within five seconds is used, otherwise the disk cache, otherwise a forced holdout.
 * A non-holdout result may also warm-start adStrategy from a strategy cached by an earlier
 * session. refresh is throttled and guarded against overlap; it re-fetches Init if needed and
 * fetches a strategy, saves both for the next session, and in a trial session rebuilds adStrategy.
 * Every network call passes through executeSafely, which turns offline state, failed results and
 * exceptions into null.
 */
package com.garsavan.internal.repository

import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.internal.model.AdTypeConfig
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.ads.internal.model.Strategy
import com.garsavan.internal.backend.SmartFloorsApiClient
import com.garsavan.internal.backend.model.AdFormatSettings
import com.garsavan.internal.backend.model.AdUnitsRegistered
import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyResponse
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.backend.model.MediationSettings
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.initialization.Holdout
import com.garsavan.internal.initialization.Trial
import com.garsavan.internal.service.GarsavanDeviceInfoProvider
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.util.GarsavanLogger

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * isOnline, requestIdSupplier and remoteLoggerProvider are read on each use; they return a
 * Boolean, a String and the remote [LogSink].
 */
internal class ConfigRepository(
    val configApi: SmartFloorsApiClient,
    val cacheStore: RemoteConfigStore,
    val mediationType: GarsavanMediationInfo.GarsavanMediationType,
    val apiKey: String,
    val bundleId: String?,
    val timeZone: TimeZone,
    val locale: Locale,
    val clock: TimeProvider,
    val connectivity: GarsavanDeviceInfoProvider,
    val isOnline: () -> Any?,
    val requestIdSupplier: () -> Any?,
    private val remoteLoggerProvider: () -> Any?
) : RepositoryMarker {

    /**
     * Only network responses are stored here, never cached ones, so refreshCache can reuse it
     * instead of calling Init again.
     */
    @Volatile private var initResponse: ConfigInitResponse? = null
    /**
     * Compared by identity in refreshCache so the same Init response is not written to the cache
     * twice.
     */
    @Volatile private var persistedInitResponse: ConfigInitResponse? = null
    /**
     * Replaced as a whole by buildStrategy; stays null until a warm start or a trial-session
     * refresh supplies a strategy.
     */
    @Volatile var adStrategy: Strategy? = null
    var mediationSettings: MediationSettings? = null
    var adUnitsRegistered: AdUnitsRegistered? = null
    /**
     * Set after every refresh attempt, successful or not, so a failure also starts the cooldown.
     */
    @Volatile private var lastFetchTimeMillis: Long? = null
    private var warmStartSeeded: Boolean = false
    /**
     * Holds FRESH, CACHE or FORCE_HOLDOUT once initialize has run, and null before that.
     */
    var initOutcome: InitOutcome? = null
        private set

    /**
     * Starts at 0 and goes up by one on each buildStrategy call, so collectors learn that
     * adStrategy was replaced.
     */
    private val _refreshGeneration = MutableStateFlow(0)
    val refreshGeneration: StateFlow<Int> = _refreshGeneration
    private val strategyRequests = ContinuousLoadingStrategy()
    private val refreshInProgress = AtomicBoolean(false)

    /**
     * Starts as true, so the repository treats the session as holdout until an Init response says
     * otherwise.
     */
    var inHoldout: Boolean = true
        private set
    /**
     * Computed on first use only, then reused for every cached strategy that carries no request
     * id.
     */
    val fallbackRequestId by lazy { requestIdSupplier() as String }

    suspend fun initialize(): InitResult {
        GarsavanLogger.logInfo(TAG, "Initializing...")

        // Set when the Init call came back without a response, so a null result is not reported as a timeout
        var wasDenied = false
        // The limit covers the whole Init call, including its retry policy; when it expires the
        // block is cancelled and the result is null.
        val result = withTimeoutOrNull(COLD_START_TIMEOUT_MS) {
            executeSafely(
                offlineMessage = "Device offline, skipping Init API call",
                errorMessage = "Init API error",
                block = { strategyRequests.initFromRepository(this@ConfigRepository, SmartFloorsApiClient.defaultRetryPolicy) }
            ).also { if (it == null) wasDenied = true }
        }

        // A null result counts as a timeout only if the block never finished. Being offline or
        // getting a failed Result sets wasDenied, so timedOut is false.
        val timedOut = result == null && !wasDenied
        if (timedOut) {
            GarsavanLogger.logWarning(
                TAG,
                "Init API timed out after ${COLD_START_TIMEOUT_MS}ms"
            )
        }
        if (result != null) {
            val initResult = applyInitResponse(
                response = result,
                fromCache = false,
                cacheTimestamp = null,
                timedOut = timedOut
            )
            // The cache is read even after a fresh success, so a strategy from the previous
            // session is ready at once; a holdout response skips it.
            val warmStarted = if (result.inHoldout) false else warmStart(cacheStore.load())
            return initResult.copy(warmStarted = warmStarted)
        }

        // API failed or timed out — try disk cache
        GarsavanLogger.logWarning(TAG, "Init API unavailable, trying cache")
        // Reached on timeout, offline state or an Init error; the cached response is applied with
        // its timestamp.
        val cached = cacheStore.load()
        if (cached != null) {
            GarsavanLogger.logInfo(TAG, "Using cached Init response (timestamp: ${cached.timestamp})")
            val initResult = applyInitResponse(
                response = cached.initResponse,
                fromCache = true,
                cacheTimestamp = cached.timestamp,
                timedOut = timedOut
            )
            return initResult.copy(warmStarted = warmStart(cached))
        }

        GarsavanLogger.logWarning(TAG, "No valid cache, forcing HOLDOUT")
        (remoteLoggerProvider() as LogSink).logError(
            "config_init_forced_holdout",
            "Config Init API failed and no valid cache; forcing HOLDOUT",
            null,
            mapOf(
                "didTimeout" to timedOut,
                "online" to isOnline()
            )
        )

        // With neither a response nor a cache, the session runs as holdout with no mediation
        // settings or ad units.
        inHoldout = true
        initOutcome = InitOutcome.FORCE_HOLDOUT

        return InitResult(
            assignment = Holdout(usedCachedData = false, cacheTimestamp = null),
            isFromCache = false,
            cacheTimestamp = null,
            mediationSettings = null,
            adUnitsRegistered = null,
            didTimeout = timedOut,
            initOutcome = InitOutcome.FORCE_HOLDOUT
        )
    }

    suspend fun refresh() {
        // Only one refresh runs at a time; a concurrent caller returns at once and does not wait
        // for the running one.
        if (!refreshInProgress.compareAndSet(false, true)) {
            GarsavanLogger.debug(TAG, "Cache refresh already in progress, skipping")
            return
        }

        try {
            if (isCooldownOver()) {
                try {
                    refreshCache()
                    lastFetchTimeMillis = System.currentTimeMillis()
                } catch (e: Throwable) {
                    // Cancellation and non-Exception throwables still propagate, but ordinary
                    // exceptions are only logged so a refresh never fails its caller.
                    lastFetchTimeMillis = System.currentTimeMillis()
                    if (e is CancellationException) throw e
                    if (e is Exception) {
                        GarsavanLogger.debug(TAG, "Cache refresh failed (non-blocking): ${e.message}")
                    } else {
                        throw e
                    }
                }
            } else {
                GarsavanLogger.debug(TAG, "Cache refresh skipped - within cooldown period")
            }
        } finally {
            // The flag is cleared even when an exception propagates, so later refreshes are not
            // blocked.
            refreshInProgress.set(false)
        }
    }

    private fun applyInitResponse(
        response: ConfigInitResponse,
        fromCache: Boolean,
        cacheTimestamp: Long?,
        timedOut: Boolean
    ): InitResult {
        // A cached response is never stored as initResponse, so refreshCache will still call Init
        // in that session.
        if (!fromCache) {
            initResponse = response
        }
        inHoldout = response.inHoldout
        initOutcome = if (fromCache) InitOutcome.CACHE else InitOutcome.FRESH

        adUnitsRegistered = response.adUnitsRegistered

        // MAX reads the applovin settings and uses a fixed default key when overrideBidFloorKey is
        // null or blank. LevelPlay never has a key. A missing settings block leaves
        // mediationSettings null.
        mediationSettings = when (mediationType) {
            GarsavanMediationInfo.GarsavanMediationType.MAX -> {
                response.applovin?.let { settings ->
                    val overrideKey = settings.overrideBidFloorKey
                        ?.ifBlank { null }
                        ?: "jC7Fp"
                    MediationSettings(
                        autoRetryHighCpm = settings.autoRetryHighCpm,
                        backToBackHighCpm = settings.backToBackHighCpm,
                        overrideBidFloorKey = overrideKey
                    )
                }
            }
            GarsavanMediationInfo.GarsavanMediationType.LevelPlay -> {
                response.levelplay?.let { settings ->
                    MediationSettings(
                        autoRetryHighCpm = settings.autoRetryHighCpm,
                        backToBackHighCpm = settings.backToBackHighCpm,
                        overrideBidFloorKey = null
                    )
                }
            }
        }

        val assignment = if (response.inHoldout) {
            Holdout(usedCachedData = fromCache, cacheTimestamp = cacheTimestamp)
        } else {
            Trial(usedCachedData = fromCache, cacheTimestamp = cacheTimestamp)
        }
        // initOutcome was assigned a few lines above, so the non-null assertion holds.
        return InitResult(
            assignment = assignment,
            isFromCache = fromCache,
            cacheTimestamp = cacheTimestamp,
            mediationSettings = mediationSettings,
            adUnitsRegistered = adUnitsRegistered,
            didTimeout = timedOut,
            initOutcome = initOutcome!!
        )
    }

    private suspend fun refreshCache() {
        // True after a cache or forced-holdout start, and also when initialize has not run, since
        // null differs from FRESH.
        val startedFromFallback = initOutcome != InitOutcome.FRESH
        // Calls Init only when no network response is held yet, for example after a cache start,
        // and keeps the result for later refreshes.
        val currentInitResponse = initResponse
            ?: executeSafely(
                offlineMessage = "Device offline, skipping Init API call",
                errorMessage = "Init API error",
                block = { strategyRequests.initFromRepository(this, SmartFloorsApiClient.defaultRetryPolicy) }
            )?.also {
                initResponse = it
            }
        if (currentInitResponse == null) return

        val finalInHoldout = inHoldout
        // isColdStart is true in a trial session, and only then is a fetched strategy applied to
        // adStrategy at once.
        val isColdStart = !finalInHoldout
        // A strategy is fetched unless both the session and the Init response are holdout. A
        // forced-holdout session whose new Init says trial still fetches one for the cache, and a
        // response without ad units counts as none.
        val strategy = if (finalInHoldout && currentInitResponse.inHoldout) {
            null
        } else {
            val requestId = requestIdSupplier() as String
            val response = executeSafely(
                "Device offline, skipping Fetch Strategy API call",
                "Fetch Strategy error",
                { strategyRequests.fetchStrategyFromRepository(this, requestId) }
            )?.takeIf { it.hasAdUnits() }
            if (response != null) requestId to response else null
        }

        if (strategy == null) {
            // In a trial session the cache is left unchanged, so a previously saved strategy stays
            // available for the next warm start.
            if (isColdStart) {
                GarsavanLogger.logWarning(
                    TAG,
                    "Cache refresh: strategy unavailable, leaving cache for retry"
                )
                return
            }
            // A holdout session saves only the Init response, and only when it differs from the
            // one already saved.
            if (currentInitResponse === persistedInitResponse) return
            cacheStore.save(
                CachedData(
                    initResponse = currentInitResponse,
                    timestamp = System.currentTimeMillis()
                )
            )
            persistedInitResponse = currentInitResponse
        } else {
            // The request id used for the fetch is saved with the strategy so warmStart can reuse
            // it.
            cacheStore.save(
                CachedData(
                    initResponse = currentInitResponse,
                    strategyResponse = strategy.second,
                    strategyRequestId = strategy.first,
                    timestamp = System.currentTimeMillis()
                )
            )
            persistedInitResponse = currentInitResponse

            if (isColdStart) {
                buildStrategy(strategy.first, strategy.second)
            }
        }
        GarsavanLogger.logInfo(TAG, "Cache refresh: cache is fresh for next session")

        // One-shot event after the first successful refresh in a session that did not start from a fresh Init response.
        if (startedFromFallback && !warmStartSeeded) {
            // The flag keeps this event to once per repository instance, even across several
            // refreshes.
            warmStartSeeded = true
            (remoteLoggerProvider() as LogSink).logFields(emptyMap())
        }
    }

    private fun isCooldownOver(): Boolean {
        val lastFetch = lastFetchTimeMillis
        // With the last fetch at 1,000,000 ms, a call at 1,119,999 ms sees 119,999 < 120,000 and
        // skips; a call at 1,120,000 ms runs.
        return lastFetch == null ||
            (System.currentTimeMillis() - lastFetch) >= REFRESH_COOLDOWN_MS
    }

    /**
     * Seeds [adStrategy] from a disk-cached Fetch Strategy response.
     * Only seeds when the cached init was not HOLDOUT and the cache holds a strategy.
     *
     * Returns true if the strategy was seeded, false otherwise.
     */
    private fun warmStart(cached: CachedData?): Boolean {
        if (cached == null) {
            GarsavanLogger.logInfo(TAG, "Warm start skipped: no cache")
            return false
        }
        if (cached.initResponse.inHoldout) {
            GarsavanLogger.logInfo(TAG, "Warm start skipped: cached init is HOLDOUT")
            return false
        }
        val cachedFetch = cached.strategyResponse
        if (cachedFetch == null) {
            GarsavanLogger.logInfo(TAG, "Warm start skipped: cache has no strategy")
            return false
        }

        // Cache entries saved without a request id fall back to the lazily created id.
        val requestId = cached.strategyRequestId ?: fallbackRequestId
        buildStrategy(requestId, cachedFetch)
        GarsavanLogger.logInfo(
            TAG,
            "Warm start: seeded cached TRIAL strategy (requestId=$requestId)"
        )
        return true
    }

    /**
     * Each of the five formats pairs its ad-unit list with its format settings; a format missing
     * from the response gets an empty list with default settings.
     */
    fun buildStrategy(requestId: String, strategyResponse: FetchStrategyResponse) {
        adStrategy = Strategy(
            requestId = requestId,
            interstitial = createAdStrategy(
                strategyResponse.adUnits?.interstitial,
                strategyResponse.settings?.interstitial
            ),
            rewarded = createAdStrategy(
                strategyResponse.adUnits?.rewarded,
                strategyResponse.settings?.rewarded
            ),
            banner = createAdStrategy(
                strategyResponse.adUnits?.banner,
                strategyResponse.settings?.banner
            ),
            mrec = createAdStrategy(
                strategyResponse.adUnits?.mrec,
                strategyResponse.settings?.mrec
            ),
            appOpen = createAdStrategy(
                strategyResponse.adUnits?.appOpen,
                strategyResponse.settings?.appOpen
            )
        )
        // Atomically increments the refresh generation
        val generation = _refreshGeneration
        // Retries if another thread changed the value between the read and the compare; from 3, a
        // successful swap leaves 4.
        while (true) {
            val value = generation.value
            if (generation.compareAndSet(value, value + 1)) break
        }
    }

    /**
     * isOnline is cast to Boolean. A failed Result becomes null, and CancellationException is
     * rethrown so timeouts and coroutine cancellation still propagate.
     */
    private suspend fun <T : Any> executeSafely(
        offlineMessage: String,
        errorMessage: String,
        block: suspend () -> Result<T>
    ): T? = if (!(isOnline() as Boolean)) {
        GarsavanLogger.logInfo(TAG, offlineMessage)
        null
    } else {
        try {
            block().getOrNull()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            GarsavanLogger.logWarning(TAG, "$errorMessage: ${e.message}")
            null
        }
    }

    private fun createAdStrategy(rawList: List<AdUnit>?, settings: AdFormatSettings?): AdTypeConfig {
        val list = rawList ?: emptyList()
        // Units without a usable id are dropped; for example 5 units with 2 blank ids keep 3 and
        // log a count of 2.
        val validList = list.filter { it.hasUsableAdUnitId }
        val ignoredCount = list.size - validList.size
        if (ignoredCount > 0) {
            GarsavanLogger.logWarning("Strategy", "Ignoring $ignoredCount strategy ad unit(s) with blank adUnitId")
        }
        // Missing settings default to a 20-second cooldown, a low-CPM show percentage of 0.0 and
        // no rewarded/interstitial swap.
        return AdTypeConfig(
            ArrayList(validList),
            settings?.cooldownSeconds ?: 20,
            settings?.lowCpmShowPercentage ?: 0.0f,
            settings?.swapRvInter ?: false
        )
    }

    /**
     * Both time limits are in milliseconds: 5 seconds for Init at startup and 2 minutes between
     * refreshes.
     */
    private companion object {
        const val TAG = "ConfigRepository"
        const val COLD_START_TIMEOUT_MS = 5000L
        const val REFRESH_COOLDOWN_MS = 120000L
    }
}
