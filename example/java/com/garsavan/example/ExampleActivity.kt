/*
 * Drives the SDK the way an integrating app would. onCreate reads its settings from the intent
 * extras, sets both privacy flags and calls initialize, and all later work starts from the init
 * callback. That callback logs the analytics events and, only when a mediation is configured,
 * builds the ad layout. It then chains the fullscreen shows through Printer callbacks, whose end
 * hooks start the next step. The finished flag is the only state the host polls, and adViews keeps
 * the views so that onDestroy can release them.
 */
package com.garsavan.example

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType

/**
 * The host app's part: initializes the SDK as an app does and makes each analytics call. Its
 * settings come in the launching intent's extras. When they name a mediation type and key, the SDK
 * starts with that mediation, and the activity then loads and shows two interstitials and two
 * rewarded ads, one after the other, and puts a banner and an MREC in its layout.
 */
class ExampleActivity : Activity() {

    /** Set once every step has called back; the host then sends the app to the background. */
    @Volatile
    var finished = false
        private set

    /**
     * Holds every view that showAds adds, so onDestroy can destroy each one; it stays empty when
     * no mediation was set.
     */
    private val adViews = mutableListOf<GarsavanAdView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without extras still runs, because the empty Bundle makes each lookup fall back
        // to its default.
        val extras = intent.extras ?: Bundle()
        // A missing apiKey, appId or baseUrl arrives as an empty string, and a missing userId as
        // null. baseUrl becomes the CUSTOM_DOMAIN parameter, which is how ExampleHost points the
        // SDK at its backend.
        val config = GarsavanInitConfig(
            extras.getString("apiKey", ""),
            extras.getString("appId", ""),
            extras.getString("userId"),
            mapOf("CUSTOM_DOMAIN" to extras.getString("baseUrl", "")),
        )
        val mediationType = extras.getString("mediationType")
        val mediationKey = extras.getString("mediationKey")
        // Mediation is set only when both the type and the key are present. With either one
        // missing, the init callback marks the run finished without loading any ad.
        val mediation = if (mediationType != null && mediationKey != null) {
            // valueOf throws IllegalArgumentException unless the string matches a constant name
            // exactly, so "max" or "levelplay" would crash onCreate.
            GarsavanMediationInfo(GarsavanMediationType.valueOf(mediationType), mediationKey, emptyMap())
        } else {
            null
        }
        GarsavanAds.privacySettings.setHasUserConsent(true, this)
        GarsavanAds.privacySettings.setDoNotSell(false, this)
        GarsavanSdk.initialize(this, config, mediation, object : GarsavanInitCallback {
            override fun onInit(response: GarsavanInitResponse) {
                println("onInit: $response")
                logAnalytics()
                // Without mediation there is nothing to wait for, so finished is set right after
                // analytics. With mediation it is set only at the end of the rewarded chain in
                // showAds.
                if (mediation == null) finished = true else showAds(extras)
                // Runs after showAds returns, and showAds only starts the first loads, so these
                // MAX utility calls never wait for an ad.
                if (mediation?.mediationType == GarsavanMediationType.MAX) {
                    val max = GarsavanSdk.ads.max
                    println("max: country=${max.countryCode} tablet=${max.isTablet} cmp=${max.hasSupportedCmp()}")
                    max.trackEvent("example_started", mapOf("source" to "example"))
                }
            }
        })
    }

    override fun onDestroy() {
        // Releases each view that showAds created; with no mediation the list is empty and nothing
        // happens.
        adViews.forEach { it.destroy() }
        super.onDestroy()
    }

    /**
     * Makes one call of each analytics method in a fixed order, passing null wherever an optional
     * payload or field is left out, which matches the count of seven that it prints.
     */
    private fun logAnalytics() {
        val analytics = GarsavanSdk.analytics
        analytics.logInstallEvent("""{"campaign":"example"}""")
        analytics.logSessionStartEvent(null)
        analytics.logCustomEvent("level_complete", """{"level":3}""")
        analytics.logFullStateUpdateEvent("""{"coins":120,"level":3}""")
        analytics.logPartialStateUpdateEvent("""{"coins":95}""")
        analytics.logImpressionEvent(0.0123, "banner", "max", "admob", "home", null)
        analytics.logPurchaseEvent("coins_100", "USD", 0.99, "success", null, "order-1", null)
        println("analytics: seven events logged")
    }

    /**
     * The banner and the MREC load beside the fullscreen ads: two interstitials are shown, then two
     * rewarded ads.
     */
    private fun showAds(extras: Bundle) {
        val ads = GarsavanSdk.ads
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // This new vertical layout replaces the content view, so the banner sits above the MREC in
        // the order they are added.
        setContentView(layout)
        // As with the mediation SDKs' own views, the app gives each view its format's size in dp.
        fun addAdView(name: String, view: GarsavanAdView, widthDp: Int, heightDp: Int) {
            // Converts dp to pixels. At density 1.5 the banner's 320x50 dp becomes 480x75 px. At
            // density 2.625 its 50 dp height becomes 131.25, which toInt truncates to 131.
            val density = resources.displayMetrics.density
            // The listener is set before load() so that the first load result already reaches the
            // Printer.
            view.setListener(Printer(name))
            layout.addView(view, LinearLayout.LayoutParams((widthDp * density).toInt(), (heightDp * density).toInt()))
            view.load()
            adViews += view
        }
        // The banner and MREC Printers keep the default hooks, so their results only print and
        // never affect finished.
        addAdView("banner", ads.createBannerAdView(extras.getString("bannerAdUnitId", "")), 320, 50)
        addAdView("mrec", ads.createMrecAdView(extras.getString("mrecAdUnitId", "")), 300, 250)

        val interstitialId = extras.getString("interstitialAdUnitId", "")
        val rewardedId = extras.getString("rewardedAdUnitId", "")
        // The nesting makes the rewarded chain start only after the second interstitial's show
        // ends or its load fails. finished becomes true only after the second rewarded ad does the
        // same.
        showTwice("interstitial", { ads.loadInterstitial(interstitialId, it) }, { ads.showInterstitial(this, interstitialId, "example", null, it) }) {
            showTwice("rewarded", { ads.loadRewarded(rewardedId, it) }, { ads.showRewarded(this, rewardedId, "example", null, it) }) {
                finished = true
            }
        }
    }

    /**
     * Loads an ad of one format and shows it; once it is hidden, loads again as an app does and
     * shows the next ad (for a trial user the SDK's loader has already started it), then runs [next].
     */
    private fun showTwice(name: String, load: (Printer) -> Unit, show: (Printer) -> Unit, next: () -> Unit) {
        // On load, this second Printer shows its ad; when that show ends or its load fails, it
        // runs next.
        val second = Printer("$name 2", show, next)
        // Trace: load(first) succeeds, so show(first) runs. When first is hidden, fails to show,
        // or fails to load, load(second) runs. When second loads, show(second) runs, and its hide,
        // show failure or load failure runs next. A failure anywhere still moves the chain on.
        load(Printer("$name 1", show) { load(second) })
    }

    /** Prints each callback of one ad; [onLoaded] runs on its load, [onEnd] when its show ends or its load fails. */
    private class Printer(
        val name: String,
        val onLoaded: (Printer) -> Unit = {},
        val onEnd: () -> Unit = {},
    ) : GarsavanAdsShowCallback, GarsavanAdsAdViewCallback {

        override fun onAdLoadSuccess(ad: GarsavanAd) {
            println("$name onAdLoadSuccess: ${ad.adUnitId} revenue=${ad.revenue} network=${ad.networkName}")
            // For fullscreen Printers onLoaded is the show lambda, and it passes this same Printer
            // as the show callback, so one Printer sees both its load events and its show events.
            onLoaded(this)
        }

        override fun onAdLoadFailed(error: GarsavanAdError) {
            println("$name onAdLoadFailed: ${error.adUnitId} ${error.message}")
            // A failed load ends this ad's step as well, so the chain moves on without any show.
            onEnd()
        }

        override fun onAdShowSuccess(ad: GarsavanAd) = println("$name onAdShowSuccess: ${ad.adUnitId}")

        override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) {
            println("$name onAdShowFailed: ${error.message}")
            // A failed show ends the step just as hiding would.
            onEnd()
        }

        override fun onAdClicked(ad: GarsavanAd) = println("$name onAdClicked: ${ad.adUnitId}")

        override fun onAdHidden(ad: GarsavanAd) {
            println("$name onAdHidden: ${ad.adUnitId}")
            // Hiding is the normal end of a show, and here it starts the next step.
            onEnd()
        }

        override fun onAdRewarded(ad: GarsavanAd) = println("$name onAdRewarded: ${ad.adUnitId}")

        override fun onAdRevenuePaid(ad: GarsavanAd) = println("$name onAdRevenuePaid: ${ad.adUnitId} revenue=${ad.revenue}")
    }
}
