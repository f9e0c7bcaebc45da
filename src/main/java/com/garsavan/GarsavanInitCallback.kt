/*
 * Declares the single callback through which initialization reports its response.
 */
package com.garsavan

/**
 * Receives the result of `GarsavanSdk.initialize`, always on the main thread.
 */
interface GarsavanInitCallback {
    fun onInit(response: GarsavanInitResponse)
}
