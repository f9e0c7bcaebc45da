/*
 * Immutable description of one fullscreen-ad button: its type, slot and size.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

data class ButtonSpec(
    val buttonType: ButtonType,
    val position: FullscreenAdSlot,
    val size: ValueChangedFilter,
) {
    override fun toString(): String = "Button(buttonType=$buttonType, position=$position, size=$size)"
}
