package com.garsavan.internal.debug

import com.garsavan.internal.backend.model.EnvironmentAttributes
import com.garsavan.internal.backend.model.RequestBodyFactory
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.util.GarsavanLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Sends SDK debug logs through [debugSink]. Calls are rate-limited by a token bucket; each
 * payload is a one-element JSON array holding a [DebugLogEnvelope]. environment is the user id,
 * appKey the app id; debugEnabledProvider gives the user's isHoldout (null before init) and clock
 * the wall-clock time in milliseconds.
 */
internal class DebugLogSender(
  private val scope: CoroutineScope,
  private val debugSink: DebugLogIngestClient,
  private val repository: EventRepository,
  private val appKey: String,
  private val environment: String?,
  private val debugEnabledProvider: () -> Any?,
  private val clock: () -> Any?,
) : LogSink {

  private val sdkVersion: String = "2.5.3"
  private val throttle = TokenBucket()
  @Suppress("UNCHECKED_CAST")
  private val json: Json = Json(builderAction = RequestBodyFactory(1) as JsonBuilder.() -> Unit)
  private val mutex = Mutex()

  override fun logFields(fields: Map<String, Any?>) {
    logThrottled(LogLevel.INFO, CODE_INIT_CACHE_REFRESHED, "Background config cache refresh succeeded after first-init fallback", null, fields)
  }

  override fun logError(code: String?, message: String?, detail: Throwable?, fields: Map<String, Any?>) =
    logThrottled(LogLevel.ERROR, code.orEmpty(), message.orEmpty(), detail, fields)

  override fun logContext(fields: Map<String, Any?>) =
    logThrottled(
      LogLevel.WARN,
      "fallback_mediation_config_mismatch",
      "Elected (/fetchStrategy) fallback is in the /init-derived auto-retry/B2B disable set; /init and /fetchStrategy disagree on isFallback",
      null,
      fields,
    )

  fun logThrottled(
    level: LogLevel,
    code: String,
    message: String,
    detail: Throwable?,
    fields: Map<String, Any?>,
  ) {
    val bucket = throttle
    val state = bucket.state
    // Lock-free token bucket: refill by elapsed time, then take one token.
    while (true) {
      val now = bucket.clock.invoke() as Long
      val current = state.get() as TokenBucketState
      // Dividing by 1E9 treats bucket.clock as nanoseconds, so refillRate is tokens per real
      // second.
      val elapsedSeconds = (now - current.lastRefillNanos) / 1E9
      var tokens = elapsedSeconds * bucket.refillRate + current.tokens
      // Capping here means a long idle period can bank at most one full bucket, never an unbounded
      // burst.
      if (tokens > bucket.capacity) {
        tokens = bucket.capacity.toDouble()
      }
      // With under one token the log is dropped, not queued; only a local debug line records the
      // code.
      if (tokens < 1.0) {
        GarsavanLogger.debug("RemoteDebugLog", "remoteDebugLog throttled: code=$code")
        return
      }
      // The swap fails if another thread changed the state since it was read; the loop then
      // retries with a fresh clock reading. Storing now as the timestamp makes the next refill
      // count only time after this take.
      if (state.compareAndSet(current, TokenBucketState(tokens - 1.0, now))) {
        scope.launch {
          // The mutex keeps at most one send from this sender in flight; the payload is also built
          // inside the lock, after the caller has returned.
          mutex.withLock {
            debugSink.ingest(buildPayload(level, code, message, detail, fields))
          }
        }
        return
      }
    }
  }

  private suspend fun buildPayload(
    level: LogLevel,
    code: String,
    message: String,
    detail: Throwable?,
    fields: Map<String, Any?>,
  ): String {
    // If the environment attributes cannot be read or encoded, the log still goes out without
    // them.
    val environmentFields: Map<String, JsonElement> = runCatching {
      val attributes = repository.environmentProvider.getEnvironmentAttributes()
      // Like the ad and SDK lifecycle events, a debug log is sent without the advertising id.
      json.encodeToJsonElement(EnvironmentAttributes.serializer(), attributes).jsonObject - "gaid"
    }.getOrDefault(emptyMap())

    // A throwing provider yields JsonNull instead of failing the log.
    val debugEnabled: JsonElement =
      runCatching { debugEnabledProvider() as Boolean? }.getOrNull()?.let { JsonPrimitive(it) } ?: JsonNull

    val structuredFields = DebugLogStructuredFields(
      "sdkDebugLog",
      sanitize(environment.orEmpty()),
      sanitize(appKey),
      sanitize(sdkVersion),
      clock() as Long,
      debugEnabled,
      sanitize(code),
      sanitize(message),
      detail?.let { sanitize(it.javaClass.name) },
      detail?.message?.let { sanitize(it) },
      detail?.stackTraceToString()?.let { sanitize(it) },
    )
    val structuredJson = json.encodeToJsonElement(DebugLogStructuredFields.serializer(), structuredFields).jsonObject

    // Only the first 20 caller fields are sent, each as a string.
    val context = buildJsonObject {
      // A null value is sent as an empty string.
      fields.entries.take(20).forEach { (k, v) ->
        put(k, JsonPrimitive(sanitize(v?.toString() ?: "")))
      }
    }

    val envelope = DebugLogEnvelope(
      DebugLogData(
        "sdk-debug",
        level.name,
        buildJsonObject {
          // Later puts replace earlier keys, so a structured field overrides an environment field
          // or "ctx" with the same name.
          for ((key, value) in environmentFields) put(key, value)
          put("ctx", context)
          for ((key, value) in structuredJson) put(key, value)
        },
      ),
    )
    // The body is a one-element JSON array.
    return json.encodeToString(DebugLogEnvelope.serializer(), envelope).let { "[$it]" }
  }

  /**
   * A 5000-character value becomes its first 4000 characters plus "...[truncated]", 4014 in
   * total.
   */
  private fun sanitize(value: String): String =
    if (value.length > fullModeMaxValueLength) value.take(fullModeMaxValueLength) + suffixMarker else value

  private companion object {
    private const val CODE_INIT_CACHE_REFRESHED = "config_init_cache_refreshed"

    /** Upper bound on the length of each string value sent with a log. */
    private const val fullModeMaxValueLength = 4000

    /** Marker appended when [fullModeMaxValueLength] truncates an oversized stack trace. */
    private const val suffixMarker = "...[truncated]"
  }
}
