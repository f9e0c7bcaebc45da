/*
 * Each setter takes a Context along with the flag; the example calls both before it initializes
 * the SDK.
 */
package com.garsavan.ads

import android.content.Context

/**
 * Privacy flags, forwarded to the mediation SDKs and carried on ad events.
 */
interface GarsavanPrivacySettings {
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context)

    fun setDoNotSell(doNotSell: Boolean, context: Context)
}
