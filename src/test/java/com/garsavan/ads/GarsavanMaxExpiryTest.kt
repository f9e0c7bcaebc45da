/*
 * Checks the expired-ad-reloaded callbacks with MAX for a holdout user. Both format callbacks and
 * a local extra parameter are registered before any load. The interstitial and rewarded units are
 * then loaded, and the test waits until each format has reported a reload. Each reload pair is
 * matched against the ad that loaded first. The buffered local value is then looked up on the MAX
 * interstitial that was created, and must be the same object.
 */
package com.garsavan.ads

import android.os.Looper
import com.applovin.mediation.ads.MaxInterstitialAd
import com.garsavan.GarsavanSdk
import com.garsavan.ads.AdsTestSupport.Recorder
import com.garsavan.ads.AdsTestSupport.idleUntil
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With MAX for a holdout user: the expired-ad-reloaded callbacks, and a local extra parameter
 * set before the ad exists reaching the MAX ad. The stand-in expires an ad whose unit id contains
 * "expire" shortly after it loads. A sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.expiry"])
class GarsavanMaxExpiryTest {
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("defaultGroup", "HOLDOUT")
    }).start()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun expiredAdsReloadThroughTheCallbacksAndLocalExtrasReachTheMaxAd() {
        AdsTestSupport.initialize(backend, GarsavanMediationType.MAX)
        val ads = GarsavanSdk.ads
        val reloads = mutableMapOf<String, Pair<GarsavanAd, GarsavanAd>>()
        var allOnMain = true
        // Each format gets its own callback keyed by the format name, which matches
        // GarsavanAd.adFormat in the lookups below; once any call runs off the main looper,
        // allOnMain stays false.
        fun callback(format: String) = object : GarsavanAdsExpirationCallback {
            override fun onExpiredAdReloaded(expiredAd: GarsavanAd, reloadedAd: GarsavanAd) {
                allOnMain = allOnMain && Looper.myLooper() == Looper.getMainLooper()
                reloads[format] = expiredAd to reloadedAd
            }
        }
        ads.setInterstitialExpiredAdReloadedCallback(callback("INTER"))
        ads.setRewardedExpiredAdReloadedCallback(callback("REWARD"))
        // A fresh Any is compared by identity, so only the very object passed in passes
        // assertSame.
        val localValue = Any()
        ads.setInterstitialLocalExtraParameter("inter-expire", "publisher_object", localValue)

        val loads = Recorder()
        ads.loadInterstitial("inter-expire", loads)
        ads.loadRewarded("rewarded-expire", loads)
        // Loads finish earlier; this waits for one reload per format.
        idleUntil { reloads.size == 2 }

        assertTrue(allOnMain)
        assertEquals(2, loads.loaded.size)
        // For each loaded ad, the expired ad is that same ad (same unit and creative) and the
        // reloaded ad is a new creative on the same unit.
        for (loaded in loads.loaded) {
            val (expired, reloaded) = checkNotNull(reloads[loaded.adFormat]) { "no reload for ${loaded.adFormat}" }
            assertEquals(loaded.adUnitId, expired.adUnitId)
            assertEquals(loaded.creativeId, expired.creativeId)
            assertEquals(loaded.adUnitId, reloaded.adUnitId)
            assertNotEquals(expired.creativeId, reloaded.creativeId)
        }
        // After expiry both units are still ready, now holding the reloaded ads.
        assertTrue(ads.isInterstitialReady("inter-expire") && ads.isRewardedReady("rewarded-expire"))
        // The value buffered before the load was handed to the MAX ad when it was created.
        assertSame(localValue, MaxInterstitialAd.lastCreated("inter-expire").getLocalExtraParameter("publisher_object"))
    }
}
