/*
 * Runs one of many background jobs through a single Callable: an integer tag fixed at construction
 * picks a branch in call(), and that branch casts the untyped payload to the type it needs. Some
 * branches only forward the payload to a static helper or constructor. Others do the work inline:
 * reading a stored config JSON, requesting an integrity challenge over HTTP, fetching
 * crash-reporting settings, rebuilding a gRPC channel through createChannel, and restoring an
 * SDK's cached login state. Every throwable, checked or not, leaves call() unchanged through
 * sneakyThrow, and a payload of the wrong type fails at its cast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;
import androidx.work.impl.utils.IdGenerator;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseException;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.unity.ads.admanager.UnityAdManagerBannerView;
import com.google.unity.ads.admanager.UnityAdManagerInterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.logging.Logger;

import kotlin.jvm.functions.Function0;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchCallable implements Callable {
   /**
    * Branch selector for call(); any value outside 0 to 15 falls through to the default branch.
    */
   public final int taskId;
   /**
    * Job input whose expected type depends on taskId; nothing checks the type until call() casts
    * it.
    */
   public final Object payload;

   /**
    * Fixes the tag to 8, the integrity challenge branch; only the token source is stored, the
    * executor argument is not kept.
    */
   public DispatchCallable(IntegrityTokenSource payload, ExecutorRef executor) {
      this.taskId = 8;
      this.payload = payload;
   }

   // Installs the security provider and builds a fresh gRPC channel for the call provider.
   private final Object createChannel() {
      // The payload here is a ComponentHolder. Its context, database settings, async queue and
      // credentials feed the steps below, and its callOptions field is overwritten at the end.
      ComponentHolder provider = (ComponentHolder) this.payload;
      Context context = (Context) provider.context;
      DatabaseSettings databaseInfo = (DatabaseSettings) provider.databaseInfo;

      // A failed provider install is only logged at level 2, and the method goes on to build the
      // channel anyway.
      try {
         ProviderInstaller.installIfNeeded(context);
      } catch (ServicesNotAvailableException e) {
         DebugLog.log(2, "GrpcCallProvider", "Failed to update ssl context: %s", e);
      } catch (ServicesRepairableException e) {
         DebugLog.log(2, "GrpcCallProvider", "Failed to update ssl context: %s", e);
      } catch (IllegalStateException e) {
         DebugLog.log(2, "GrpcCallProvider", "Failed to update ssl context: %s", e);
      }

      String host = (String) databaseInfo.host;
      Logger logger = ChannelProviderRegistry.logger;
      ChannelProviderRegistry registry;
      // The process-wide registry is created lazily under the class lock, so concurrent first
      // calls load providers only once; later calls just read the existing instance.
      synchronized (ChannelProviderRegistry.class) {
         if (ChannelProviderRegistry.instance == null) {
            List loaded = ServiceLoaders.loadAll(ChannelProvider.class, ChannelProviderRegistry.hardcodedClasses(),
                  ChannelProvider.class.getClassLoader(), new PriorityAccessor(15));
            ChannelProviderRegistry.instance = new ChannelProviderRegistry();
            for (ChannelProvider channelProvider : (List<ChannelProvider>) loaded) {
               ChannelProviderRegistry.logger.fine("Service loader found " + channelProvider);
               ChannelProviderRegistry current = ChannelProviderRegistry.instance;
               synchronized (current) {
                  channelProvider.getClass();
                  current.allProviders.add(channelProvider);
               }
            }
            ChannelProviderRegistry created = ChannelProviderRegistry.instance;
            synchronized (created) {
               ArrayList sorted = new ArrayList<>(created.allProviders);
               // Reversing the priority comparator puts the highest-priority provider at index 0,
               // the entry checked below.
               Collections.sort(sorted, Collections.reverseOrder(new PriorityComparator(8)));
               // An unmodifiable copy is published so that readers can hold the list after leaving
               // the registry lock.
               created.effectiveProviders = Collections.unmodifiableList(sorted);
            }
         }
         registry = ChannelProviderRegistry.instance;
      }

      List effective;
      synchronized (registry) {
         effective = registry.effectiveProviders;
      }
      // This only checks that a first provider exists; with none loaded, channel creation stops
      // with TaggedException code 4.
      if ((effective.isEmpty() ? null : (ChannelProvider) effective.get(0)) == null) {
         throw new TaggedException("No functional channel service provider found. Try adding a dependency on the grpc-okhttp, grpc-netty, or grpc-netty-shaded artifact",
               4);
      }

      ChannelBuilder builder = new ChannelBuilder(host);
      // When SSL is disabled in the database settings, the negotiation type is set to 2; otherwise
      // the builder default stays.
      if (!databaseInfo.sslEnabled) {
         builder.negotiationType = 2;
      }
      builder.keepAliveTimeNanos = 30000000000L;
      // Keep-alive becomes max(30 s, 10 s) = 30 s in nanoseconds, and it is replaced by
      // Long.MAX_VALUE only if that value reaches the builder's infinite threshold.
      if ((builder.keepAliveTimeNanos = Math.max(30000000000L, 10000000000L)) >= ChannelBuilder.infiniteKeepAliveNanos) {
         builder.keepAliveTimeNanos = Long.MAX_VALUE;
      }

      AndroidChannelFactory channelFactory = new AndroidChannelFactory(builder);
      channelFactory.context = context;
      // Builds the channel, then queues a ChannelTask with tag 0 for it on the holder's async
      // queue; the same channel is the method's return value.
      BaseChannel channel = channelFactory.build();
      ((AsyncQueue) provider.asyncQueue).a(new ChannelTask(provider, (AndroidChannel) channel, 0));

      // Call options are built in three steps, each through toBuilder so that earlier settings
      // carry over: asynchronous callback mode, then the holder's credentials, then the async
      // queue's executor. The result replaces the holder's callOptions.
      CallSettings withMode = CallSettings.defaults.withOption(CallOptionKeys.callbackMode, CallbackMode.ASYNC);
      AuthCredentials credentials = (AuthCredentials) provider.callCredentials;
      CallSettingsBuilder credentialsBuilder = CallSettings.toBuilder(withMode);
      credentialsBuilder.credentials = credentials;
      CallSettings withCredentials = new CallSettings(credentialsBuilder);
      QueueExecutor executor = ((AsyncQueue) provider.asyncQueue).a;
      CallSettingsBuilder executorBuilder = CallSettings.toBuilder(withCredentials);
      executorBuilder.executor = executor;
      provider.callOptions = new CallSettings(executorBuilder);
      DebugLog.log(1, "GrpcCallProvider", "Channel successfully reset.");
      return channel;
   }

   // Runs the task selected by taskId.
   @Override
   public final Object call() throws FirebaseException, IOException, JSONException {
      // The try wraps the whole switch so that a throwable from any branch reaches sneakyThrow,
      // including checked ones from JSON, I/O and reflection.
      try {
         switch (this.taskId) {
            // Tags 0 and 1 run the payload and return null.
            case 0:
               ((Runnable) this.payload).run();
               return null;
            case 1:
               ((RunnableTask) this.payload).run();
               return null;
            case 2: {
               // Reads the stored config JSON; a missing or malformed file yields null.
               ConfigFileStore storage = (ConfigFileStore) this.payload;
               // Holding the store's monitor keeps any other code that synchronizes on the same
               // store from interleaving with this read.
               synchronized (storage) {
                  FileInputStream stream = null;
                  try {
                     stream = storage.context.openFileInput(storage.fileName);
                     // The buffer is sized by available() and filled with a single read call, then
                     // decoded as UTF-8 before parsing.
                     int available = stream.available();
                     byte[] bytes = new byte[available];
                     stream.read(bytes, 0, available);
                     String json = new String(bytes, "UTF-8");
                     return ConfigContainer.a(new JSONObject(json));
                  } catch (JSONException | FileNotFoundException e) {
                     return null;
                  } finally {
                     // The finally block closes the stream on every exit, both null returns
                     // included.
                     if (stream != null) {
                        stream.close();
                     }
                  }
               }
            }
            // Tags 3, 4, 6, 11, 12, 14 and the default only pass the payload to a static helper
            // and return its result.
            case 3:
               return CrashlyticsCore.b((CrashlyticsCore) this.payload);
            case 4:
               return FirebaseInstallations.a((FirebaseInstallations) this.payload);
            case 5:
               return this.createChannel();
            case 6:
               return IdGenerator.b((IdGenerator) this.payload);
            case 7: {
               // Tags 7 and 13 wrap a WebView boundary object in its matching implementation
               // class.
               JsReplyProxyBoundaryInterface boundary = (JsReplyProxyBoundaryInterface) this.payload;
               return new JavaScriptReplyProxyImpl(boundary);
            }
            case 8: {
               // Tag 8 asks the App Check REST endpoint for a Play Integrity challenge and posts
               // an empty JSON object as the body.
               IntegrityTokenSource source = (IntegrityTokenSource) this.payload;
               AppCheckHttpClient client = source.networkClient;
               byte[] body = new JSONObject().toString().getBytes("UTF-8");
               RetryState retryState = source.retryManager;
               client.getClass();
               // While the retry manager's next retry time is still ahead of the clock, the branch
               // throws without sending any request.
               if (retryState.nextRetryTimeMillis > System.currentTimeMillis()) {
                  throw new FirebaseException("Too many attempts.");
               }
               String projectId = (String) client.projectId;
               String appId = (String) client.appId;
               String apiKey = (String) client.apiKey;
               // Example: project p1, app a1 and key k give a path ending in
               // /v1/projects/p1/apps/a1:generatePlayIntegrityChallenge?key=k.
               String url = StringBuilders.of("https://firebaseappcheck.googleapis.com/v1/projects/", projectId, "/apps/", appId,
                     ":generatePlayIntegrityChallenge?key=").append(apiKey).toString();
               String response = client.makeNetworkRequest(new URL(url), body, retryState, false);
               JSONObject object = new JSONObject(response);
               // optString returns an empty string for an absent key, and nullIfEmpty turns that
               // into null, so a missing or empty challenge or ttl throws below.
               String challenge = StringChecks.nullIfEmpty(object.optString("challenge"));
               String ttl = StringChecks.nullIfEmpty(object.optString("ttl"));
               if (challenge == null || ttl == null) {
                  throw new FirebaseException("Unexpected server response.");
               }
               // Only the challenge goes into the result; the ttl is checked for presence and then
               // dropped.
               IntegrityChallenge result = new IntegrityChallenge();
               result.challenge = challenge;
               return result;
            }
            // Tag 9 returns whatever the supplier yields.
            case 9:
               return ((ValueSupplier) this.payload).get();
            case 10: {
               // Tag 10 fetches crash-reporting settings over HTTP. An IOException is logged and
               // the branch returns null instead of throwing.
               SettingsFetcher fetcher = (SettingsFetcher) ((SettingsLoader) this.payload).fetcher;
               SettingsHttpCall spiCall = (SettingsHttpCall) fetcher.spiCall;
               SettingsQuery query = (SettingsQuery) fetcher.request;
               spiCall.getClass();
               CrashlyticsWorkers.b();
               Object settings = null;
               try {
                  // Query parameters are derived from the query, and the query's headers are
                  // applied to the request before it runs.
                  HashMap params = SettingsHttpCall.queryParams(query);
                  HttpRequest request = spiCall.createRequest(params);
                  SettingsHttpCall.applyHeaders(request, query);
                  String requestMessage = "Requesting settings from ".concat(spiCall.url);
                  // Levels 3 and 2 are Android's DEBUG and VERBOSE, so the URL and the parameters
                  // are logged only when those levels are enabled for the tag.
                  if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                     Log.d("FirebaseCrashlytics", requestMessage, null);
                  }
                  String paramsMessage = "Settings query params were: " + params;
                  if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                     Log.v("FirebaseCrashlytics", paramsMessage, null);
                  }
                  // The call object turns the executed response into the settings result, which
                  // may be null.
                  settings = spiCall.handleResponse(request.execute());
               } catch (IOException e) {
                  Log.e("FirebaseCrashlytics", "Settings request failed.", e);
               }
               return settings;
            }
            case 11:
               return UnityAdManagerBannerView.f((UnityAdManagerBannerView) this.payload);
            case 12:
               return UnityAdManagerInterstitialAd.d((UnityAdManagerInterstitialAd) this.payload);
            case 13: {
               WebViewRendererBoundaryInterface boundary = (WebViewRendererBoundaryInterface) this.payload;
               WebViewRenderProcessImpl impl = new WebViewRenderProcessImpl();
               impl.a = boundary;
               return impl;
            }
            case 14:
               return com.vungle.ads.internal.session.b.a((File) this.payload);
            case 15: {
               // Restores the cached token and profile, then runs the SDK's post-initialization steps.
               com.facebook.s callback = (com.facebook.s) this.payload;
               com.facebook.t sdkInstance = com.facebook.t.a;
               com.facebook.c profileManagerCompanion = com.facebook.i.f;
               com.facebook.g tokenManager = com.facebook.g.f.v();
               SharedPreferences preferences = tokenManager.b.a;
               AccessToken token;
               // A token is restored only if the cache key exists, holds a non-null string and
               // that string parses as JSON; in every other case token stays null and nothing is
               // set.
               if (preferences.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                  String cachedToken = preferences.getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
                  if (cachedToken != null) {
                     try {
                        JSONObject object = new JSONObject(cachedToken);
                        Date expiryDefault = AccessToken.m;
                        token = com.facebook.appevents.h.n(object);
                     } catch (JSONException e) {
                        token = null;
                     }
                  } else {
                     token = null;
                  }
               } else {
                  token = null;
               }
               if (token != null) {
                  tokenManager.d(token, false);
               }

               // The cached profile follows the same pattern: an absent string or unparsable JSON
               // gives null, and the manager is left unchanged.
               com.facebook.i profileManager = profileManagerCompanion.x();
               String cachedProfile = ((com.facebook.d) profileManager.b).a
                     .getString("com.facebook.ProfileManager.CachedProfile", null);
               Profile profile;
               if (cachedProfile != null) {
                  try {
                     JSONObject object = new JSONObject(cachedProfile);
                     profile = new Profile(object);
                  } catch (JSONException e) {
                     profile = null;
                  }
               } else {
                  profile = null;
               }
               if (profile != null) {
                  profileManager.a(profile, false);
               }

               Date expiryDefault = AccessToken.m;
               // This runs only when h.r() is true and the profile manager holds no profile. If a
               // current token exists, its string is handed to v0.s, but if the repeated h.r()
               // check is false the profile is cleared instead.
               if (com.facebook.appevents.h.r() && (Profile) profileManagerCompanion.x().c == null) {
                  AccessToken currentToken = com.facebook.appevents.h.o();
                  if (currentToken != null) {
                     if (!com.facebook.appevents.h.r()) {
                        profileManagerCompanion.x().a(null, true);
                     } else {
                        String tokenString = currentToken.f;
                        com.facebook.internal.v0.s(new com.facebook.c(7), tokenString);
                     }
                  }
               }
               // The caller's callback, if one was given, runs after the token and profile are
               // restored and before event logging is set up.
               if (callback != null) {
                  callback.onInitialized();
               }

               Context context = com.facebook.t.a();
               String applicationId = com.facebook.t.d;
               String appEventsState = com.facebook.appevents.n.c_3;
               // When o0.c() is true, a logger job (IndexedRunnable tag 17) is queued on the
               // shared executor; a null executor is reported through
               // NullChecks.throwIllegalState.
               if (com.facebook.o0.c()) {
                  com.facebook.appevents.n eventsLogger = new com.facebook.appevents.n(context, applicationId);
                  ScheduledThreadPoolExecutor executor = com.facebook.appevents.n.b();
                  if (executor == null) {
                     NullChecks.throwIllegalState("Required value was null.");
                     return null;
                  }
                  executor.execute(new IndexedRunnable(17, context, eventsLogger));
               }

               // This block is skipped once the class is in CrashShield's crash set; any throwable
               // inside is handed to CrashShield rather than thrown.
               if (!CrashShield.crashingObjects.contains(com.facebook.o0.class)) {
                  try {
                     Context appContext = com.facebook.t.a();
                     // Flag 128 is PackageManager.GET_META_DATA, which makes metaData available; a
                     // missing package is silently ignored.
                     ApplicationInfo applicationInfo = appContext.getPackageManager()
                           .getApplicationInfo(appContext.getPackageName(), 128);
                     applicationInfo.getClass();
                     BaseBundle metaData = applicationInfo.metaData;
                     if (metaData != null
                           && metaData.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)) {
                        com.facebook.appevents.n eventsLogger = new com.facebook.appevents.n(appContext, null);
                        Bundle bundle = new Bundle();
                        // Without the URL scheme set up, the warning is both logged and added to
                        // the event bundle; the event itself is sent only when o0.c() holds.
                        if (!com.facebook.internal.v0.A()) {
                           bundle.putString("SchemeWarning",
                                 "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                           Log.w("com.facebook.o0",
                                 "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                        }
                        if (com.facebook.o0.c()) {
                           eventsLogger.e("fb_auto_applink", bundle);
                        }
                     }
                  } catch (PackageManager.NameNotFoundException e) {
                  } catch (Throwable e) {
                     CrashShield.handleThrowable(com.facebook.o0.class, e);
                  }
               }

               Context applicationContext = com.facebook.t.a().getApplicationContext();
               applicationContext.getClass();
               com.facebook.appevents.n eventsLogger = new com.facebook.appevents.n(applicationContext, null);
               // The same crash-set guard, here keyed on the logger instance, wraps the flush call
               // with reason EXPLICIT.
               if (!CrashShield.crashingObjects.contains(eventsLogger)) {
                  try {
                     com.facebook.appevents.f flushQueue = com.facebook.appevents.i.a;
                     com.facebook.appevents.i.c(com.facebook.appevents.q.EXPLICIT);
                  } catch (Throwable e) {
                     CrashShield.handleThrowable(eventsLogger, e);
                  }
               }
               return null;
            }
            default:
               // Any tag outside 0 to 15 lands here and needs a Function0 payload.
               return com.vungle.ads.internal.embeddedbrowser.n.a((Function0) this.payload);
         }
      } catch (Throwable thrown) {
         // Rethrown as is, so call() can raise checked exceptions beyond its throws clause without
         // wrapping them.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * General constructor: the caller must pair the payload type with its tag, since call() checks
    * the type only by casting.
    */
   public DispatchCallable(Object payload, int taskId) {
      this.taskId = taskId;
      this.payload = payload;
   }

   // Rethrows any throwable without wrapping it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original object is thrown unchanged; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
