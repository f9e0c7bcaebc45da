package com.garsavan.example

import android.app.Activity
import android.os.Bundle
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk

/**
 * The host app's part: initializes the SDK as an app does and makes each analytics call. Its
 * settings come in the launching intent's extras.
 */
class ExampleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val config = GarsavanInitConfig(
            extras.getString("apiKey", ""),
            extras.getString("appId", ""),
            extras.getString("userId"),
            mapOf("CUSTOM_DOMAIN" to extras.getString("baseUrl", "")),
        )
        GarsavanSdk.initialize(this, config, null, object : GarsavanInitCallback {
            override fun onInit(response: GarsavanInitResponse) {
                println("onInit: $response")
                logAnalytics()
            }
        })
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
}
