package com.garsavan.internal.backend

import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyRequest
import com.garsavan.internal.backend.model.FetchStrategyResponse
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.util.GarsavanLogger
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal class SmartFloorsApiClient(
    private val sdkKey: String,
    appId: String,
    baseUrl: String,
    configProvider: () -> Any?,
) : BackendHttpClient(
    OkHttp.create(), null, 2,
) {
    companion object {
        /**
         * Default calls: 10 s request timeout, 5 s socket timeout, at most 3 retries.
         */
        val defaultRetryPolicy = RequestPolicy(10_000L, 5_000L, 3)
        /**
         * Strategy fetches allow 45 s per attempt and per socket read, and retry only once.
         */
        val strategyRetryPolicy = RequestPolicy(45_000L, 45_000L, 1)
    }
    // Kept as a plain function type, so AdStore must be assignable to () -> Any?. It yields the
    // remote debug log sink.
    private val configProvider: () -> Any? = configProvider
    // URLs are built once here; a trailing slash on baseUrl would produce a double slash.
    private val initUrl = "$baseUrl/smartfloors/v1/apps/$appId/init"
    private val fetchStrategyUrl = "$baseUrl/smartfloors/v1/apps/$appId/fetchStrategy"

    // Switches to Dispatchers.IO, so callers may suspend from the main thread.
    suspend fun init(request: ConfigInitRequest, retryPolicy: RequestPolicy): Result<ConfigInitResponse> =
        withContext(Dispatchers.IO) {
            GarsavanLogger.logInfo("ConfigApiClient", "Calling Init: $initUrl")
            try {
                val response = httpClient.post(initUrl) {
                    contentType(ContentType.Application.Json)
                    header("X-API-KEY", sdkKey)
                    setBody(request)
                    sendRequest(this, retryPolicy)
                }
                // A non-success status is reported with a retryable flag taken from the status code
                // and returned as a failure rather than thrown.
                if (!response.status.isSuccess()) {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    GarsavanLogger.logWarning("ConfigApiClient", "Init failed with status ${response.status}: $body")
                    (configProvider() as LogSink).logError(
                        "config_init_http_error",
                        "Config Init returned non-success status",
                        null,
                        mapOf(
                            "status" to response.status.value,
                            "phase" to "request",
                            "retryable" to ErrorClassifier.isRetryableStatus(response.status.value)
                        )
                    )
                    return@withContext Result.failure(Exception("Init failed: HTTP ${response.status}"))
                }
                val body = response.bodyAsText(Charsets.UTF_8)
                GarsavanLogger.logInfo("ConfigApiClient", "Init response: $body")
                // Decode errors get their own catch so they are reported with phase "decode", separate
                // from request errors.
                try {
                    Result.success(lazyValue.value.decodeFromString(ConfigInitResponse.serializer(), body))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    GarsavanLogger.logError("ConfigApiClient", "Failed to decode Init response", e)
                    (configProvider() as LogSink).logError(
                        "config_init_exception",
                        "Config Init response could not be decoded",
                        e,
                        mapOf("phase" to "decode", "retryable" to ErrorClassifier.isRetryableError(e))
                    )
                    Result.failure(e)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                (configProvider() as LogSink).logError(
                    "config_init_exception",
                    "Config Init request threw",
                    e,
                    mapOf(
                        "phase" to ErrorClassifier.classifyRequestError(e).label,
                        "retryable" to ErrorClassifier.isRetryableError(e)
                    )
                )
                toErrorResult(e, "ConfigApiClient")
                Result.failure(e)
            }
        }

    // Posted like init, to the strategy URL and with fetch-strategy event names.
    suspend fun fetchStrategy(request: FetchStrategyRequest, retryPolicy: RequestPolicy): Result<FetchStrategyResponse> =
        withContext(Dispatchers.IO) {
            GarsavanLogger.logInfo("ConfigApiClient", "Calling Fetch Strategy: $fetchStrategyUrl")
            try {
                val response = httpClient.post(fetchStrategyUrl) {
                    contentType(ContentType.Application.Json)
                    header("X-API-KEY", sdkKey)
                    setBody(request)
                    sendRequest(this, retryPolicy)
                }
                if (!response.status.isSuccess()) {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    GarsavanLogger.logWarning("ConfigApiClient", "Fetch Strategy failed with status ${response.status}: $body")
                    (configProvider() as LogSink).logError(
                        "config_fetch_strategy_http_error",
                        "Fetch Strategy returned non-success status",
                        null,
                        mapOf(
                            "status" to response.status.value,
                            "phase" to "request",
                            "retryable" to ErrorClassifier.isRetryableStatus(response.status.value)
                        )
                    )
                    return@withContext Result.failure(Exception("Fetch Strategy failed: HTTP ${response.status}"))
                }
                val body = response.bodyAsText(Charsets.UTF_8)
                GarsavanLogger.logInfo("ConfigApiClient", "Fetch Strategy response: $body")
                try {
                    Result.success(lazyValue.value.decodeFromString(FetchStrategyResponse.serializer(), body))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    GarsavanLogger.logError("ConfigApiClient", "Failed to decode Fetch Strategy response", e)
                    (configProvider() as LogSink).logError(
                        "config_fetch_strategy_exception",
                        "Fetch Strategy response could not be decoded",
                        e,
                        mapOf("phase" to "decode", "retryable" to ErrorClassifier.isRetryableError(e))
                    )
                    Result.failure(e)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                (configProvider() as LogSink).logError(
                    "config_fetch_strategy_exception",
                    "Fetch Strategy request threw",
                    e,
                    mapOf(
                        "phase" to ErrorClassifier.classifyRequestError(e).label,
                        "retryable" to ErrorClassifier.isRetryableError(e)
                    )
                )
                toErrorResult(e, "ConfigApiClient")
                Result.failure(e)
            }
        }
}
