/*
 * Plays the game's side against UnityBridge. A chain of local callbacks carries the run from init
 * to the interstitial load, then to its show and then to the banner. Each bridge call is issued
 * from inside the previous step's callback, so nothing loads before init answers. The done flag,
 * set by the banner's load, tells the test when to stop pumping the main looper. After the
 * banner's layout is printed, stopping the activity starts the upload that the final loop waits
 * for.
 */
package com.garsavan.example

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitResponse
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.stubs.BackendStub
import com.garsavan.unity_bridge.UnityBridge
import com.unity3d.player.UnityPlayer
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Does Unity's part under Robolectric: the game's activity becomes `UnityPlayer.currentActivity`,
 * and the SDK is reached only through [UnityBridge]'s static methods with the JSON that Unity's
 * side passes. Starts the backend stand-in from `-Dexample.settings`, initializes with MAX
 * mediation, logs an event, loads and shows an interstitial, creates and shows a banner at a
 * position, prints each callback and the banner's layout, then what the backend received.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(sdk = [35])
class UnityExampleHost {

    @Test
    fun run() {
        // Defaults to the Unity sample settings, not the file that ExampleHost reads.
        val path = System.getProperty("example.settings") ?: "example/unity-settings.sample.json"
        val settings = Json.parseToJsonElement(File(path).readText()).jsonObject
        // getValue throws NoSuchElementException for a missing key. So, unlike in ExampleHost,
        // every setting read here is required: apiKey, appId, userId, mediationKey and both ad
        // unit ids.
        fun setting(key: String) = settings.getValue(key).jsonPrimitive.content
        val backend = BackendStub(settings).start()
        val context = RuntimeEnvironment.getApplication()
        // Same process lifecycle and network setup as in ExampleHost.
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, context)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        // A plain Activity plays the game's activity, and setup() takes it through onResume.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Assigned before any bridge call, since the bridge's show and banner calls below take no
        // activity of their own.
        UnityPlayer.currentActivity = controller.get()
        val interstitial = setting("interstitialAdUnitId")
        val banner = setting("bannerAdUnitId")
        // Read by the wait loop and written from a main-thread callback. Under Robolectric those
        // callbacks run inside looper.idleFor on this same thread.
        var done = false

        // Declared before loadCallback, which refers to it; a Kotlin local value must exist before
        // an object that captures it.
        val showCallback = object : GarsavanAdsShowCallback {
            override fun onAdShowSuccess(ad: GarsavanAd) = println("interstitial onAdShowSuccess: ${ad.adUnitId}")
            override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) = println("interstitial onAdShowFailed: $error")
            override fun onAdClicked(ad: GarsavanAd) = println("interstitial onAdClicked")
            override fun onAdRewarded(ad: GarsavanAd) = println("interstitial onAdRewarded")
            override fun onAdRevenuePaid(ad: GarsavanAd) = println("interstitial onAdRevenuePaid: ${ad.revenue}")
            override fun onAdHidden(ad: GarsavanAd) {
                println("interstitial onAdHidden")
                // Hiding the interstitial starts the banner step. A failed show only prints, so
                // done stays false until the 30 s limit.
                UnityBridge.createBannerWithPosition(banner, "bottom_center", bannerCallback { done = true })
                UnityBridge.showBanner(banner)
            }
        }
        // A failed load only prints, so the run then waits the full 30 s before it continues.
        val loadCallback = object : GarsavanAdsLoadCallback {
            override fun onAdLoadSuccess(ad: GarsavanAd) {
                // Readiness is read inside the success callback, so it reports the state right
                // after the load.
                println("interstitial onAdLoadSuccess: ${ad.adUnitId}, ready=${UnityBridge.isInterstitialReady(interstitial)}")
                UnityBridge.showInterstitial(interstitial, "level_end", null, showCallback)
            }
            override fun onAdLoadFailed(error: GarsavanAdError) = println("interstitial onAdLoadFailed: $error")
        }
        val initCallback = object : GarsavanInitCallback {
            override fun onInit(response: GarsavanInitResponse) {
                println("onInit: $response")
                // Both calls run in the init callback, so the event and the first load follow
                // initialization.
                UnityBridge.logCustomEvent("level_complete", """{"level":3}""")
                UnityBridge.loadInterstitial(interstitial, -1.0, loadCallback)
            }
        }

        // Builds the ids at the top level and the backend URL under parameters.CUSTOM_DOMAIN, the
        // same shape as ExampleActivity's config map.
        val initConfigJson = buildJsonObject {
            put("apiKey", setting("apiKey"))
            put("appId", setting("appId"))
            put("userId", setting("userId"))
            putJsonObject("parameters") { put("CUSTOM_DOMAIN", backend.baseUrl) }
        }.toString()
        // The mediation type is fixed to MAX; only the key comes from the settings.
        val mediationInfoJson = buildJsonObject {
            put("mediationType", "MAX")
            put("key", setting("mediationKey"))
        }.toString()
        println("initializeWithUnitySdkVersion: $initConfigJson $mediationInfoJson")
        UnityBridge.initializeWithUnitySdkVersion(initConfigJson, mediationInfoJson, initCallback, null, null, "2.5.3")

        val looper = shadowOf(Looper.getMainLooper())
        val start = System.currentTimeMillis()
        // The same pump as in ExampleHost but with 20 ms sleeps. It stops once the banner has
        // loaded or after 30 s.
        while (!done && System.currentTimeMillis() - start < 30_000) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // One more 100 ms of looper time runs main-thread work queued after the banner's load
        // callback before the layout is read.
        looper.idleFor(Duration.ofMillis(100))
        println("banner layout: " + UnityBridge.getBannerLayout(banner))

        // The game goes to the background, which flushes the queued events.
        controller.pause().stop()
        val flushStart = System.currentTimeMillis()
        // Waits at least 2 s and until any event is stored, giving up after 30 s. Events stored at
        // 0.5 s still wait until 2 s, and with none at all the loop stops at 30 s.
        while (backend.events().isEmpty() || System.currentTimeMillis() - flushStart < 2_000) {
            if (System.currentTimeMillis() - flushStart > 30_000) break
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        println("backend received:")
        backend.printReceived()
        println("events stored: " + backend.events().map { it["eventType"]?.jsonPrimitive?.content })
        backend.stop()
    }

    /**
     * Only a successful load runs onLoaded; a failed load prints and leaves done false.
     */
    private fun bannerCallback(onLoaded: () -> Unit) = object : GarsavanAdsAdViewCallback {
        override fun onAdLoadSuccess(ad: GarsavanAd) {
            println("banner onAdLoadSuccess: ${ad.adUnitId}")
            onLoaded()
        }
        override fun onAdLoadFailed(error: GarsavanAdError) = println("banner onAdLoadFailed: $error")
        override fun onAdClicked(ad: GarsavanAd) = println("banner onAdClicked")
        override fun onAdRevenuePaid(ad: GarsavanAd) = println("banner onAdRevenuePaid: ${ad.revenue}")
    }
}
