package com.garsavan.internal.repository

import com.garsavan.internal.backend.RequestPolicy
import com.garsavan.internal.backend.SmartFloorsApiClient
import com.garsavan.internal.backend.model.ConfigDeviceInfo
import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.FetchStrategyRequest
import com.moloco.sdk.internal.services.bidtoken.b0
import com.moloco.sdk.internal.t0
import kotlinx.coroutines.launch

internal class ContinuousLoadingStrategy {

    /**
     * Both request builders send the same device info fields; keep them in step when one changes.
     */
    suspend fun initFromRepository(
        repo: ConfigRepository,
        requestPolicy: RequestPolicy,
    ): Result<ConfigInitResponse> {
        // A null carrier name is sent as an empty string.
        val carrier = repo.connectivity.carrierName().orEmpty()
        val req = ConfigInitRequest(
            applicationId = repo.apiKey,
            deviceInfo = ConfigDeviceInfo(
                timezone = repo.timeZone.id,
                locale = repo.locale.toLanguageTag(),
                sdkVersion = "2.5.3",
                bundleId = repo.bundleId,
                carrier = carrier,
                platform = "android",
            ),
        )
        return repo.configApi.init(req, requestPolicy)
    }

    suspend fun fetchStrategyFromRepository(
        repo: ConfigRepository,
        mediation: String,
    ): Result<ConfigStrategyResponse> {
        val carrier = repo.connectivity.carrierName().orEmpty()
        val req = FetchStrategyRequest(
            applicationId = repo.apiKey,
            sdkKey = mediation,
            deviceInfo = ConfigDeviceInfo(
                timezone = repo.timeZone.id,
                locale = repo.locale.toLanguageTag(),
                sdkVersion = "2.5.3",
                bundleId = repo.bundleId,
                carrier = carrier,
                platform = "android",
            ),
        )
        // Strategy fetches always use the client's strategy retry policy, whatever policy init was
        // given.
        return repo.configApi.fetchStrategy(req, SmartFloorsApiClient.strategyRetryPolicy)
    }

    @Suppress("NestedBlockDepth")
    suspend fun refreshBidToken(
        tokenProvider: b0,
        recorder: com.moloco.sdk.acm.recorder.c,
    ): com.moloco.sdk.internal.services.bidtoken.q {
        b0.d("[Thread: ${Thread.currentThread().name}] Acquired lock, fetching status of current token")
        val status = tokenProvider.c.e()
        b0.c(tokenProvider, "[Thread: ${Thread.currentThread().name}] bidToken status: $status")
        when (status) {
            com.moloco.sdk.internal.services.bidtoken.b.EXPIRING,
            com.moloco.sdk.internal.services.bidtoken.b.NO_REFRESH_NEEDED -> {
                // One metric covers both cached-token outcomes; the "expiring" tag tells them
                // apart.
                val getCachedTokenMetric = com.moloco.sdk.acm.f("sbt_cached")
                getCachedTokenMetric.a("result", "true")
                getCachedTokenMetric.a("initial_fetch", "false")
                getCachedTokenMetric.a(
                    "expiring",
                    if (status == com.moloco.sdk.internal.services.bidtoken.b.EXPIRING) "true" else "false",
                )
                recorder.a(getCachedTokenMetric)
                val cachedToken = tokenProvider.c.d as com.moloco.sdk.internal.services.bidtoken.q
                // An expiring token is still returned right away, and the refresh runs in the
                // background, so this call never waits for it.
                if (status == com.moloco.sdk.internal.services.bidtoken.b.EXPIRING) {
                    b0.c(tokenProvider, "[Thread: ${Thread.currentThread().name}] bidToken is expiring, returning cached, and refreshing async")
                    tokenProvider.refreshTokenAsync(recorder)
                } else {
                    b0.c(tokenProvider, "[Thread: ${Thread.currentThread().name}] bidToken doesn't need refresh, returning cached")
                }
                return cachedToken
            }
            else -> {
                b0.d("[Thread: ${Thread.currentThread().name}] bidToken needs refresh, fetching new token")
                // Any other status fetches a new token before returning, so the caller waits for
                // that fetch.
                return tokenProvider.a(recorder, com.moloco.sdk.internal.services.bidtoken.f.b, false, false)
            }
        }
    }

    private fun b0.refreshTokenAsync(recorder: com.moloco.sdk.acm.recorder.c) {
        b0.d("[Thread: ${Thread.currentThread().name}] Refreshing token async")
        val acmRecorder = recorder
        val getASyncRefreshTokenMetric = com.moloco.sdk.acm.f("sbt_async_fetch")
        // The tag records whether an earlier refresh job is still active. It is sent before the
        // check below, so "true" means this call launches nothing.
        getASyncRefreshTokenMetric.a(
            "async", (f?.isActive ?: false).toString(),
        )
        acmRecorder.a(getASyncRefreshTokenMetric)

        // Create a new job to refresh the token async
        if (f?.isActive == true) {
            b0.d("[Thread: ${Thread.currentThread().name}] Async refresh already in progress. Returning")
            return
        } else {
            b0.d("[Thread: ${Thread.currentThread().name}] Scheduling to fetch token from server")

            // Storing the job in f lets the next call see it as active and skip launching a
            // duplicate refresh.
            f =
                b.launch {
                    b0.d("[Thread: ${Thread.currentThread().name}] Refreshing token async")
                    a(
                        acmRecorder,
                        com.moloco.sdk.internal.services.bidtoken.f.a,
                        false,
                        true,
                    )
                }
        }
    }

    internal suspend fun awaitStatusUpdate(tokenProvider: b0, provider: t0) {
        tokenProvider.c.i((provider.a as com.moloco.sdk.internal.services.bidtoken.q))
    }
}
