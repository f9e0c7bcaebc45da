package com.garsavan.internal.di

import android.os.Handler
import android.os.Looper

import com.applovin.sdk.AppLovinSdk
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.PrivacySettingsImpl
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.service.DebugPropertiesService
import com.garsavan.internal.service.ServiceIdentifier

/** Creates SDK and bundled-library dependencies, selected by [kind]. */
internal class ServiceFactory(@JvmField val kind: Int) : Function0<Any?> {

  /**
   * Each kind yields one dependency; any unknown kind returns Unit.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? = when (kind) {
    0 -> DependencyContainer.currentActivityProvider?.invoke()
    // A missing country code becomes an empty string, never null.
    1 -> DependencyContainer.deviceInfoProvider.getCountryCode() ?: ""
    2 -> DebugPropertiesService()
    3 -> AppLovinSdk.getInstance(DependencyContainer.getContext)
    4 -> ApplovinInitializer(DependencyContainer.applovinFunctionsCallback as () -> AppLovinSdk, AdStore(14))
    5 -> ServiceIdentifier()
    // A new privacy settings object starts with both consent flags false.
    6 -> PrivacySettingsImpl().apply { snapshot = ConsentSnapshot(false, false) }
    7 -> DependencyContainer.currentActivity?.get()
    8 -> DependencyContainer.remoteLogger
    9 -> Handler(Looper.getMainLooper())
    15 -> DependencyContainer.mediationType
    else -> Unit
  }
}
