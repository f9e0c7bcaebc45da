/*
 * Collects suspend helpers that connect coroutines to byte channels, shared flows, HTTP calls and
 * ad rendering. The channel helpers run a block on a child job of the caller and decide the
 * channel's fate from how the block ended. The sharing helpers decide from the subscriber count
 * when an upstream flow is collected into a shared flow. The backend POSTs return Result values,
 * report failures with a phase and retryable flag, and rethrow cancellation. The ad helpers set
 * state or launch helper jobs before a suspending step and undo it in finally, and runSuspendBlock
 * hands the caller's continuation to prebuilt blocks.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.ConfigInitRequest
import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyRequest
import com.garsavan.internal.backend.model.FetchStrategyResponse
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.I
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ReaderScope
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.close
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONObject

class AdServiceCoroutine {
    // Runs the reader block on a child job; a failure cancels the job and closes the channel.
    suspend fun CoroutineScope.readChannel(block: suspend ReaderScope.() -> Unit, channel: ByteChannel) {
        // The child job is parented to the caller's job, so cancelling the caller also cancels the
        // reader's coroutines.
        val nested = Job(this.coroutineContext.job)
        try {
            // Adding nested to the context makes any coroutine the block launches a child of
            // nested, so the join in finally waits for it.
            block(ReaderScope(channel, this.coroutineContext + nested))
            // complete() only moves nested to completing; it finishes once its children end, and
            // that is what finally's join waits for.
            nested.complete()
            // The block may return normally after the caller was cancelled; cancelling the channel
            // passes that cancellation to the other side so it is not left waiting.
            if (this.coroutineContext.job.isCancelled) {
                channel.cancel(this.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            // Cancelling with the cause stops any children still running, and closing the channel
            // with the same cause makes the other side fail with it rather than see a clean end.
            nested.cancel("Exception thrown while reading from channel", cause)
            channel.close(cause)
        } finally {
            // Runs on every path, so the function returns only after all children of nested are
            // done.
            nested.join()
        }
    }

    // Runs the writer block on a child job and always tries to flush and close the channel afterwards.
    suspend fun CoroutineScope.writeChannel(block: suspend WriterScope.() -> Unit, channel: ByteChannel) {
        // Parented like the reader's job in readChannel.
        val nested = Job(this.coroutineContext.job)
        try {
            block(WriterScope(channel, this.coroutineContext + nested))
            nested.complete()
            if (this.coroutineContext.job.isCancelled) {
                channel.cancel(this.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            nested.cancel("Exception thrown while writing to channel", cause)
            // On failure the writer cancels the channel, dropping unread bytes, where the reader
            // closes it with the cause.
            channel.cancel(cause)
        } finally {
            nested.join()
            // Runs after success and failure alike; if the channel was already cancelled the close
            // can throw, and runCatching keeps that from propagating.
            runCatching { channel.flushAndClose() }
        }
    }

    /**
     * Applies one command from a SharingStarted strategy. START collects upstream into shared
     * until this call is cancelled, which in launchSharing happens when collectLatest gets the
     * next command. STOP does nothing itself, because the stop comes from that cancellation.
     */
    suspend fun <T> applySharingCommand(
        command: SharingCommand,
        upstream: Flow<T>,
        shared: MutableSharedFlow<T>,
        initialValue: Any?
    ) {
        when (command) {
            SharingCommand.START -> upstream.collect(shared)
            SharingCommand.STOP -> {}
            // The marker is compared by identity, so only that exact object selects the cache
            // reset; any other initialValue is emitted instead.
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                if (initialValue === NO_VALUE_MARKER) {
                    shared.resetReplayCache()
                } else {
                    // The cast is unchecked, so an initialValue of the wrong type does not fail
                    // here.
                    @Suppress("UNCHECKED_CAST")
                    shared.tryEmit(initialValue as T)
                }
        }
    }

    suspend fun <T> launchSharing(
        started: SharingStarted,
        upstream: Flow<T>,
        shared: MutableSharedFlow<T>,
        initialValue: Any?
    ) {
        // Eagerly and Lazily are matched by identity and never stop once they collect. Other
        // strategies go through the last branch, where distinctUntilChanged drops repeated
        // commands so a second START does not restart upstream. Example: counts 0, 1, 2, 0 mapped
        // to STOP, START, START, STOP lose the duplicate START, and the final STOP cancels the
        // running collection.
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            // subscriptionCount starts at 0, and first suspends until a value of at least 1
            // appears; for 0, 0, 1 it resumes on the 1.
            started === SharingStarted.Lazily -> {
                // Wait for the first subscriber before starting the upstream.
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command -> applySharingCommand(command, upstream, shared, initialValue) }
        }
    }

    /**
     * Fetches JSON with a blocking GET on the calling thread. The parsed body goes to onBody and
     * any failure goes to onError. Because onBody runs inside the try, an exception it throws also
     * reaches onError.
     */
    suspend fun readConfigStream(
        endpoint: JsonEndpoint,
        headers: Map<String, String>,
        onBody: suspend (JSONObject) -> Unit,
        onError: suspend (String) -> Unit
    ) {
        try {
            // The cast makes a non-HTTPS URL throw ClassCastException, which the catch turns into
            // an onError message.
            val conn = endpoint.url.openConnection() as HttpsURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("Accept", "application/json")
            // These headers are set after Accept, so a caller header with the same name replaces
            // the default.
            for ((k, v) in headers)
                conn.setRequestProperty(k, v)

            // Reading responseCode sends the request, so connection errors are thrown here and
            // reach onError.
            val code = conn.responseCode
            // Only exactly 200 counts as success; 201 or 204 go to onError as a bad code.
            if (code == 200) {
                val ins = conn.inputStream
                val br = BufferedReader(InputStreamReader(ins))
                val body = StringBuilder()
                // readLine strips line terminators, so lines are joined with nothing between them,
                // which JSON tolerates because line breaks are only whitespace there.
                while (true) {
                    val line = br.readLine() ?: break
                    body.append(line)
                }
                br.close()
                ins.close()
                // Malformed JSON makes the constructor throw JSONException, which is reported
                // through onError.
                onBody(JSONObject(body.toString()))
            } else {
                onError("Bad response code: $code")
            }
        } catch (e: Exception) {
            // Some exceptions have a null message, so toString supplies the class name instead.
            onError(e.message ?: e.toString())
        }
    }

    // Suspends until the adapter callback resumes the continuation stored in the reference.
    suspend fun CoroutineScope.awaitAdapterCallback(
        reference: AtomicReference<CancellableContinuation<Unit>?>,
        adapter: com.garsavan.ads.internal.adapter.k
    ) {
        // The job is declared outside the block because it is created inside it but must be
        // cancelled after the coroutine resumes.
        var job: Job? = null
        try {
            // The continuation is stored in the reference before the work is launched, so the
            // callback can find it even if that work finishes at once.
            suspendCancellableCoroutine<Unit> { continuation ->
                reference.set(continuation)
                continuation.invokeOnCancellation(com.garsavan.ads.internal.adapter.l(reference))
                job = launch { runSuspendBlock(AsyncCallback(adapter, reference, null, 15), this) }
            }
        } finally {
            // Runs whether the continuation was resumed or cancelled, so the launched work never
            // outlives this call.
            job?.cancel()
        }
    }

    suspend fun trackAdEvent(
        service: com.garsavan.ads.internal.service.e,
        key: String,
        name: String,
        detail: String
    ) {
        // The String and repository casts throw ClassCastException if those members hold other
        // types, and nothing here catches it.
        com.garsavan.ads.internal.repository.q.m(
            service.b,
            key,
            name,
            detail,
            service.f,
            service.e.invoke() as String,
            (service.g as com.garsavan.internal.repository.n).w,
            service.h.invoke()
        )
    }

    /**
     * Succeeds only for a 2xx response whose body decodes. Non-2xx responses, decode errors and
     * thrown exceptions are logged, reported and returned as failures.
     */
    internal suspend fun postConfigInit(
        host: com.garsavan.internal.backend.d,
        request: ConfigInitRequest?,
        retryPolicy: com.garsavan.internal.backend.q
    ): Result<ConfigInitResponse> {
        val url = host.f
        val debugReporter = host.e
        com.garsavan.internal.util.b.g("ConfigApiClient", "Calling Init: $url")
        try {
            val response = host.c.post(url) {
                contentType(host.a)
                header("X-API-KEY", host.d)
                setBody(request)
                // This call is applied last with the retry policy, after the content type, key
                // header and body are set.
                host.b(this, retryPolicy)
            }
            // isSuccess covers 200 to 299; a 503 fails here and yields the message "Init failed:
            // HTTP 503 Service Unavailable".
            if (!response.status.isSuccess()) {
                // The body is read only for the log line and is not part of the returned failure.
                val body = response.bodyAsText(Charsets.UTF_8)
                com.garsavan.internal.util.b.k(
                    12, null, "ConfigApiClient",
                    "Init failed with status ${response.status}: $body"
                )
                // The retryable flag comes from the numeric status alone, and the phase is fixed
                // as request.
                com.facebook.appevents.j.l(
                    debugReporter.invoke(),
                    "config_init_http_error",
                    "Config Init returned non-success status",
                    null,
                    mapOf(
                        "status" to response.status.value,
                        "phase" to "request",
                        "retryable" to com.garsavan.internal.backend.r.a(response.status.value)
                    ),
                    4
                )
                return Result.failure(Exception("Init failed: HTTP ${response.status}"))
            }
            val body = response.bodyAsText(Charsets.UTF_8)
            com.garsavan.internal.util.b.g("ConfigApiClient", "Init response: $body")
            // Decoding has its own try, so a malformed body is reported with phase decode rather
            // than the phase the outer catch derives from the exception.
            return try {
                Result.success(host.b.decodeFromString(ConfigInitResponse.serializer(), body))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                com.garsavan.internal.util.b.c(8, e, "ConfigApiClient", "Failed to decode Init response")
                debugReporter.invoke().b(
                    "config_init_exception",
                    "Config Init response could not be decoded",
                    e,
                    mapOf("phase" to "decode", "retryable" to com.garsavan.internal.backend.r.b(e))
                )
                Result.failure(e)
            }
        } catch (e: CancellationException) {
            // CancellationException is rethrown ahead of the general catch, here and in the decode
            // try. Without that, a cancelled call would become a failure Result and the caller's
            // cancellation would be swallowed.
            throw e
        } catch (e: Exception) {
            debugReporter.invoke().b(
                "config_init_exception",
                "Config Init request threw",
                e,
                mapOf(
                    "phase" to com.garsavan.internal.backend.r.c(e).b,
                    "retryable" to com.garsavan.internal.backend.r.b(e)
                )
            )
            return com.garsavan.internal.backend.a.c(e, "ConfigApiClient")
        }
    }

    /**
     * Follows the same steps as postConfigInit with the fetch-strategy URL, decoder and event
     * names; keep their error handling in step when changing either.
     */
    suspend fun postFetchStrategy(
        host: com.garsavan.internal.backend.d,
        request: FetchStrategyRequest?,
        retryPolicy: com.garsavan.internal.backend.q
    ): Result<FetchStrategyResponse> {
        val url = host.g
        val debugReporter = host.e
        com.garsavan.internal.util.b.g("ConfigApiClient", "Calling Fetch Strategy: $url")
        try {
            val response = host.c.post(url) {
                contentType(host.a)
                header("X-API-KEY", host.d)
                setBody(request)
                host.b(this, retryPolicy)
            }
            if (!response.status.isSuccess()) {
                val body = response.bodyAsText(Charsets.UTF_8)
                com.garsavan.internal.util.b.k(
                    12, null, "ConfigApiClient",
                    "Fetch Strategy failed with status ${response.status}: $body"
                )
                com.facebook.appevents.j.l(
                    debugReporter.invoke(),
                    "config_fetch_strategy_http_error",
                    "Fetch Strategy returned non-success status",
                    null,
                    mapOf(
                        "status" to response.status.value,
                        "phase" to "request",
                        "retryable" to com.garsavan.internal.backend.r.a(response.status.value)
                    ),
                    4
                )
                // A 404, for example, gives "Fetch Strategy failed: HTTP 404 Not Found".
                return Result.failure(Exception("Fetch Strategy failed: HTTP ${response.status}"))
            }
            val body = response.bodyAsText(Charsets.UTF_8)
            com.garsavan.internal.util.b.g("ConfigApiClient", "Fetch Strategy response: $body")
            return try {
                Result.success(host.b.decodeFromString(FetchStrategyResponse.serializer(), body))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                com.garsavan.internal.util.b.c(8, e, "ConfigApiClient", "Failed to decode Fetch Strategy response")
                debugReporter.invoke().b(
                    "config_fetch_strategy_exception",
                    "Fetch Strategy response could not be decoded",
                    e,
                    mapOf("phase" to "decode", "retryable" to com.garsavan.internal.backend.r.b(e))
                )
                Result.failure(e)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debugReporter.invoke().b(
                "config_fetch_strategy_exception",
                "Fetch Strategy request threw",
                e,
                mapOf(
                    "phase" to com.garsavan.internal.backend.r.c(e).b,
                    "retryable" to com.garsavan.internal.backend.r.b(e)
                )
            )
            return com.garsavan.internal.backend.a.c(e, "ConfigApiClient")
        }
    }

    /**
     * Sends a crash envelope and returns what the connector makes of the response, or a fixed
     * fallback value on any non-cancellation exception.
     */
    internal suspend fun postCrashReport(
        endpoint: String,
        body: ByteArray,
        networkConnector: com.garsavan.internal.repository.e
    ): Any =
        try {
            // Compression is optional; the raw envelope is sent when it fails.
            val gzipped = runCatching { com.garsavan.internal.repository.e.f(networkConnector, body) }.getOrNull()
            // A 1200-byte envelope gzipped to 400 bytes with auth set logs "(1200 bytes, gzip 400
            // bytes, auth=true)".
            MolocoLogger.info(
                "CrashReportNetworkDataSource",
                "POST crash envelope \u2192 $endpoint (${body.size} bytes" +
                    (if (gzipped != null) ", gzip ${gzipped.size} bytes" else "") +
                    ", auth=${(networkConnector.b as String?) != null})"
            )
            val httpResp = (networkConnector.c as HttpClient).post(endpoint) {
                // Content-Encoding is added only when the gzipped bytes are sent, so raw bytes are
                // never labelled as gzip.
                setBody(gzipped ?: body)
                if (gzipped != null) {
                    headers.append(HttpHeaders.ContentEncoding, "gzip")
                }
                contentType(ContentType.parse("application/x-sentry-envelope"))
                // When no auth value is configured, the auth header is left out entirely.
                val auth = networkConnector.b as String?
                if (auth != null) {
                    headers.append("X-Sentry-Auth", auth)
                }
                com.moloco.sdk.internal.publisher.m0.c(this, 10000L)
            }
            MolocoLogger.info(
                "CrashReportNetworkDataSource",
                "Crash envelope response: ${httpResp.status.value} from $endpoint"
            )
            // A non-2xx status does not throw here and is left to this call to interpret.
            com.garsavan.internal.repository.e.a(networkConnector, httpResp)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MolocoLogger.error("CrashReportNetworkDataSource", "Crash report POST failed", e)
            // Failures are logged and turned into this value, so callers never see a network
            // exception from this method.
            com.moloco.sdk.internal.error.crash.data.network.d.a
        }

    /**
     * Mutex is not reentrant, so calling this again on the same mutex from inside block suspends
     * forever.
     */
    suspend fun <T> Mutex.withLockSuspend(block: suspend () -> T): T {
        // The lock is taken before try, so a lock() cancelled while waiting never reaches unlock
        // on a mutex it does not own.
        lock()
        try {
            return block()
        } finally {
            // The mutex is released on return, exception and cancellation alike.
            unlock()
        }
    }

    suspend fun I.handleTouch(
        event: MotionEvent?,
        publisher: com.moloco.sdk.internal.publisher.w0,
        touchTarget: AdTouchTarget
    ) {
        // A null event is ignored; otherwise fields of publisher and its placement are passed on
        // with the touch target.
        event?.let {
            val placement = publisher.u
            a(it, publisher.m, placement.g, placement.f, publisher.v, touchTarget)
        }
    }

    suspend fun com.moloco.sdk.internal.services.init.n.initService(
        serviceBaseUrl: String,
        mediationInfo: MediationInfo,
        sdkConfigFlow: com.moloco.sdk.acm.recorder.b
    ) {
        MolocoLogger.info("InitService", "Async fetching init response")
        this.b(serviceBaseUrl, mediationInfo, sdkConfigFlow, true)
    }

    /**
     * Reloads events saved under the event_queue key into the in-memory map, then passes on the
     * restored count. Failures are logged and reported, never thrown.
     */
    suspend fun com.garsavan.internal.backend.o.restorePersistedEvents() {
        try {
            // The cast throws when the stored value is null or not a String, and the catch below
            // handles it.
            val stored =
                this.g.c("event_queue") as String
            // An empty string skips decoding, logging and the count call.
            if (stored.isNotEmpty()) {
                val list = com.garsavan.internal.backend.o.t.decodeFromString(
                    ListSerializer(BaseEvent.serializer()),
                    stored
                )
                // Entries are keyed by eventId, so when ids repeat the last event in the list wins
                // and replaces any entry already in memory.
                this.o.withLock {
                    for (event in list) {
                        this.n[event.eventId] = event
                    }
                }
                com.garsavan.internal.util.b.g("EventsApiClient", "Restored ${list.size} persisted events")
                // The count includes duplicates: three stored events with two distinct ids still
                // pass 3, while the map gains only two entries.
                this.f(list.size)
            }
        } catch (e: Exception) {
            com.garsavan.internal.util.b.k(
                12, null, "EventsApiClient",
                "Failed to restore persisted events: ${e.message}"
            )
            com.facebook.appevents.j.l(
                this.i.invoke(),
                "events_restore_failed",
                "Failed to restore persisted events",
                e,
                null,
                8
            )
        }
    }

    // Marks the ad as showing while the static ad activity is displayed, with two helper jobs running alongside.
    suspend fun CoroutineScope.showStaticAd(
        ad: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k,
        options: StaticAdOptions,
        listener: com.moloco.sdk.internal.publisher.g1
    ) {
        // The state is captured once, so finally resets the same object it set.
        val showing = ad.i
        // Both helpers are launched before the show call, so they are already running while it
        // suspends.
        val jobs = listOf(
            launch {
                runSuspendBlock(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j(ad, listener, null, 0), this)
            },
            launch {
                runSuspendBlock(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j(ad, listener, null, 1), this)
            }
        )
        try {
            // The flag is set inside try, so finally clears it even if showing throws or is
            // cancelled.
            showing.value = true
            StaticAdActivity.g.a(
                ad.b,
                ad.g,
                ad::onClose,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a(listener, 2),
                options,
                ad.c,
                ad.d,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b(listener, 1)
            )
        } finally {
            // The helpers are children of the receiver scope rather than of this call, so they are
            // cancelled here or they would keep running after the show ends.
            for (job in jobs) {
                job.cancel()
            }
            showing.value = false
        }
    }

    /**
     * A null isVisible counts as visible; only an explicit false skips tracking and sends a single
     * false. Otherwise each tracker value is forwarded to producer. collectLatest cancels a
     * forward still suspended on a full channel when a newer value arrives, so stale visibility is
     * dropped.
     */
    suspend fun observeViewVisibility(
        isVisible: Boolean?,
        tracker: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v,
        view: View,
        producer: ProducerScope<Boolean>
    ) {
        if (isVisible != false) {
            tracker.b(view).collectLatest { value ->
                runSuspendBlock(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u(producer, null), value)
            }
        } else {
            // send suspends until the channel accepts the value.
            producer.send(false)
        }
    }

    suspend fun <T> collectExposure(
        counter: Ref.IntRef,
        pending: Ref.ObjectRef<T?>,
        threshold: Ref.IntRef,
        producer: ProducerScope<Boolean>
    ) {
        try {
            // counter's value is read once, when the source is built; later changes reach the flow
            // only through the collector, which gets counter, threshold and producer.
            val source = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p0(counter.element, null)
            flow<Any?> { runSuspendBlock(source, this) }
                .collect(com.garsavan.ads.internal.adapter.n(1, counter, threshold, producer))
        } finally {
            // pending is cleared on completion, failure and cancellation alike.
            pending.element = null
        }
    }

    suspend fun renderVastAd(
        holder: VastAdHolder,
        context: Context,
        width: Int?,
        height: Int?
    ) {
        var renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t? = null
        try {
            val ad = holder.ad
            if (ad != null) {
                // A missing width or height is passed as 0, and with no ad the renderer stays null
                // and null is published.
                renderer = com.facebook.appevents.j.g(
                    ad,
                    context,
                    holder.events,
                    holder.options,
                    width ?: 0,
                    height ?: 0,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k0(6),
                    com.garsavan.internal.backend.model.n0(27),
                    false,
                    null
                )
            }
            // The renderer is published only once its construction has returned.
            holder.rendererState.value = renderer
        } catch (e: Exception) {
            // If building or publishing fails, a created renderer and the holder are both
            // destroyed and the exception is not rethrown.
            renderer?.destroy()
            holder.destroy()
        }
    }

    /**
     * ensureActive throws before waiting on the mutex if the scope is already cancelled.
     * coroutineScope keeps the lock held until every coroutine the block launches has finished.
     */
    suspend fun <R> CoroutineScope.runExclusive(holder: LockHolder, block: suspend CoroutineScope.() -> R): R {
        ensureActive()
        return holder.mutex.withLock { coroutineScope(block) }
    }

    // Invokes an already compiled suspend block on the caller's continuation.
    private suspend fun <T> runSuspendBlock(block: (T, Continuation<Unit>) -> Any?, argument: T) {
        // If block returns COROUTINE_SUSPENDED, the caller stays suspended until block resumes the
        // continuation; any other return completes the call at once. The continuation is passed
        // without dispatcher interception, so a resume runs on the thread that calls it.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> block(argument, continuation) }
    }
}
