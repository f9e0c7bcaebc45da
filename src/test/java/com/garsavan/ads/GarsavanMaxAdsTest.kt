/*
 * Drives MAX mediation for a holdout user from initialize through loads and shows to the callbacks
 * and the backend's events. The first test loads two filling fullscreen units and a nofill one
 * into one Recorder. It then checks that a buffered extra parameter and an override floor arrive
 * on the MAX ad, and shows each ad. The second test switches the revenue delivery mode between two
 * show cycles of one unit and checks that the two shows' callbacks stay apart. Both tests talk to
 * one backend held in the companion.
 */
package com.garsavan.ads

import com.applovin.mediation.ads.MaxRewardedAd
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanSmartFloors
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport.Recorder
import com.garsavan.ads.AdsTestSupport.assertEventsAt
import com.garsavan.ads.AdsTestSupport.idleUntil
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Initialization, fullscreen loads and shows, and extra parameters with MAX for a holdout user,
 * from GarsavanSdk.initialize and GarsavanSdk.ads to the callbacks and the backend stand-in. A
 * sandbox of its own, as the SDK's singletons keep the first configuration; both tests share the
 * one backend and initialization.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.max"])
class GarsavanMaxAdsTest {
    /**
     * Kept in the companion so the backend is started once for the class, shared by both tests and
     * stopped in AfterClass.
     */
    companion object {
        // The applovin section makes the backend name the default override bid floor key.
        private val backend = BackendStub(buildJsonObject {
            put("apiKey", "test-api-key")
            put("defaultGroup", "HOLDOUT")
            put("applovin", JsonObject(emptyMap()))
        }).start()

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val controller = AdsTestSupport.startActivity()
    private val activity = controller.get()

    @Test
    fun initLoadAndShowInterstitialAndRewarded() {
        // The flag returned next to the response must also be true.
        val (response, onMain) = AdsTestSupport.initialize(backend, GarsavanMediationType.MAX)
        assertEquals(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false), response.smartFloors)
        assertTrue(onMain)

        val ads = GarsavanSdk.ads
        val loads = Recorder()
        // Set before the rewarded ad exists, so it has to be buffered and applied when the MAX ad
        // is made; the map read below proves it arrived.
        ads.setRewardedAdExtraParameter("rewarded-unit", "publisher_key", "publisher_value")
        ads.loadInterstitial("inter-unit", loads)
        // The 1.5 floor applies to this load only; it comes back on the loaded GarsavanAd and as a
        // string in the MAX extras.
        ads.loadRewarded("rewarded-unit", GarsavanAdConfig.Builder().setOverrideBidFloor(1.5).build(), loads)
        ads.loadInterstitial("inter-nofill", loads)
        idleUntil { loads.snapshot().size == 3 }
        assertEquals(
            setOf("loaded inter-unit", "loaded rewarded-unit", "loadFailed inter-nofill"),
            loads.snapshot().toSet(),
        )
        // Readiness follows the loads: both filled units are ready and the nofill unit is not.
        assertTrue(ads.isInterstitialReady("inter-unit") && ads.isRewardedReady("rewarded-unit"))
        assertFalse(ads.isInterstitialReady("inter-nofill"))
        // The buffered extra parameter and the override floor both reach the MAX ad.
        assertEquals(1.5, loads.loaded.single { it.adUnitId == "rewarded-unit" }.overrideBidFloor)
        // The extras map is a private field declared on MaxRewardedAd's superclass, so it is read
        // by reflection from the instance made for rewarded-unit.
        val maxExtras = MaxRewardedAd::class.java.superclass.getDeclaredField("extraParameters")
            .apply { isAccessible = true }
            .get(MaxRewardedAd.getInstance("rewarded-unit", RuntimeEnvironment.getApplication())) as Map<*, *>
        assertEquals("publisher_value", maxExtras["publisher_key"])
        // The floor 1.5 is written with two decimals, "1.50", under the key the backend's applovin
        // section names.
        assertEquals("1.50", maxExtras["jC7Fp"])

        val inter = Recorder()
        ads.showInterstitial(activity, "inter-unit", "home", null, inter)
        idleUntil { inter.snapshot().size == 4 }
        assertEquals(
            listOf("shown inter-unit", "revenue inter-unit", "clicked inter-unit", "hidden inter-unit"),
            inter.snapshot(),
        )
        val rewarded = Recorder()
        ads.showRewarded(activity, "rewarded-unit", "shop", null, rewarded)
        idleUntil { rewarded.snapshot().size == 5 }
        assertEquals(
            listOf("shown rewarded-unit", "revenue rewarded-unit", "clicked rewarded-unit",
                "rewarded rewarded-unit", "hidden rewarded-unit"),
            rewarded.snapshot(),
        )
        // An ad unit with no loaded ad fails to show.
        val unfilled = Recorder()
        // inter-nofill never loaded, so the show fails with a message naming the INTER format and
        // no other callback comes.
        ads.showInterstitial(activity, "inter-nofill", null, null, unfilled)
        idleUntil { unfilled.snapshot().isNotEmpty() }
        assertEquals(listOf("showFailed Show error: No loaded INTER ad."), unfilled.snapshot())

        // Each of the two shows adds a creative-id event ahead of revenue, click and hide, and the
        // failed show adds adShowFailed at the end.
        val expected = listOf("sdkInitializeAttempt", "sdkInitializeCompleted", "bidResponse", "bidResponse", "bidResponse") +
            List(2) { listOf("adReviewCreativeIdGenerated", "estimatedAdRevenue", "adClicked", "adHidden") }.flatten() +
            "adShowFailed"
        assertEventsAt(backend, controller, expected)
    }

    @Test
    fun revenueCallbackFollowsTheChosenDeliveryAndEachShowEndsAtItsHide() {
        AdsTestSupport.initialize(backend, GarsavanMediationType.MAX)
        val ads = GarsavanSdk.ads
        // Each pair is a delivery mode and whether revenue should arrive on the main thread; the
        // same unit is loaded and shown once under each mode.
        val recorders = listOf(CallbackDelivery.NATIVE_THREAD to false, CallbackDelivery.MAIN_THREAD to true).map { (delivery, onMain) ->
            GarsavanAds.setRevenueCallbackDelivery(delivery)
            val recorder = Recorder()
            ads.loadInterstitial("delivery-unit", recorder)
            idleUntil { recorder.snapshot().isNotEmpty() }
            ads.showInterstitial(activity, "delivery-unit", null, null, recorder)
            // The hide alone does not prove the revenue callback has run, so the wait also needs
            // revenueOnMain to be set.
            idleUntil { recorder.snapshot().any { it.startsWith("hidden") } && recorder.revenueOnMain != null }
            assertEquals(delivery.name, onMain, recorder.revenueOnMain)
            recorder
        }
        // The first show's callback hears nothing of the second show of the same ad.
        assertEquals(
            listOf("clicked", "hidden", "loaded", "revenue", "shown"),
            recorders.first().snapshot().map { it.substringBefore(' ') }.sorted(),
        )
    }
}
