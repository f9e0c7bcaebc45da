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
 * starts with that mediation, and the activity then loads and shows one interstitial and one
 * rewarded ad and puts a banner in its layout.
 */
class ExampleActivity : Activity() {

    /** Set once every step has called back; the host then sends the app to the background. */
    @Volatile
    var finished = false
        private set

    private var banner: GarsavanAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val config = GarsavanInitConfig(
            extras.getString("apiKey", ""),
            extras.getString("appId", ""),
            extras.getString("userId"),
            mapOf("CUSTOM_DOMAIN" to extras.getString("baseUrl", "")),
        )
        val mediationType = extras.getString("mediationType")
        val mediationKey = extras.getString("mediationKey")
        val mediation = if (mediationType != null && mediationKey != null) {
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
                if (mediation == null) finished = true else showAds(extras)
                if (mediation?.mediationType == GarsavanMediationType.MAX) {
                    val max = GarsavanSdk.ads.max
                    println("max: country=${max.countryCode} tablet=${max.isTablet} cmp=${max.hasSupportedCmp()}")
                    max.trackEvent("example_started", mapOf("source" to "example"))
                }
            }
        })
    }

    override fun onDestroy() {
        banner?.destroy()
        super.onDestroy()
    }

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

    /** The banner loads beside the fullscreen ads: an interstitial is loaded and shown, then a rewarded ad. */
    private fun showAds(extras: Bundle) {
        val ads = GarsavanSdk.ads
        val layout = LinearLayout(this)
        setContentView(layout)
        val bannerView = ads.createBannerAdView(extras.getString("bannerAdUnitId", ""))
        bannerView.setListener(Printer("banner"))
        layout.addView(bannerView)
        bannerView.load()
        banner = bannerView

        val interstitialId = extras.getString("interstitialAdUnitId", "")
        val rewardedId = extras.getString("rewardedAdUnitId", "")
        val rewarded = Printer("rewarded", { ads.showRewarded(this, rewardedId, "example", null, it) }) { finished = true }
        val interstitial = Printer("interstitial", { ads.showInterstitial(this, interstitialId, "example", null, it) }) {
            ads.loadRewarded(rewardedId, rewarded)
        }
        ads.loadInterstitial(interstitialId, interstitial)
    }

    /** Prints each callback of one ad; [onLoaded] runs on its load, [onEnd] when its show ends or its load fails. */
    private class Printer(
        val name: String,
        val onLoaded: (Printer) -> Unit = {},
        val onEnd: () -> Unit = {},
    ) : GarsavanAdsShowCallback, GarsavanAdsAdViewCallback {

        override fun onAdLoadSuccess(ad: GarsavanAd) {
            println("$name onAdLoadSuccess: ${ad.adUnitId} revenue=${ad.revenue} network=${ad.networkName}")
            onLoaded(this)
        }

        override fun onAdLoadFailed(error: GarsavanAdError) {
            println("$name onAdLoadFailed: ${error.adUnitId} ${error.message}")
            onEnd()
        }

        override fun onAdShowSuccess(ad: GarsavanAd) = println("$name onAdShowSuccess: ${ad.adUnitId}")

        override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) {
            println("$name onAdShowFailed: ${error.message}")
            onEnd()
        }

        override fun onAdClicked(ad: GarsavanAd) = println("$name onAdClicked: ${ad.adUnitId}")

        override fun onAdHidden(ad: GarsavanAd) {
            println("$name onAdHidden: ${ad.adUnitId}")
            onEnd()
        }

        override fun onAdRewarded(ad: GarsavanAd) = println("$name onAdRewarded: ${ad.adUnitId}")

        override fun onAdRevenuePaid(ad: GarsavanAd) = println("$name onAdRevenuePaid: ${ad.adUnitId} revenue=${ad.revenue}")
    }
}
