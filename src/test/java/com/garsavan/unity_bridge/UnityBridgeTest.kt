/*
 * Exercises UnityBridge only through its static methods, against a BackendStub and an activity set
 * as UnityPlayer.currentActivity. The init JSON's CUSTOM_DOMAIN points the SDK at the stub. The
 * interstitial and banner steps wait on callback recorders with idleUntil, and the banner's
 * reported layout is compared with the on-screen size of the layer the bridge added. Order
 * matters: the analytics and ad calls follow a finished init, and the final check reads every
 * event the stub got, in order.
 */
package com.garsavan.unity_bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSmartFloors
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport
import com.garsavan.ads.AdsTestSupport.Recorder
import com.garsavan.ads.AdsTestSupport.idleUntil
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.stubs.BackendStub
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Unity bridge, driven only through its static methods as Unity's side drives it: init with the
 * JSON that Unity passes (MAX mediation), an analytics call carrying the Unity SDK version, an
 * interstitial loaded and shown, and a banner created at a position, shown, laid out, hidden and
 * destroyed on UnityPlayer.currentActivity. One test in a sandbox of its own, as the SDK's
 * singletons keep the first configuration and the bridge's banner manager its first activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.unity"])
class UnityBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The stub's apiKey matches the one in the init JSON.
     */
    private val backend = BackendStub(buildJsonObject { put("apiKey", "unity-api-key") }).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Records the banner callbacks Unity's side gets, in order. */
    private class BannerRecorder : GarsavanAdsAdViewCallback {
        /**
         * Appended in callback order; the test reads the first entries and the count.
         */
        val events = mutableListOf<String>()
        override fun onAdLoadSuccess(ad: GarsavanAd) { events += "loaded ${ad.adUnitId}" }
        override fun onAdLoadFailed(error: GarsavanAdError) { events += "failed ${error.adUnitId}" }
        override fun onAdClicked(ad: GarsavanAd) { events += "clicked ${ad.adUnitId}" }
        override fun onAdRevenuePaid(ad: GarsavanAd) { events += "revenue ${ad.adUnitId}" }
    }

    @Test
    fun initAnalyticsInterstitialAndBannerThroughTheBridge() {
        // The activity comes up before the connectivity change and before it is handed to the
        // bridge.
        val controller = AdsTestSupport.startActivity()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val activity = controller.get()
        // The bridge places its banners on this activity.
        UnityPlayer.currentActivity = activity

        // Init with the JSON Unity passes.
        val responses = mutableListOf<GarsavanInitResponse>()
        val initConfigJson = """{"apiKey":"unity-api-key","appId":"unity-app","userId":"unity-user",""" +
            """"parameters":{"CUSTOM_DOMAIN":"${backend.baseUrl}"}}"""
        UnityBridge.initializeWithUnitySdkVersion(initConfigJson, """{"mediationType":"MAX","key":"max-key"}""",
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) { responses += response }
            }, null, null, "1.2.0")
        idleUntil { responses.isNotEmpty() }
        // Exactly one callback, carrying the HOLDOUT group and the user id from the JSON.
        assertEquals(listOf(GarsavanInitResponse(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false), "unity-user")), responses)
        UnityBridge.logCustomEvent("level_complete", """{"level":3}""")

        // An interstitial loaded and shown through the bridge, the callbacks in order.
        val inter = Recorder()
        // Loads by unit id; the recorder gets the same callbacks Unity's side would.
        UnityBridge.loadInterstitial("unity-inter", -1.0, inter)
        idleUntil { inter.snapshot().isNotEmpty() }
        assertEquals(listOf("loaded unity-inter"), inter.snapshot())
        // Ready once the load callback has come.
        assertEquals(true, UnityBridge.isInterstitialReady("unity-inter"))
        UnityBridge.showInterstitial("unity-inter", "level_end", null, inter)
        // Showing runs through to hidden: five callbacks in all, counting the load.
        idleUntil { inter.snapshot().size == 5 }
        assertEquals(
            listOf("loaded unity-inter", "shown unity-inter", "revenue unity-inter", "clicked unity-inter", "hidden unity-inter"),
            inter.snapshot(),
        )

        // A banner at bottom center on the Unity activity, shown, with the layout the bridge reports.
        val banner = BannerRecorder()
        UnityBridge.createBannerWithPosition("unity-banner", "bottom_center", banner)
        UnityBridge.showBanner("unity-banner")
        idleUntil { banner.events.size >= 2 }
        // Only the first two callbacks are checked, as later ones may still come.
        assertEquals(listOf("loaded unity-banner", "revenue unity-banner"), banner.events.take(2))
        // Depth-first search of the activity's view tree for the banner the bridge attached.
        val adView = findAdView(activity.window.decorView)
        assertEquals(View.VISIBLE, adView.visibility)
        val layout = Json.parseToJsonElement(UnityBridge.getBannerLayout("unity-banner")).jsonObject
            .mapValues { it.value.jsonPrimitive.content.toInt() }
        val content = adView.parent as View // the bridge's full-screen layer over the content
        val density = activity.resources.displayMetrics.density
        // The content's top on screen in pixels, added to its height to find its bottom.
        val contentTop = IntArray(2).also { content.getLocationOnScreen(it) }[1]
        val contentWidthDp = Math.round(content.width / density)
        // Pixels to dp, rounded; with a content bottom of 640 dp, a 50 dp banner gives origin_y
        // 590.
        val contentBottomDp = Math.round((contentTop + content.height) / density)
        // Full width, the adaptive banner height, at the bottom of the content.
        assertEquals(mapOf("origin_x" to 0, "origin_y" to contentBottomDp - 50, "width" to contentWidthDp, "height" to 50), layout)

        UnityBridge.hideBanner("unity-banner")
        // Hiding takes effect on the main thread, so the test waits until the view is GONE.
        idleUntil { adView.visibility == View.GONE }
        assertEquals(View.GONE, adView.visibility)
        UnityBridge.destroyBanner("unity-banner")
        // Destroying detaches the view from its parent.
        idleUntil { adView.parent == null }
        assertEquals(null, adView.parent)
        // A banner that no longer exists gives an empty layout string.
        assertEquals("", UnityBridge.getBannerLayout("unity-banner"))

        // The backend gets the analytics event with the Unity SDK version and the ad events.
        AdsTestSupport.assertEventsAt(backend, controller,
            listOf("level_complete", "adReviewCreativeIdGenerated", "estimatedAdRevenue", "adClicked", "adHidden"))
        // single() fails the test if the custom event reached the stub anything but once.
        val event = backend.events().single { it["eventType"]?.jsonPrimitive?.content == "level_complete" }
        assertEquals("1.2.0", event["garsavanUnitySdk"]?.jsonPrimitive?.content)
        assertEquals("unity-app", event["appId"]?.jsonPrimitive?.content)
    }

    private fun findAdView(view: View): GarsavanAdView = checkNotNull(find(view)) { "no ad view on the activity" }

    /**
     * The first ad view in child order, or null when the tree holds none.
     */
    private fun find(view: View): GarsavanAdView? = when (view) {
        is GarsavanAdView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
