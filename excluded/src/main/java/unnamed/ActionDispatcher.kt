package unnamed

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.OffsetKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.firestore.UserDataReader
import com.google.firestore.v1.Value
import com.moloco.sdk.internal.MolocoLogger
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.services.core.di.UnityAdsModule
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Each kind selects the type expected for arg and for the invoked value; a mismatch fails with
 * ClassCastException at the cast, before any work is done.
 */
class ActionDispatcher(
    @JvmField val arg: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    // The middle argument is accepted but not kept.
    constructor(kind: Int, ignored: Any?, arg: Any?) : this(arg, kind)

    /**
     * The kind is fixed at construction, so one instance always runs the same branch. Any kind not
     * listed, including negatives, falls through to the last branch.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val reader = arg as UserDataReader
                val ordering = value as OrderExpression
                return Value.E().apply {
                    setMapValue(
                        OrderByFactory.newBuilder().apply {
                            // putField takes the value first and the field name second.
                            putField(ordering.direction.protoValue, "direction")
                            putField(ordering.expression.toValue(reader), "expression")
                        }
                    )
                }.build() as Value
            }
            1 -> return UnityAdsModule.b(arg as DiagnosticEventRepository, value as Throwable)
            2 -> return com.chartboost.sdk.impl.b9.a(arg as com.chartboost.sdk.impl.b9, value as Throwable)
            3 -> return com.ironsource.b9.d(arg as LevelPlayImpressionDataListener, value as Pair<*, *>)
            4 -> return com.ironsource.c4.b(arg as ConcurrentHashMap<*, *>, value as String)
            5 -> return com.chartboost.sdk.impl.ci.a(arg as LinkedHashMap<*, *>, value as MatchResult)
            6 -> {
                val client = arg as com.garsavan.internal.backend.a; val callbacks = value as CallbackRegistry
                val serializer = client.b_3
                val mode = ConverterConfig.defaultMode
                val contentType = MediaTypes.defaultType
                val converter = BodyConverter(serializer)
                val matcher: ContentMatcher =
                    if (contentType.matches(contentType)) TypeMatchers.exact else MatcherLambda(contentType, 5)
                callbacks.handlers.add(ResponseCallback(converter, contentType, matcher))
                return kotlin.Unit
            }
            7 -> {
                val config = arg as com.garsavan.internal.backend.s; val target = value as TimeoutSettings
                val connectMs = config.a
                // Each timeout is checked just before it is stored. If the socket value is
                // rejected, the connect timeout has already been set on the target.
                TimeoutSettings.checkTimeout(connectMs)
                target.connectTimeoutMillis = connectMs
                val socketMs = config.b
                TimeoutSettings.checkTimeout(socketMs)
                target.socketTimeoutMillis = socketMs
                target.setRequestTimeoutMillis(config.c)
                return kotlin.Unit
            }
            8 -> {
                val policy = arg as com.garsavan.internal.backend.q; val builder = value as RetryConfig
                com.garsavan.internal.backend.a.a(builder, policy.c)
                return kotlin.Unit
            }
            9 -> {
                val client = arg as com.garsavan.internal.backend.o
                value as LifecycleOwner
                // The coroutine is launched on client.d and this returns at once; the lifecycle
                // owner is only type-checked.
                ScopeLauncher.launch(client.d, null, null, com.garsavan.internal.backend.e(client, null, 0), 3)
                return kotlin.Unit
            }
            10 -> {
                val database = arg as com.moloco.sdk.acm.db.j; val continuation = value as Continuation2
                return com.facebook.appevents.h.f(database, continuation)
            }
            11 -> {
                val reporter = arg as com.moloco.sdk.internal.error.crash.anr.f; val exception = value as IOException
                // The IO failure is logged, not rethrown. "anr_trace" is still recorded with
                // whatever threads were read before the error.
                MolocoLogger.warn("AppExitInfoAnrReporter", "ANR trace truncated \u2014 reporting the threads read so far", exception)
                reporter.e.b("anr_trace")
                return kotlin.Unit
            }
            12 -> {
                val listener: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.i =
                    arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j
                val event = value as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                listener.a(event)
                return kotlin.Unit
            }
            13 -> {
                val publisher = arg as com.moloco.sdk.internal.publisher.j1
                value as Long
                val elapsed = publisher.l.a()
                return ElapsedTime(elapsed)
            }
            14 -> {
                val bitmap = arg as ImageBitmap; val scope = value as DrawScope
                // Tiles start at 0,0 and repeat until they pass the area's edge, so the last row
                // and column may be clipped. For example, a 100x50 bitmap over a 250x120 area
                // draws at left 0, 100, 200 and top 0, 50, 100, which is nine draws.
                val tileWidth = bitmap.width.toFloat(); val tileHeight = bitmap.height.toFloat()
                val areaWidth = Size.d(scope.o()); val areaHeight = Size.b(scope.o())
                var left = 0.0f
                while (left < areaWidth) {
                    var top = 0.0f
                    while (top < areaHeight) { DrawScope.w(scope, bitmap, OffsetKt.a(left, top), null, 60); top += tileHeight }
                    left += tileWidth
                }
                return kotlin.Unit
            }
            15 -> {
                val controller = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c; val url = value as String
                // The ClickThrough event is launched before the URL listener below is called, and
                // is not awaited.
                ScopeLauncher.launch(
                    controller.f.c, null, null,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f(
                        controller.f,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p.ClickThrough,
                        null,
                        4
                    ),
                    3
                )
                // When e is null, the click is still tracked but no listener sees the URL.
                controller.f.e?.a(url)
                return kotlin.Unit
            }
            16 -> {
                val repository = arg as com.garsavan.internal.repository.e; val config = value as RetryConfig
                // This branch and the next set the same five fields; they differ only in what the
                // request modifier captures.
                config.responseRetryRule = ResponseRetryRule(true, RetryLambda(25)); config.exceptionRetryRule = ExceptionRetryRule(true)
                config.maxRetries = 10; config.delayRule = DelayRule(0); config.requestModifier = RetryLambda(repository, 26)
                return kotlin.Unit
            }
            17 -> {
                val loginHandler = arg as com.facebook.login.k; val config = value as RetryConfig
                config.responseRetryRule = ResponseRetryRule(true, RetryLambda(27)); config.exceptionRetryRule = ExceptionRetryRule(true)
                config.maxRetries = 10; config.delayRule = DelayRule(0); config.requestModifier = RetryLambda(loginHandler, 28)
                return kotlin.Unit
            }
            18 -> {
                val webView = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.s
                val callback = value as OnBackPressedCallback
                // Back presses are ignored while k holds false; the callback itself is never used.
                if (webView.k.value as Boolean) webView.f.invoke()
                return kotlin.Unit
            }
            19 -> {
                val webView = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.t
                val callback = value as OnBackPressedCallback
                if (webView.c.value as Boolean) webView.b.invoke()
                return kotlin.Unit
            }
            20 -> {
                val vastAd = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l
                val callback = value as OnBackPressedCallback
                // Unlike the two branches above, the back press is forwarded with no flag check.
                vastAd.a()
                return kotlin.Unit
            }
            21 -> {
                val adapter = arg as com.moloco.sdk.common_adapter_internal.a
                val list = value as List<*>
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.u.a(list, adapter)
            }
            22 -> {
                val companion = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g
                val error = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c
                companion.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.d(error))
                return kotlin.Unit
            }
            23 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a.a(
                arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.k,
                value as DisposableEffectScope
            )
            24 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k.a(
                arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b,
                value as Context
            )
            25 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k.a(
                arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k,
                value as Boolean
            )
            26 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k.a(
                arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.c,
                value as Context
            )
            27 -> {
                val ad: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f =
                    arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f1
                val error = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d
                val adShowListener = ad.adShowListener
                // With no show listener set, the error is dropped.
                adShowListener?.a(com.facebook.appevents.j.d(error))
                return kotlin.Unit
            }
            28 -> return com.inmobi.media.cp.a(arg as com.inmobi.media.cp, value as com.inmobi.media.dy)
            else -> return com.inmobi.media.d70.a(arg as com.inmobi.media.d70, value as Boolean)
        }
    }
}
