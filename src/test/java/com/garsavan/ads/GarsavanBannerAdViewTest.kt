package com.garsavan.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 9 with MAX: a banner made through GarsavanSdk.ads loads and reports onAdLoadSuccess, and one
 * whose ad unit the stand-in doesn't fill reports onAdLoadFailed. A sandbox of its own, as the
 * SDK's singletons keep the first configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.banner"])
class GarsavanBannerAdViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("defaultGroup", "HOLDOUT")
    }).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        while (!condition() && System.currentTimeMillis() - start < 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private class Recorder : GarsavanAdsAdViewCallback {
        val events = mutableListOf<String>()
        override fun onAdLoadSuccess(ad: GarsavanAd) { events += "loaded ${ad.adUnitId}" }
        override fun onAdLoadFailed(error: GarsavanAdError) { events += "failed ${error.adUnitId}" }
        override fun onAdClicked(ad: GarsavanAd) { events += "clicked" }
        override fun onAdRevenuePaid(ad: GarsavanAd) { events += "revenue ${ad.revenue}" }
    }

    @Test
    fun bannerLoadsAndNofillBannerFails() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        var initialized = false
        GarsavanSdk.initialize(
            context,
            GarsavanInitConfig("test-api-key", "test-app", "user-1", mapOf("CUSTOM_DOMAIN" to backend.baseUrl)),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, "max-key", emptyMap()),
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) { initialized = true }
            },
        )
        idleUntil { initialized }
        assertTrue(initialized)

        val filled = Recorder()
        val banner = GarsavanSdk.ads.createBannerAdView("banner-unit")
        banner.setListener(filled)
        banner.load()
        idleUntil { filled.events.size >= 2 }
        assertEquals(listOf("loaded banner-unit", "revenue 0.002"), filled.events)

        val unfilled = Recorder()
        val nofill = GarsavanSdk.ads.createBannerAdView("banner-nofill")
        nofill.setListener(unfilled)
        nofill.load()
        idleUntil { unfilled.events.isNotEmpty() }
        assertEquals(listOf("failed banner-nofill"), unfilled.events)

        banner.destroy()
        nofill.destroy()
    }
}
