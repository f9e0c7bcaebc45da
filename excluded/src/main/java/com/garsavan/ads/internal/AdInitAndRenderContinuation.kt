package com.garsavan.ads.internal

import android.net.ConnectivityManager
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.internal.repository.InitStateRepository
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.g0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.d0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.u
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z
import unnamed.CollectAction
import unnamed.FlowBlock
import unnamed.FlowHelpers
import unnamed.InitFailureCallback
import unnamed.SimpleFlow
import unnamed.TaggedInitFailureCallback
import unnamed.ViewStateHolder
import unnamed.ViewStateHolderImpl

internal object AdInitAndRenderContinuation {

    /**
     * When enabled, the renderer follows the view's lifecycle until collection ends. When
     * disabled, false is emitted into the view state instead, which requires a
     * ViewStateHolderImpl.
     */
    suspend fun renderWhenVisible(
        viewState: ViewStateHolder,
        view: View,
        adRenderer: v,
        enabled: Boolean
    ) {
        if (enabled) {
            // Follows the view's lifecycle when it has one, otherwise a fixed fallback flow.
            val lifecycleFlow = view.findViewTreeLifecycleOwner()
                ?.lifecycle
                ?.let {
                    com.facebook.appevents.h.i(
                        FlowHelpers.buildFlow(
                            z(it, null)
                        )
                    )
                } ?: SimpleFlow(FlowBlock(2, null, 13))
            FlowHelpers.collectWith(lifecycleFlow, CollectAction(adRenderer, view, viewState, null, 15))
        } else {
            (viewState as ViewStateHolderImpl).state.emit(false)
        }
    }

    suspend fun fetchAndRender(
        loader: u,
        vastAd: d0,
        enabled: Boolean,
        payload: String
    ): Any? {
        // loader.e must be a g0, or the cast throws before any fetch starts.
        val connectivityService = loader.e as g0
        // Any failure reading the connectivity service is logged and treated as unmetered, so the
        // fetch still runs with the 10.0 timeout rather than failing.
        val isMetered = try {
            val connectivityManager = connectivityService.a.getSystemService("connectivity") as ConnectivityManager
            connectivityManager.isActiveNetworkMetered
        } catch (e2: Exception) {
            MolocoLogger.error(
                "isNetworkMetered",
                e2.toString(),
                e2
            )
            false
        }

        // Metered connections get the lower value.
        val timeout = if (isMetered) 2.0 else 10.0
        return loader.g(
            vastAd,
            null,
            timeout,
            loader.g.b(),
            enabled,
            payload
        )
    }

    /**
     * A null callback means nothing is reported. The callback also receives controller.reportTag,
     * unlike the untagged variant below.
     */
    suspend fun notifyMediationNotInitialized(
        callback: TaggedInitFailureCallback?,
        format: GarsavanAdFormatType,
        controller: AdsController,
        enabled: Boolean
    ) {
        if (callback != null) {
            callback(
                format.name,
                "Mediation SDK is not initialized",
                (controller.initState as InitStateRepository).initOutcome,
                enabled,
                controller.reportTag
            )
        }
    }

    /**
     * Sends the same message and init outcome as the tagged variant, without a report tag.
     * controller.initState must be an InitStateRepository.
     */
    suspend fun notifyFallbackNotInitialized(
        callback: InitFailureCallback?,
        format: GarsavanAdFormatType,
        controller: AdsController,
        enabled: Boolean
    ) {
        if (callback != null) {
            callback(
                format.name,
                "Mediation SDK is not initialized",
                (controller.initState as InitStateRepository).initOutcome,
                enabled
            )
        }
    }
}
