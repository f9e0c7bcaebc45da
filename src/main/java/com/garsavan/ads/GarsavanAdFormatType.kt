/*
 * Enumerates the four ad formats that the SDK handles.
 */
package com.garsavan.ads

/**
 * Ad formats. INTER and REWARD are fullscreen; BANNER and MREC are shown in a [GarsavanAdView].
 */
enum class GarsavanAdFormatType {
    INTER,
    REWARD,
    BANNER,
    MREC,
}
