package com.garsavan.internal.backend;

import java.net.SocketTimeoutException;

import com.garsavan.internal.util.GarsavanLogger;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.HttpClientEngine;
import io.ktor.client.network.sockets.ConnectTimeoutException;
import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRequestRetryKt;
import io.ktor.client.plugins.HttpRequestTimeoutException;
import io.ktor.client.plugins.HttpTimeoutKt;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationKt;
import io.ktor.client.plugins.logging.LoggingKt;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import unnamed.ActionDispatcher;
import unnamed.MapperFunction;

public abstract class BackendHttpClient {
   public final HttpClient httpClient;
   public final CoroutineDispatcher ioDispatcher;
   public final Lazy<Json> lazyValue;

   public BackendHttpClient(HttpClientEngine engine, TimeoutConfig timeouts, boolean defaultRequest) {
      this.ioDispatcher = Dispatchers.getIO();
      this.lazyValue = LazyKt.lazy(() -> JsonKt.Json(Json.Default, new MapperFunction(23)));
      HttpClientConfig block = new HttpClientConfig();
      // The retry plugin is installed only when defaultRequest is true, and the mask constructor
      // always passes true.
      if (defaultRequest) {
         block.install(HttpRequestRetryKt.getHttpRequestRetry(), new MapperFunction(this, 25));
      }

      // Every plugin is registered on the block before the HttpClient is built from it.
      block.install(ContentNegotiationKt.getContentNegotiation(), (Function1) new ActionDispatcher(this, 6));
      block.install(HttpTimeoutKt.getHttpTimeout(), (Function1) new ActionDispatcher(timeouts, 7));
      block.install(LoggingKt.getLogging(), new MapperFunction(26));
      this.httpClient = new HttpClient(engine, block, false);
   }

   public BackendHttpClient(HttpClientEngine engine, TimeoutConfig timeouts, int mask) {
      // Bit 2 of mask replaces the given timeouts with connect 6000 ms, socket 5000 ms and request
      // 10000 ms; mask 2 ignores timeouts, while mask 0 keeps them.
      this(engine, (mask & 2) != 0 ? new TimeoutConfig(6000L, 5000L, 10000L) : timeouts, true);
   }

   public static void configureBuilder(HttpRequestRetryConfig builder, int maxRetries) {
      builder.retryIf(maxRetries, (context, request, response) -> ErrorClassifier.isRetryableStatus(response.getStatus().getValue()));
      builder.retryOnExceptionIf(maxRetries, (context, request, cause) -> ErrorClassifier.isRetryableError(cause));
      // The delay ignores Retry-After. Its own base function, and the request modifier set after
      // it, did not survive; the delay is Ktor's exponential one and requests go out unmodified.
      builder.exponentialDelay(2.0, 1000L, 60000L, 1000L, false);
   }

   /**
    * This never throws: timeouts are logged as warnings without the exception attached, other
    * errors as errors with it. It returns e as the failure value a Kotlin Result holds; Java cannot
    * box that into a Result, so Kotlin callers return Result.failure(e) after calling this.
    */
   public static Object toErrorResult(Exception e, String tag) {
      // Only e itself is tested for timeout types, not its causes.
      if (!(e instanceof HttpRequestTimeoutException) && !(e instanceof SocketTimeoutException) && !(e instanceof ConnectTimeoutException)) {
         GarsavanLogger.INSTANCE.logError(tag, "Error sending a request. " + e.getMessage(), e, false);
      } else {
         GarsavanLogger.INSTANCE.logWarning(tag, "Request timed out: " + e.getMessage(), null);
      }

      return ResultKt.createFailure(e);
   }

   public final void sendRequest(HttpRequestBuilder requestBuilder, RequestPolicy policy) {
      // The per-request timeouts from policy are applied, with socketTimeout validated as it is
      // set, before retry is set up for the same request.
      HttpTimeoutKt.timeout(requestBuilder, timeoutCfg -> {
         timeoutCfg.setRequestTimeoutMillis(policy.requestTimeout);
         timeoutCfg.setSocketTimeoutMillis(policy.socketTimeout);
         return Unit.INSTANCE;
      });
      HttpRequestRetryKt.retry(requestBuilder, (Function1) new ActionDispatcher(8, this, policy));
   }
}
