/*
 * Runs the fullscreen flow with LevelPlay mediation for a holdout user against a local backend.
 * After initialize, one Recorder collects the loads of an interstitial, a rewarded ad and a nofill
 * rewarded unit. Loads are compared as a set, since their callbacks may come in any order. Each
 * show then gets its own Recorder and is compared as an ordered list. The backend's events are
 * checked last through assertEventsAt.
 */
package com.garsavan.ads

import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanSmartFloors
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport.Recorder
import com.garsavan.ads.AdsTestSupport.assertEventsAt
import com.garsavan.ads.AdsTestSupport.idleUntil
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Initialization with LevelPlay for a holdout user: each format loads and shows through
 * GarsavanSdk.ads, revenue comes from the impression data, and a nofill ad unit fails to load. A
 * sandbox of its own, as the SDK's singletons keep the first configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.levelplay"])
class GarsavanLevelPlayAdsTest {
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("defaultGroup", "HOLDOUT")
    }).start()
    private val controller = AdsTestSupport.startActivity()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun loadAndShowEachFormatAndFailANofillLoad() {
        val (response, _) = AdsTestSupport.initialize(backend, GarsavanMediationType.LevelPlay)
        // The response names HOLDOUT, the group the backend's defaultGroup gives, with the second
        // field false.
        assertEquals(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false), response.smartFloors)

        val ads = GarsavanSdk.ads
        val loads = Recorder()
        ads.loadInterstitial("lp-inter", loads)
        ads.loadRewarded("lp-rewarded", loads)
        ads.loadRewarded("lp-nofill", loads)
        // All three loads share one recorder, so waiting for three entries waits for every load,
        // the failure included.
        idleUntil { loads.snapshot().size == 3 }
        assertEquals(
            setOf("loaded lp-inter", "loaded lp-rewarded", "loadFailed lp-nofill"),
            loads.snapshot().toSet(),
        )

        val inter = Recorder()
        ads.showInterstitial(controller.get(), "lp-inter", "home", null, inter)
        idleUntil { inter.snapshot().size == 4 }
        // An interstitial show reports shown, revenue, clicked and hidden in that order, with no
        // reward step.
        assertEquals(listOf("shown lp-inter", "revenue lp-inter", "clicked lp-inter", "hidden lp-inter"), inter.snapshot())
        val rewarded = Recorder()
        ads.showRewarded(controller.get(), "lp-rewarded", "shop", null, rewarded)
        idleUntil { rewarded.snapshot().size == 5 }
        // A rewarded show has five steps: the reward comes after the click and before the hide.
        assertEquals(
            listOf("shown lp-rewarded", "revenue lp-rewarded", "clicked lp-rewarded", "rewarded lp-rewarded", "hidden lp-rewarded"),
            rewarded.snapshot(),
        )

        // Two init events, one bidResponse per load (the nofill one included), then revenue, click
        // and hide for each show; unlike the MAX runs, no creative-id event appears.
        val expected = listOf("sdkInitializeAttempt", "sdkInitializeCompleted", "bidResponse", "bidResponse", "bidResponse") +
            List(2) { listOf("estimatedAdRevenue", "adClicked", "adHidden") }.flatten()
        assertEventsAt(backend, controller, expected)
    }
}
