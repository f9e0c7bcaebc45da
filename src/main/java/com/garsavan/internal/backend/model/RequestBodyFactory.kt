package com.garsavan.internal.backend.model

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.inmobi.media.d70
import com.inmobi.media.l70
import com.garsavan.ads.internal.repository.RepositoryUtils
import com.garsavan.internal.di.DelegatingFunction0
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.repository.CrashReportRemoteSource
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.E
import kotlinx.serialization.json.JsonBuilder
import unnamed.AgentSettings
import unnamed.ClientConfig
import unnamed.ClientFeature
import unnamed.ClientPlugin
import unnamed.ClientSetup
import unnamed.ConfigureAction
import unnamed.ContextAction

/**
 * A single function object whose behaviour is picked by type. Each branch casts p1 to the type it
 * expects, so an argument of another type throws ClassCastException. Any type value without its
 * own branch falls through to the else branch.
 */
class RequestBodyFactory(val type: Int) : (Any?) -> Any? {

    /**
     * The argument is not kept; this constructor always fixes type to 25, the list branch.
     */
    constructor(vastComponent: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.u) : this(25) {
    }

    override operator fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val builder = p1 as JsonBuilder
                // With explicitNulls off, properties holding null are left out of the encoded
                // output instead of being written as null.
                builder.explicitNulls = false
                return Unit
            }

            1 -> {
                p1 as JsonBuilder
                p1.explicitNulls = false
                return Unit
            }

            2 -> {
                p1 as String
                DependencyContainer.getMediationInitializer().updateCountryCode(p1)
                return Unit
            }

            3 -> {
                p1 as JsonBuilder
                // Decoding then succeeds when the input carries keys with no matching property;
                // those keys are dropped.
                p1.ignoreUnknownKeys = true
                return Unit
            }

            4 -> {
                p1 as ClientSetup
                p1.install(ClientPlugin.Key, ConfigureAction(2))
                p1.install(ClientFeature.Key, ConfigureAction(2))
                return Unit
            }

            5 -> {
                p1 as Context
                val crashReportDb = CrashReportDb.a(p1).b()
                val crashEventDataSourceImpl = com.facebook.a0(crashReportDb)
                val coroutineScope = com.moloco.sdk.service_locator.f.c
                val leastErrorRepositoryImpl = com.moloco.sdk.internal.error.crash.data.b(crashEventDataSourceImpl, coroutineScope)
                // The first lookup is allowed to fail and is not rethrown here.
                val elm = runCatching {
                    com.moloco.sdk.service_locator.l.a()
                }
                // On failure the application context is set first, then the lookup is retried
                val configHolder: ClientConfig = if (elm.exceptionOrNull() != null) {
                    RepositoryUtils.initAppContext(p1.applicationContext)
                    // This retry is not wrapped, so a second failure propagates out of invoke.
                    com.moloco.sdk.service_locator.l.a()
                } else {
                    elm.getOrThrow()
                }
                val profile = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.d.b()?.b
                val eventsRepository = CrashReportRemoteSource(configHolder, profile)

                val lifeCycle = ContextAction(p1, 4)
                val gst = com.moloco.sdk.internal.services.g0(p1)
                val clientInfo = com.moloco.sdk.service_locator.f.c

                val crashsource = com.moloco.sdk.acm.recorder.a.b()
                val errorCallback = com.moloco.sdk.internal.error.crash.b(crashsource)
                // Each delivery outcome is routed back to recordReportOutcome on errorCallback.
                val delivery = com.moloco.sdk.internal.error.crash.delivery.c(2, errorCallback, com.moloco.sdk.internal.error.crash.b::class.java, "recordReportOutcome", "recordReportOutcome(Lcom/moloco/sdk/internal/error/crash/delivery/DeliveryOutcome;Ljava/lang/String;)V", 0, 0)
                // Network availability is passed as a function, so it is checked each time it is
                // called rather than once here.
                return com.moloco.sdk.internal.error.crash.delivery.q(leastErrorRepositoryImpl, eventsRepository, lifeCycle, DelegatingFunction0(0, gst, com.moloco.sdk.internal.services.g0::class.java, "isNetworkAvailable", "isNetworkAvailable()Z", 0, 1), clientInfo, delivery)
            }

            6 -> {
                p1 as Context
                val conFig = com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.m(p1)
                val crashReportDao = CrashReportDb.a(p1).b()
                val ceds = com.facebook.a0(crashReportDao)
                val copeScope = com.moloco.sdk.service_locator.f.c
                val leastErrorRepositoryImpl = com.moloco.sdk.internal.error.crash.data.b(ceds, copeScope)
                return com.moloco.sdk.internal.error.crash.delivery.g(conFig, leastErrorRepositoryImpl)
            }

            7 -> {
                val builder = p1 as JsonBuilder
                // Properties equal to their defaults are still written, but null ones stay omitted
                // because explicitNulls is off.
                builder.encodeDefaults = true
                builder.explicitNulls = false
                builder.ignoreUnknownKeys = true
                return Unit
            }

            8 -> {
                p1 as AgentSettings
                // Both casts must hold; if the stored values have other types this throws.
                p1.agent = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.core.b).a.value as String
                return Unit
            }

            9 -> {
                val lhscontext = p1 as JsonBuilder
                // Lenient parsing accepts malformed input such as unquoted keys and strings.
                lhscontext.isLenient = true
                lhscontext.ignoreUnknownKeys = true

                return Unit
            }

            10 -> {
                p1 as SemanticsPropertyReceiver
                // Both calls receive the same "Watermark Overlay" label.
                SemanticsPropertiesKt.g("Watermark Overlay", p1)
                SemanticsPropertiesKt.j("Watermark Overlay", p1)
                return Unit
            }

            11 -> {
                // This branch and the next three only check the argument type and return Unit; a
                // wrong type still throws.
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                return Unit
            }

            12 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                return Unit
            }

            13 -> {
                p1 as String
                return Unit
            }

            14 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d
                return Unit
            }

            15 -> {
                p1 as OnBackPressedCallback
                // The back press is only logged; nothing else is done with it here.
                MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
                return Unit
            }

            16 -> {
                p1 as ContentDrawScope
                return E.a(p1)
            }

            17 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a.a("Ad Badge", p1 as SemanticsPropertyReceiver)
            }

            18 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.n.a.a(p1 as String)
            }

            19 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a.a("rewarded_countdown_timer", p1 as SemanticsPropertyReceiver)
            }

            20 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a.b("rewarded_countdown_timer_custom", p1 as SemanticsPropertyReceiver)
            }

            21 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c.a("custom_countdown_timer_text", p1 as SemanticsPropertyReceiver)
            }

            22 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c.b("custom_timer_container", p1 as SemanticsPropertyReceiver)
            }

            23 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.e.a("timer_container", p1 as SemanticsPropertyReceiver)
            }

            24 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.e.b("countdown_timer_text", p1 as SemanticsPropertyReceiver)
            }

            25 -> {
                p1 as List<*>
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.u.b(p1)
            }

            26 -> {
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.y.f.a.a("mute_button", p1 as SemanticsPropertyReceiver)
            }

            27 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c
                return Unit
            }

            28 -> {
                return d70.b(p1 as l70)
            }

            else -> {
                // Covers type 28's neighbour 29 and every value outside 0 to 28.
                return d70.a(p1 as l70)
            }
        }
    }
}
