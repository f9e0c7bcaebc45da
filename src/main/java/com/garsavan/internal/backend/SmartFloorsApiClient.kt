/*
 * Calls the smart-floors backend's two per-app POST endpoints, init and fetchStrategy, each on the
 * IO dispatcher. Both go through performRequest, which serializes the request with the format in
 * lazyValue, adds the JSON content type and the sdk key header, and hands the builder and the
 * caller's RequestPolicy to sendRequest. It then decodes the reply with the matching serializer.
 * Each failure is reported to the log sink obtained from configProvider, with a phase and a
 * retryable flag from ErrorClassifier, and is returned as a Result.failure, while coroutine
 * cancellation is rethrown.
 */
package com.garsavan.internal.backend

import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyRequest
import com.garsavan.internal.backend.model.FetchStrategyResponse
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.util.GarsavanLogger
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * The constructor creates its own OkHttp engine for the base class; appId and baseUrl are used
 * only to build the two endpoint URLs below.
 */
internal class SmartFloorsApiClient(
    private val sdkKey: String,
    appId: String,
    baseUrl: String,
    configProvider: () -> Any?,
) : BackendHttpClient(
    OkHttp.create(), null, 2,
) {
    /**
     * Callers pick one of these policies and pass it to init or fetchStrategy, since neither
     * method falls back to a default itself.
     */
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
    /**
     * Both URLs are fixed at construction; baseUrl is joined with a slash exactly as given, so a
     * trailing slash in it would put two slashes in the path.
     */
    private val initUrl = "$baseUrl/smartfloors/v1/apps/$appId/init"
    private val fetchStrategyUrl = "$baseUrl/smartfloors/v1/apps/$appId/fetchStrategy"

    suspend fun init(request: ConfigInitRequest, retryPolicy: RequestPolicy): Result<ConfigInitResponse> =
        withContext(Dispatchers.IO) {
            // Only the serializers, call name, report name and event prefix differ from
            // fetchStrategy; with the prefix config_init, the sink events are named
            // config_init_http_error or config_init_exception.
            performRequest(
                method = "POST", url = initUrl,
                requestBody = request, requestSerializer = ConfigInitRequest.serializer(),
                retryPolicy = retryPolicy,
                responseSerializer = ConfigInitResponse.serializer(), callName = "Init", reportName = "Config Init",
                eventPrefix = "config_init",
            )
        }

    // Posted like init, to the strategy URL and with fetch-strategy event names.
    suspend fun fetchStrategy(request: FetchStrategyRequest, retryPolicy: RequestPolicy): Result<FetchStrategyResponse> =
        withContext(Dispatchers.IO) {
            performRequest(
                method = "POST", url = fetchStrategyUrl,
                requestBody = request, requestSerializer = FetchStrategyRequest.serializer(),
                retryPolicy = retryPolicy,
                responseSerializer = FetchStrategyResponse.serializer(), callName = "Fetch Strategy",
                reportName = "Fetch Strategy", eventPrefix = "config_fetch_strategy",
            )
        }

    /**
     * Sends the request as JSON with the api key and decodes the answer. A non-success status, a
     * request that throws and an answer that can't be decoded are logged, reported to the remote
     * debug log under [eventPrefix] and [reportName] with their phase and whether a retry could
     * help, and returned as failures rather than thrown.
     */
    private suspend fun <Req, Res> performRequest(
        method: String,
        url: String,
        requestBody: Req,
        requestSerializer: KSerializer<Req>,
        retryPolicy: RequestPolicy,
        responseSerializer: KSerializer<Res>,
        callName: String,
        reportName: String,
        eventPrefix: String,
    ): Result<Res> {
        GarsavanLogger.logInfo("ConfigApiClient", "Calling $callName: $url")
        try {
            // The builder block sets the method, content type, key header and encoded body first,
            // and only then hands itself and retryPolicy to sendRequest.
            val response = httpClient.request(url) {
                this.method = HttpMethod.parse(method)
                contentType(ContentType.Application.Json)
                header("X-API-KEY", sdkKey)
                setBody(lazyValue.value.encodeToString(requestSerializer, requestBody))
                sendRequest(this, retryPolicy)
            }
            // The body is read here only for the warning log; with callName Init and status 503,
            // the returned failure message is Init failed: HTTP 503 Service Unavailable.
            if (!response.status.isSuccess()) {
                val body = response.bodyAsText(Charsets.UTF_8)
                GarsavanLogger.logWarning("ConfigApiClient", "$callName failed with status ${response.status}: $body")
                (configProvider() as LogSink).logError(
                    "${eventPrefix}_http_error",
                    "$reportName returned non-success status",
                    null,
                    mapOf(
                        "status" to response.status.value,
                        "phase" to "request",
                        "retryable" to ErrorClassifier.isRetryableStatus(response.status.value)
                    )
                )
                return Result.failure(Exception("$callName failed: HTTP ${response.status}"))
            }
            val body = response.bodyAsText(Charsets.UTF_8)
            GarsavanLogger.logInfo("ConfigApiClient", "$callName response: $body")
            // Decoding has its own try, so a malformed body is reported once with phase decode
            // instead of falling through to the outer catch as a request error.
            return try {
                Result.success(lazyValue.value.decodeFromString(responseSerializer, body))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                GarsavanLogger.logError("ConfigApiClient", "Failed to decode $callName response", e)
                (configProvider() as LogSink).logError(
                    "${eventPrefix}_exception",
                    "$reportName response could not be decoded",
                    e,
                    mapOf("phase" to "decode", "retryable" to ErrorClassifier.isRetryableError(e))
                )
                Result.failure(e)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            (configProvider() as LogSink).logError(
                "${eventPrefix}_exception",
                "$reportName request threw",
                e,
                mapOf(
                    "phase" to ErrorClassifier.classifyRequestError(e).label,
                    "retryable" to ErrorClassifier.isRetryableError(e)
                )
            )
            // Callers receive the original exception e, wrapped in Result.failure on the next
            // line.
            toErrorResult(e, "ConfigApiClient")
            return Result.failure(e)
        }
    }
}
