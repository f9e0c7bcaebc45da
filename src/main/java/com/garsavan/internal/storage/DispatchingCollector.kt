package com.garsavan.internal.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.m
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g
import kotlinx.coroutines.flow.FlowCollector
import unnamed.sg2

/** Collector shared by several flows; [kind] selects how each emitted value is handled. */
internal class DispatchingCollector(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?,
) : FlowCollector<Any?> {

    /**
     * The cast on each branch throws ClassCastException if value, receiver or payload does not
     * match the type that kind expects.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val store = value as Preferences
                // A missing key is forwarded as the empty-string fallback, so the downstream
                // collector never receives null.
                val key = stringPreferencesKey(payload as String)
                (receiver as FlowCollector<String?>).emit(store[key] ?: "")
            }
            1 -> {
                val event = value as f
                val collector = receiver as sg2
                // collector.b still holds the previous event here, so the check sees a change from
                // a d to a c.
                val flow = collector.b
                if (flow is d && event is c) {
                    val owner = payload as l
                    // Runs only on that transition; repeated c events after the first do not call
                    // it again.
                    owner.e(b.h)
                }
                // Stored after the check; storing it first would compare the event with itself.
                collector.b = event
            }
            2 -> {
                val captured = value as w?
                val owner = payload as l
                // last() throws if owner.b is empty; isPending is true only when captured equals
                // the final element.
                val isPending = owner.b.last() == captured
                val nested = when (captured) {
                    is s -> m(captured.a, isPending)
                    is u -> o(captured.a, isPending)
                    is t -> n(captured.a, isPending)
                    is v -> p(captured.a, isPending)
                    // A null value is forwarded downstream as null.
                    null -> null
                    else -> {
                        // Any other subtype calls unnamed.d.e() and returns without emitting
                        // anything.
                        unnamed.d.e()
                        return
                    }
                }
                (receiver as FlowCollector<Any?>).emit(nested)
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here.
                val enabled = value as Boolean
                val effect = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b
                effect.r = enabled
                if (enabled) {
                    val player = payload as g
                    // Seeks only when enabled and effect.g is set; the provider's result must be a
                    // Number.
                    effect.g?.let { provider -> player.seekTo((provider() as Number).toLong()) }
                }
                // Runs whether or not the value is enabled.
                effect.a()
            }
        }
    }
}
