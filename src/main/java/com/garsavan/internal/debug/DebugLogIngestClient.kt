package com.garsavan.internal.debug

import com.garsavan.internal.backend.BackendHttpClient
import com.garsavan.internal.backend.TimeoutConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException

/**
 * Minimal one-way sender for debug logs.
 */
internal class DebugLogIngestClient(
    private val dataset: String,
    private val apiToken: String,
    // A setting, so runs and tests can point the client at a local ingest service.
    private val baseUrl: String = DEFAULT_BASE_URL
) : BackendHttpClient(
    OkHttp.create(),
    TimeoutConfig(30_000L, 60_000L, 120_000L),
    false
) {
    /**
     * Returns true only for a 2xx response; any other failure yields false rather than throwing.
     */
    suspend fun ingest(body: String?): Boolean {
        return try {
            val url = "$baseUrl/v1/ingest/$dataset"
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(url)
                header("Authorization", "Bearer $apiToken")
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            httpClient.post(request).status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    companion object {
        /** Where debug logs go unless the base endpoint is set (GarsavanInitConfig's CUSTOM_DOMAIN). */
        const val DEFAULT_BASE_URL = "https://eu-central-1.aws.edge.axiom.co"
    }
}
