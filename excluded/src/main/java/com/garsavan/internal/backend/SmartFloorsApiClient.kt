package com.garsavan.internal.backend

import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.FetchStrategyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.r42
import unnamed.u42
import unnamed.w51

internal class SmartFloorsApiClient(
    private val sdkKey: String,
    appId: String,
    baseUrl: String,
    configProvider: AdStore,
) : BackendHttpClient(
    client = u42(r42().apply { a = w51(22) }),
) {
    companion object {
        /**
         * Default calls: 10 s timeout, 5 s between attempts, at most 3 retries.
         */
        val defaultRetryPolicy = RequestPolicy(defaultTimeoutMs = 10_000L, defaultRetryIntervalMs = 5_000L, defaultMaxRetries = 3)
        /**
         * Strategy fetches allow 45 s per attempt, wait 45 s, and retry only once.
         */
        val strategyRetryPolicy = RequestPolicy(defaultTimeoutMs = 45_000L, defaultRetryIntervalMs = 45_000L, defaultMaxRetries = 1)
    }
    // Kept as a plain function type, so AdStore must be assignable to () -> Any?.
    private val configProvider: () -> Any? = configProvider
    // URLs are built once here; a trailing slash on baseUrl would produce a double slash.
    private val initUrl = "$baseUrl/smartfloors/v1/apps/$appId/init"
    private val fetchStrategyUrl = "$baseUrl/smartfloors/v1/apps/$appId/fetchStrategy"

    // Switches to Dispatchers.IO, so callers may suspend from the main thread.
    suspend fun init(request: ConfigInitRequest, retryPolicy: RequestPolicy): Result<BackendApiResult> =
        withContext(Dispatchers.IO) {
            performRequest(
                method = "POST", url = initUrl,
                requestBody = request, requestSerializer = ConfigInitRequest.serializer(),
                retryPolicy = retryPolicy,
            )
        }

    // Sent as PUT, unlike init, which posts.
    suspend fun fetchStrategy(request: FetchStrategyRequest, retryPolicy: RequestPolicy): Result<BackendApiResult> =
        withContext(Dispatchers.IO) {
            performRequest(
                method = "PUT", url = fetchStrategyUrl,
                requestBody = request, requestSerializer = FetchStrategyRequest.serializer(),
                retryPolicy = retryPolicy,
            )
        }
}
