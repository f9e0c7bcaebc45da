/*
 * Collects app, device, locale and session attributes for events and keeps one copy cached behind
 * a mutex. getEnvironmentAttributes returns that copy or builds it with collectAttributes while
 * holding the lock, so concurrent callers wait and share one result instead of collecting twice.
 * The foreground and background hooks update the session manager first and then clear the cache,
 * so the next read sees the new session values. Each attribute is read on its own with a fallback,
 * so one failing source gives a default value rather than an exception.
 */
package com.garsavan.internal.service

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import com.garsavan.internal.backend.model.EnvironmentAttributes
import com.garsavan.internal.util.GarsavanLogger
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The environment attributes carried on every event, with the session hooks that refresh them.
 */
class GarsavanDeviceInfoProvider {

    private lateinit var context: Context
    private lateinit var sessionManager: SessionManager
    private var advertisingId: AdvertisingIdLoader? = null
    private var unityVersion: String? = null
    /**
     * Guards attributesCache; it is created in the constructor, so every method can use it.
     */
    private lateinit var mutex: Mutex
    /**
     * Null means the next getEnvironmentAttributes call collects attributes again.
     */
    private var attributesCache: EnvironmentAttributes? = null

    constructor(
        context: Context,
        sessionManager: SessionManager,
        advertisingId: AdvertisingIdLoader?,
        unityVersion: String?
    ) {
        this.context = context
        this.sessionManager = sessionManager
        this.advertisingId = advertisingId
        this.unityVersion = unityVersion
        this.mutex = Mutex()
    }

    suspend fun getEnvironmentAttributes(): EnvironmentAttributes = mutex.withLock {
        // return@withLock leaves only the lambda, and the lock is still released normally.
        attributesCache?.let { return@withLock it }
        val attrs = collectAttributes()
        attributesCache = attrs
        attrs
    }

    suspend fun clearCache() = mutex.withLock {
        attributesCache = null
    }

    /**
     * The cache is cleared after the session manager call, so the next read collects attributes
     * again, including the stored session values.
     */
    suspend fun onAppForeground() {
        sessionManager.onAppForeground()
        clearCache()
    }

    /**
     * Uses the same order as onAppForeground, so the cleared cache is filled again only after the
     * session update.
     */
    suspend fun onAppBackground() {
        sessionManager.onAppBackground()
        clearCache()
    }

    /**
     * Reads and writes no cache, so calling it directly always collects fresh values without
     * storing them.
     */
    suspend fun collectAttributes(): EnvironmentAttributes {
        val appVersion = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName ?: "unknown"
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanDeviceInfoProvider", "Failed to get app version", e)
            "unknown"
        }

        // The literal is the native SDK's version; the Unity version is null outside Unity.
        val version = "2.5.3"

        val platform = "android"

        val osVersion = safeResolveAttribute("unknown") { Build.VERSION.RELEASE ?: "unknown" }
        val buildId = safeResolveAttribute("unknown") { Build.ID ?: "unknown" }
        val deviceModel = safeResolveAttribute("unknown") { Build.MODEL ?: "unknown" }
        val deviceManufacturer = safeResolveAttribute("unknown") { Build.MANUFACTURER ?: "unknown" }
        val deviceType = resolveDeviceType()

        val ramTotalMb = try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memInfo)
            // Integer division turns bytes into MiB, rounding down; for example 3,221,225,472
            // bytes gives 3072.
            memInfo.totalMem / (1024 * 1024)
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanDeviceInfoProvider", "Failed to get total memory", e)
            // Zero marks a failed memory lookup.
            0L
        }

        val userLocale = safeResolveAttribute("unknown") { Locale.getDefault().toLanguageTag() }
        val userTimeZone = safeResolveAttribute("unknown") { TimeZone.getDefault().id }
        val userCountry = getCountryCode()

        // A null loader makes !! throw, which is caught here, so the value becomes null.
        val gaid = safeResolveAttribute<String?>(null) { advertisingId!!.value?.lowercase() }

        // The storage accessor takes its continuation before the key, so it is invoked directly
        val totalSessions = safeResolveAttribute(0L) {
            val storage = sessionManager.storage
            // This call either returns the stored value at once or suspends until the storage
            // resumes the continuation. If the result is null or not a Number, the cast throws and
            // the session count falls back to 0.
            val stored = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                storage.getLong(1L, continuation, "garsavan_sess_count")
            }
            (stored as Number).toLong()
        }

        // Reads the stored last session length the same way, with its own key and a 0 fallback.
        val lastSessionLength = safeResolveAttribute(0L) {
            val storage = sessionManager.storage
            val stored = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                storage.getLong(0L, continuation, "garsavan_last_sess_len")
            }
            (stored as Number).toLong()
        }

        return EnvironmentAttributes(
            appVersion = appVersion,
            garsavanNativeSdk = version,
            garsavanUnitySdk = unityVersion,
            platform = platform,
            osVersion = osVersion,
            buildNumber = buildId,
            deviceModel = deviceModel,
            deviceManufacturer = deviceManufacturer,
            deviceType = deviceType,
            deviceMemory = ramTotalMb,
            locale = userLocale,
            localTimezone = userTimeZone,
            country = userCountry,
            gaid = gaid,
            storeCountry = null,
            sessionCount = totalSessions,
            lastSessionLength = lastSessionLength
        )
    }

    /**
     * Because it is inline, the block runs inside the suspending collectAttributes and so may call
     * suspend functions. Only Exception subclasses are caught and logged with the default.
     */
    private inline fun <T> safeResolveAttribute(defaultValue: T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanDeviceInfoProvider", "Failed to resolve attribute, using default: $defaultValue", e)
            defaultValue
        }
    }

    private fun resolveDeviceType(): String {
        return try {
            // The mask keeps only the screen size bits. Large and xlarge sizes give "tablet";
            // small, normal and undefined sizes give "phone".
            val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanDeviceInfoProvider", "Failed to resolve device type", e)
            "phone"
        }
    }

    /**
     * Prefers the SIM country and uses the default locale's country when there is no telephony
     * service or the SIM code is blank. Locale.ROOT lowercases the code the same way in every
     * locale, so "US" becomes "us". The result is null only when an exception is thrown.
     */
    fun getCountryCode(): String? {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (manager != null) {
                val code = manager.simCountryIso
                if (!code.isNullOrBlank()) code else Locale.getDefault().country
            } else {
                Locale.getDefault().country
            }.lowercase(Locale.ROOT)
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanDeviceInfoProvider", "Failed to get country", e)
            null
        }
    }
}
