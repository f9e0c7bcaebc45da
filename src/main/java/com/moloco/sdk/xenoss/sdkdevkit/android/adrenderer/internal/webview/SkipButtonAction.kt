/*
 * Callable skip-button handler that runs an action depending on a mode and a shared enabled flag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import com.moloco.sdk.internal.MolocoLogger

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.flow.MutableStateFlow

class SkipButtonAction(
    val state: MutableStateFlow<Boolean>,
    val action: Function0<Unit>,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        // Mode 3 marks the button as available and always runs the action. Every other mode runs
        // it only if the flag is already true, so presses before the countdown ends do nothing.
        when(mode) {
            3 -> {
                // Show skip button and enable button press
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")

                state.value = true
                action.invoke()
            }
            else -> {
                val isEnabled = state.value
                if (isEnabled) {
                    action.invoke()
                }
            }
        }
    }

}
