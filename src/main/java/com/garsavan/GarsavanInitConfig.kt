package com.garsavan

import android.content.Context
import android.provider.Settings
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.util.GarsavanLogger
import java.security.MessageDigest
import java.util.UUID

/**
 * Configuration for Garsavan SDK initialization.
 *
 * @property apiKey Your Garsavan API key.
 * @property appId Your application identifier.
 * @property userId Optional unique user identifier. If not provided, a stable ID
 *   will be generated from Android ID + appId.
 * @property parameters Optional key-value parameters for custom initialization values.
 */
data class GarsavanInitConfig(
    val apiKey: String,
    val appId: String,
    @JvmField internal val userId: String?,
    val parameters: Map<String, String>?
) {
    constructor(apiKey: String, appId: String, userId: String?) : this(apiKey, appId, userId, null)

    /**
     * This runs only on the first read of internalUserId, through InitValueSupplier case 0. The
     * container's context is read only when no userId was given.
     */
    private val resolvedUserId = lazy(InitValueSupplier(this, 0))

    /**
     * Returns the resolved user ID.
     * If no userId was provided in the constructor, generates a stable ID
     * from the device's Android ID combined with appId.
     */
    val internalUserId: String get() = resolvedUserId.value as String

    companion object {
        /**
         * Generates a stable unique user ID based on Android ID and appId.
         * Falls back to the service's identifier when the Android ID is unavailable.
         */
        @JvmStatic
        @JvmName("generateStableUniqueUserId")
        internal fun generateStableUniqueUserId(
            appId: String,
            identifierService: ServiceIdentifier,
            context: Context
        ): String {
            val identifier = try {
                val value = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // A null or blank Android ID counts as a failure, so the catch falls back to the
                // service identifier.
                if (value.isNullOrBlank()) {
                    throw Exception("Android resolver didn't provide Android ID")
                }
                value
            } catch (exception: Exception) {
                GarsavanLogger.logWarning(tag = "GarsavanInitConfig", message = "Error getting Android ID", throwable = exception)
                identifierService.getIdentifier()
            }
            // Joined as "<identifier>|<appId>", so the same device and app always give the same
            // ID, while different apps give different IDs.
            val uniqueID = listOf(identifier, appId).joinToString("|")
            // The SHA-256 digest feeds a name-based UUID, producing a standard 36-character UUID
            // string.
            return MessageDigest.getInstance("SHA-256")
                .digest(uniqueID.toByteArray())
                .let { bytes -> UUID.nameUUIDFromBytes(bytes) }.toString()
        }
    }
}
