/*
 * Checks that consent and do-not-sell, set on GarsavanAds.privacySettings before initialize, reach
 * the mediation SDK and the backend's load events. One helper sets both flags and initializes, and
 * waits for the init callback. Another helper loads an interstitial and fills the event batch
 * until a bidResponse reaches the backend. The MAX case also runs the CMP flow at init and for an
 * existing user, and exercises the ads.max wrapper. The LevelPlay case checks that the same
 * wrapper then ignores writes and returns defaults.
 */
package com.garsavan.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentDialogState
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentFlowUserGeography
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.ads.mediation.GarsavanCmpFlowSettings
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.stubs.BackendStub
import com.unity3d.mediation.LevelPlay
import java.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Consent and do-not-sell set before initializing reach the mediation stand-ins
 * and the load events; `ads.max` with MAX (CMP flow at init and for an existing user) and with
 * LevelPlay (defaults only). Each case initializes the SDK, so each has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrivacyAndMaxTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("defaultGroup", "HOLDOUT")
    }).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Adds an assert after idling, so a wait that ends without the condition holding fails right
     * here.
     */
    private fun idleUntil(condition: () -> Boolean) {
        AdsTestSupport.idleUntil(condition)
        assertTrue(condition())
    }

    /** Consent and do-not-sell as the app sets them, then an init that waits for its callback. */
    private fun consentThenInitialize(
        type: GarsavanMediationInfo.GarsavanMediationType,
        userId: String,
        cmpFlowSettings: GarsavanCmpFlowSettings? = null,
        onCmpFlowComplete: ((String) -> Unit)? = null,
    ) {
        // Gives the active network the internet capability before initialize runs.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The flags go in before initialize, so they have to be kept and handed on when mediation
        // starts.
        GarsavanAds.privacySettings.setHasUserConsent(true, context)
        GarsavanAds.privacySettings.setDoNotSell(true, context)
        var initResponse: GarsavanInitResponse? = null
        // CUSTOM_DOMAIN sends the SDK's requests to the local backend; the CMP settings and
        // completion callback pass through as given and are null for LevelPlay.
        GarsavanSdk.initialize(
            context,
            GarsavanInitConfig("test-api-key", "test-app", userId, mapOf("CUSTOM_DOMAIN" to backend.baseUrl)),
            GarsavanMediationInfo(type, "mediation-key", emptyMap()),
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) { initResponse = response }
            },
            cmpFlowSettings,
            onCmpFlowComplete,
        )
        // The init callback stores the response, so a non-null value means initialization
        // finished.
        idleUntil { initResponse != null }
        // The container hands the ad components the very instance the app set the flags on.
        assertSame(GarsavanAds.privacySettings, DependencyContainer.privacySettingsLazy.value)
    }

    /** Loads an interstitial and returns the load event (bidResponse) the backend received. */
    private fun loadEvent(adUnitId: String): JsonObject {
        // Stays null until a callback arrives; as only true ends the wait, a failed load keeps
        // waiting until the assert fails.
        var loaded: Boolean? = null
        GarsavanSdk.ads.loadInterstitial(adUnitId, object : GarsavanAdsLoadCallback {
            override fun onAdLoadSuccess(ad: GarsavanAd) { loaded = true }
            override fun onAdLoadFailed(error: GarsavanAdError) { loaded = false }
        })
        idleUntil { loaded == true }
        // Events go out in batches of ten: filler events fill the batch.
        idleUntil {
            GarsavanSdk.analytics.logCustomEvent("filler", null)
            backend.events().any { it.text("eventType") == "bidResponse" }
        }
        return backend.events().first { it.text("eventType") == "bidResponse" }
    }

    /**
     * Null when the key is absent or the value is not a string primitive.
     */
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    /**
     * Null when the key is absent or the value does not read as a boolean.
     */
    private fun JsonObject.flag(key: String) = this[key]?.jsonPrimitive?.booleanOrNull

    @Test
    @Config(instrumentedPackages = ["com.garsavan.sandbox.privacy.max"])
    fun withMaxConsentReachesAppLovinAndEventsAndTheCmpFlowsCallBack() {
        val countryCodes = mutableListOf<String>()
        // The CMP flow is enabled with GDPR as its debug geography; the trailing lambda collects
        // each country code the flow reports.
        consentThenInitialize(
            GarsavanMediationInfo.GarsavanMediationType.MAX,
            "user-privacy-max",
            GarsavanCmpFlowSettings(true, true, "https://example.test/privacy", "https://example.test/terms", ConsentFlowUserGeography.GDPR),
        ) { countryCodes += it }

        // AppLovin's own privacy settings read back both flags that were set before init.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(context))
        val event = loadEvent("inter-1")
        assertEquals(true, event.flag("hasUserConsent"))
        assertEquals(true, event.flag("doNotSell"))

        // The CMP flow settings reached AppLovin's terms-and-privacy flow before it initialized.
        val flow = AppLovinSdk.getInstance(context).settings.termsAndPrivacyPolicyFlowSettings
        assertTrue(flow.isEnabled)
        assertEquals("https://example.test/privacy", flow.privacyPolicyUri.toString())
        assertEquals(ConsentFlowUserGeography.GDPR, flow.debugUserGeography)
        idleUntil { countryCodes.isNotEmpty() }
        // Exactly one completion, with "US".
        assertEquals(listOf("US"), countryCodes)

        val max = GarsavanSdk.ads.max
        assertTrue(max.isSuccessfullyInitialized)
        assertTrue(max.hasSupportedCmp())
        assertTrue(max.hasUserConsent())
        assertTrue(max.isUserConsentSet)
        // The wrapper's country code is lowercase, unlike the "US" the CMP callback gave.
        assertEquals("us", max.countryCode)
        assertEquals(ConsentFlowUserGeography.GDPR, max.consentFlowUserGeography)
        assertEquals(ConsentDialogState.APPLIES, max.consentDialogState)
        // No consent status is recorded for purpose 1, so the answer is null.
        assertNull(max.getPurposeConsentStatus(1))
        // A write through the wrapper must reach the AppLovin SDK's settings.
        max.isMuted = true
        assertTrue(AppLovinSdk.getInstance(context).settings.isMuted)
        max.trackEvent("level_up", mapOf("level" to "3"))
        // trackEvent and showMediationDebugger only have to return without throwing.
        max.showMediationDebugger()

        // The existing-user CMP flow needs the current Activity and calls back without an error.
        Robolectric.buildActivity(Activity::class.java).setup()
        val cmpResults = mutableListOf<String?>()
        max.showCmpForExistingUserWithCallback { cmpResults += it }
        idleUntil { cmpResults.isNotEmpty() }
        // A single null result means the flow ended without an error.
        assertEquals(listOf<String?>(null), cmpResults)
    }

    @Test
    @Config(instrumentedPackages = ["com.garsavan.sandbox.privacy.levelplay"])
    fun withLevelPlayConsentReachesLevelPlayAndEventsAndMaxDoesNothing() {
        consentThenInitialize(GarsavanMediationInfo.GarsavanMediationType.LevelPlay, "user-privacy-lp")

        // LevelPlay gets consent directly, and do-not-sell as the string "true" under the
        // do_not_sell metadata key.
        assertEquals(true, LevelPlay.consent)
        assertEquals("true", LevelPlay.metaData["do_not_sell"])
        // LevelPlay has no consent to read back: the event carries the snapshot the app set.
        val event = loadEvent("inter-1")
        assertEquals(true, event.flag("hasUserConsent"))
        assertEquals(true, event.flag("doNotSell"))

        val max = GarsavanSdk.ads.max
        // Under LevelPlay the wrapper drops the write: isMuted stays false, and AppLovin's
        // settings stay unmuted.
        max.isMuted = true
        assertFalse(max.isMuted)
        assertFalse(AppLovinSdk.getInstance(context).settings.isMuted)
        assertFalse(max.isSuccessfullyInitialized)
        assertFalse(max.hasSupportedCmp())
        assertNull(max.countryCode)
        assertNull(max.consentDialogState)
        assertNull(max.getTcfVendorConsentStatus(1))
        // Exact comparison, with zero tolerance: a 320 width gives a height of 0.0.
        assertEquals(0.0, max.getAdaptiveBannerHeight(320.0), 0.0)
        Robolectric.buildActivity(Activity::class.java).setup()
        val cmpResults = mutableListOf<String?>()
        max.showCmpForExistingUserWithCallback { cmpResults += it }
        // Half a second passes with a live Activity, and the existing-user callback must still not
        // have been called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(cmpResults.isEmpty())
    }
}
