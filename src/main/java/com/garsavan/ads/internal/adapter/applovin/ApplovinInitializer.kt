package com.garsavan.ads.internal.adapter.applovin

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.garsavan.ads.internal.adapter.InitAdapter
import com.garsavan.ads.mediation.GarsavanCmpFlowSettings
import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The AppLovin SDK is fetched through sdkProvider on every use rather than held.
 */
class ApplovinInitializer(
    private val sdkProvider: () -> AppLovinSdk,
    store: AdStore,
) : InitAdapter {

    // CMP flow settings applied to the AppLovin SDK before it initializes.
    @Volatile
    var cmpFlowSettings: GarsavanCmpFlowSettings? = null

    // MAX takes the country code from its own configuration, so a reported one is not kept.
    override fun updateCountryCode(countryCode: String) {}

    override val countryCode: String
        get() {
            // For example, "us" becomes "US".
            return sdkProvider().configuration.countryCode.uppercase()
        }

    /**
     * The lazy reads initializedFlow only on first access, after construction has assigned it; it
     * must not be read during construction.
     */
    private val initializationStateLazy = lazy { initializedFlow }
    override val initializationState: StateFlow<Boolean> get() = initializationStateLazy.value

    // Set by ApplovinSdkInitListener when the SDK completes a fresh initialization.
    @JvmField
    internal val initializedFlow = MutableStateFlow(false)

    // Called on the main thread once the SDK, and with it the CMP flow of its terms and privacy
    // policy settings, has initialized; it gets the country code.
    @Volatile
    var initCallback: ((String) -> Unit)? = null

    /**
     * Both paths mark the state true and post initCallback: this one when the SDK is already
     * initialized, the other through ApplovinSdkInitListener.
     */
    override suspend fun initialize(sdkKey: String, userId: String): Result<Unit> {
        val initialized = sdkProvider().isInitialized

        if (initialized) {
            GarsavanLogger.debug(
                tag = ApplovinInitializer::class.java.simpleName,
                message = "Applovin SDK already initialized, returning"
            )
            initializedFlow.value = true
            initCallback?.let {
                // Posted to the main looper, so initCallback runs on the main thread whichever
                // thread resumed this coroutine.
                Handler(Looper.getMainLooper()).post {
                    it(countryCode)
                }
            }
            val config = sdkProvider().configuration
            return Result.success(Unit)
        }

        // Suspends until the SDK's completion callback fires; if the caller is cancelled first,
        // that later resume has no effect.
        suspendCancellableCoroutine<AppLovinSdkConfiguration> { cont ->
            GarsavanLogger.debug(
                tag = ApplovinInitializer::class.java.simpleName,
                message = "Initializing Applovin SDK"
            )

            // Settings must be set before initialize is called below to apply to this
            // initialization.
            val settings = sdkProvider().settings
            settings.userIdentifier = userId
            settings.setVerboseLogging(GarsavanLogger.forceLogging)

            // Apply the CMP flow settings before the SDK initializes; a failure here does not abort initialization.
            cmpFlowSettings?.takeIf { it.enabled }?.let { cmp ->
                try {
                    val flowSettings = sdkProvider().settings.termsAndPrivacyPolicyFlowSettings
                    flowSettings.isEnabled = true
                    flowSettings.setShowTermsAndPrivacyPolicyAlertInGdpr(cmp.showTermsAndPrivacyPolicyAlertInGdpr)
                    cmp.privacyPolicyUri?.let { flowSettings.privacyPolicyUri = Uri.parse(it) }
                    cmp.termsOfServiceUri?.let { flowSettings.termsOfServiceUri = Uri.parse(it) }
                    cmp.debugUserGeography?.let { flowSettings.debugUserGeography = it }
                    GarsavanLogger.debug(
                        tag = ApplovinInitializer::class.java.simpleName,
                        message = "Applied CMP flow settings: $cmp",
                    )
                } catch (e: Throwable) {
                    // Any Throwable is logged and swallowed, so initialization still goes ahead.
                    GarsavanLogger.logError(
                        tag = ApplovinInitializer::class.java.simpleName,
                        message = "Failed to apply CMP flow settings: ${e.message}",
                        throwable = e,
                    )
                }
            }

            val initConfig = AppLovinSdkInitializationConfiguration
                .builder(sdkKey, DependencyContainer.getContext)
                .setMediationProvider("max")
                .setTestDeviceAdvertisingIds(listOf())
                .build()

            sdkProvider().initialize(initConfig, ApplovinSdkInitListener(this, cont))
        }
        // Both paths return success; no failure result is produced here.
        return Result.success(Unit)
    }

}
