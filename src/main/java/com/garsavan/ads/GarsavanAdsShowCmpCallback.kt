/*
 * A single completion callback whose only payload is an optional error message.
 */
package com.garsavan.ads

/**
 * Called when a CMP flow completes; message is null when it completed without an error.
 */
interface GarsavanAdsShowCmpCallback {
    fun onComplete(message: String?)
}
