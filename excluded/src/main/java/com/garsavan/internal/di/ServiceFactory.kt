package com.garsavan.internal.di

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.applovin.sdk.AppLovinSdk
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.PrivacySettingsImpl
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.internal.backend.model.BuilderAction
import com.garsavan.internal.backend.model.ValueProvider
import com.garsavan.internal.service.EmptyServiceStub
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.util.StateHolder
import com.garsavan.unity_bridge.UnityBridge
import com.moloco.sdk.internal.c0
import com.moloco.sdk.internal.e0
import com.moloco.sdk.internal.ortb.model.e1
import com.moloco.sdk.internal.ortb.model.u
import com.moloco.sdk.internal.t
import com.moloco.sdk.internal.w0
import com.moloco.sdk.service_locator.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import unnamed.BuilderFunctions
import unnamed.CapturedRunnable
import unnamed.EnumsKt
import unnamed.WorkerThread

/** Creates SDK and bundled-library dependencies, selected by [kind]. */
internal class ServiceFactory(@JvmField val kind: Int) : Function0<Any?> {

  /**
   * Each kind yields one dependency; kind 28 and any unknown kind return Unit.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> SdkComponent.activityProvider?.invoke()
    // A missing device id becomes an empty string, never null.
    1 -> SdkComponent.deviceInfoProvider.deviceId() ?: ""
    2 -> EmptyServiceStub()
    3 -> AppLovinSdk.getInstance(SdkComponent.appContext())
    4 -> ApplovinInitializer(SdkComponent.appLovinSdkProvider, ValueProvider(14))
    5 -> ServiceIdentifier()
    // A new privacy settings object starts with both consent flags false.
    6 -> PrivacySettingsImpl().apply { consent = ConsentSnapshot(false, false) }
    7 -> SdkComponent.activityReference?.get()
    8 -> SdkComponent.sdkState
    9 -> Handler(Looper.getMainLooper())
    // The holder is returned at once, without waiting for the worker thread started here.
    10 -> {
      val holder = StateHolder()
      WorkerThread(CapturedRunnable(holder, 11)).start()
      holder
    }
    11 -> UnityBridge.sessionCallbacks()
    12 -> UnityBridge.configCallbacks()
    13 -> UnityBridge.adCallbacks()
    14 -> UnityBridge.Mediation.callbacks()
    15 -> SdkComponent.sdkSettings
    16 -> com.moloco.sdk.acm.http.f(com.moloco.sdk.acm.http.b.a, com.moloco.sdk.acm.http.b.b)
    17 -> BuilderFunctions.build(BuilderAction(4))
    18 -> {
      // Building a Main-dispatcher scope can throw when no main dispatcher is available; this kind
      // then returns null.
      val result = runCatching { CoroutineScope(Dispatchers.Main) }
      val error = result.exceptionOrNull()
      // The warning is logged only when com.moloco.sdk.acm.services.f.d is true.
      if (error != null && com.moloco.sdk.acm.services.f.d) {
        Log.w(
          "ACM",
          "Main dispatcher unavailable [process=" + com.moloco.sdk.acm.services.f.b + "]; logger listeners disabled",
          error,
        )
      }
      result.getOrNull()
    }
    19 -> w0(l.b())
    20 -> {
      val baseValue = t.c
      val primary = com.moloco.sdk.internal.ortb.model.l(baseValue)
      val secondary = com.moloco.sdk.internal.ortb.model.f(baseValue)
      val tertiary = com.moloco.sdk.internal.ortb.model.b(baseValue)
      com.moloco.sdk.internal.ortb.model.d(primary, primary, secondary, tertiary, u())
    }
    21 -> Build.VERSION.SDK_INT
    22 -> com.moloco.sdk.internal.u(l.b())
    23 -> com.moloco.sdk.internal.ortb.d(e0.a.value)
    // The serial names pair with values() by position, so both arrays must match its length and
    // order.
    24 -> EnumsKt.createAnnotatedEnumSerializer(
      "com.moloco.sdk.internal.ortb.model.VerticalAlignment",
      com.moloco.sdk.internal.ortb.model.o.values(),
      arrayOf("top", "center", "bottom"),
      arrayOf<Array<Annotation>?>(null, null, null),
      null,
    )
    25 -> EnumsKt.createAnnotatedEnumSerializer(
      "com.moloco.sdk.internal.ortb.model.HorizontalAlignment",
      e1.values(),
      arrayOf("start", "center", "end", "left", "right"),
      arrayOf<Array<Annotation>?>(null, null, null, null, null),
      null,
    )
    // Kind 26 wraps factory 28, whose invoke returns Unit.
    26 -> p(ServiceFactory(28))
    27 -> p(ServiceFactory(29), c0(0), c0(1))
    28 -> Unit
    else -> Unit
  }
}
