package com.garsavan.internal.backend;

import java.net.SocketTimeoutException;

import com.garsavan.internal.util.GarsavanLogger;

import kotlin.Unit;

import unnamed.ClientConfig;
import unnamed.ClientEngine;
import unnamed.ClientSetup;
import unnamed.ConnectTimeoutError;
import unnamed.DispatcherProvider;
import unnamed.FailureResult;
import unnamed.IndexedBlock;
import unnamed.IndexedFunction;
import unnamed.IndexedLambda;
import unnamed.InstancePlugin;
import unnamed.LazyFactory;
import unnamed.LazyValue;
import unnamed.LogState;
import unnamed.RequestSpec;
import unnamed.RequestTimeoutError;
import unnamed.ResultBox;
import unnamed.ResultCompanion;
import unnamed.RetryCondition;
import unnamed.RetryDelay;
import unnamed.RetrySettings;
import unnamed.RetrySupport;
import unnamed.SharedPlugin;
import unnamed.TaskDispatcher;
import unnamed.TimeoutPlugin;
import unnamed.TimeoutSettings;

public abstract class BackendHttpClient {
   public final ClientConfig httpClient;
   public final TaskDispatcher ioDispatcher;
   public final LazyValue lazyValue;

   public BackendHttpClient(ClientEngine engine, TimeoutConfig timeouts, boolean defaultRequest) {
      this.ioDispatcher = DispatcherProvider.io;
      this.lazyValue = LazyFactory.create(new IndexedLambda(23));
      Object companion = ClientConfig.companion;
      ClientSetup block = new ClientSetup();
      // The retry plugin is installed only when defaultRequest is true, and the mask constructor
      // always passes true.
      if (defaultRequest) {
         block.install(RetrySupport.plugin, new IndexedLambda(this, 25));
      }

      // Every plugin is registered on the block before ClientConfig is built from it.
      block.install(InstancePlugin.plugin, new IndexedBlock(this, 6));
      block.install(TimeoutPlugin.plugin, new IndexedBlock(timeouts, 7));
      block.install(SharedPlugin.plugin, new IndexedLambda(26));
      Unit done = Unit.a;
      this.httpClient = new ClientConfig(engine, block, false);
   }

   public BackendHttpClient(ClientEngine engine, TimeoutConfig timeouts, int mask) {
      // Bit 2 of mask replaces the given timeouts with connect 6000 ms, socket 5000 ms and request
      // 10000 ms; mask 2 ignores timeouts, while mask 0 keeps them.
      this(engine, (mask & 2) != 0 ? new TimeoutConfig(6000L, 5000L, 10000L) : timeouts, true);
   }

   public static void configureBuilder(RetrySettings builder, int maxRetries) {
      builder.maxRetries = maxRetries;
      builder.responseCheck = new RetryCondition(1);
      builder.exceptionCheck = new RetryCondition(2);
      IndexedFunction delayBase = new IndexedFunction(20);
      builder.delay = new RetryDelay(false, delayBase);
      builder.requestModifier = new IndexedFunction(21);
   }

   /**
    * This never throws: timeouts are logged as warnings without the exception attached, other
    * errors as errors with it, and e is always wrapped in a FailureResult.
    */
   public static FailureResult toErrorResult(Exception e, String tag) {
      // Only e itself is tested for timeout types, not its causes.
      if (!(e instanceof RequestTimeoutError) && !(e instanceof SocketTimeoutException) && !(e instanceof ConnectTimeoutError)) {
         LogState state = GarsavanLogger.state;
         GarsavanLogger.error(8, e, tag, "Error sending a request. " + e.getMessage());
      } else {
         LogState state = GarsavanLogger.state;
         GarsavanLogger.warning(12, null, tag, "Request timed out: " + e.getMessage());
      }

      ResultCompanion error = ResultBox.companion;
      return new FailureResult(e);
   }

   public final void sendRequest(RequestSpec requestBuilder, RequestPolicy policy) {
      // The per-request timeouts from policy are applied, with socketTimeout validated first,
      // before retry is set up for the same request.
      TimeoutSettings timeoutCfg = new TimeoutSettings();
      timeoutCfg.setRequestTimeout(policy.requestTimeout);
      Long socketTimeout = policy.socketTimeout;
      TimeoutSettings.validate(socketTimeout);
      timeoutCfg.socketTimeout = socketTimeout;
      Unit done = Unit.a;
      requestBuilder.applyTimeout(timeoutCfg);
      RetrySupport.configure(requestBuilder, new IndexedBlock(8, this, policy));
   }
}
