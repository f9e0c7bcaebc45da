package com.garsavan.internal.service

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import com.garsavan.ads.internal.repository.RepositoryUtils
import com.garsavan.internal.backend.model.EnvironmentAttributes
import com.garsavan.internal.util.GarsavanLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.k1
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l1
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.a21

/**
 * Each constructor fills a different group of fields, and the late-initialised ones left out throw
 * on first use. getEnvironmentAttributes and the session hooks need the context/lock constructor;
 * the GPP methods need the no-argument one.
 */
class GarsavanDeviceInfoProvider {

    private lateinit var context: Context
    private lateinit var lock: com.facebook.login.k
    private var prefs: a21? = null
    private var sdkVersion: String? = null
    private lateinit var mutex: Mutex
    private var attributesCache: EnvironmentAttributes? = null

    private lateinit var recorder: com.moloco.sdk.acm.recorder.c
    private lateinit var gppLock: Any
    private var observedPrefs: SharedPreferences? = null
    private var cachedGppTraits: com.moloco.sdk.internal.gpp.b? = null
    private lateinit var gppTcf: com.moloco.sdk.internal.gpp.e
    private lateinit var prefListener: com.moloco.sdk.internal.gpp.c

    private var eventsService: com.moloco.sdk.internal.services.events.c? = null
    private var firstEntries: List<Any?>? = null
    private var secondEntries: List<Any?>? = null
    private var thirdEntries: List<Any?>? = null
    private var uiComponent: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.j? = null
    private var vastComponent: k1? = null

    constructor() {
        recorder = com.moloco.sdk.acm.recorder.a.b()
        gppLock = Any()
        gppTcf = com.moloco.sdk.internal.gpp.e("absent", null, false)
        prefListener = com.moloco.sdk.internal.gpp.c(this)
    }

    constructor(
        eventsService: com.moloco.sdk.internal.services.events.c,
        firstEntries: List<Any?>?,
        secondEntries: List<Any?>?,
        thirdEntries: List<Any?>?
    ) {
        val uiComponent = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l.a()
        val vastComponent = l1.a()
        this.eventsService = eventsService
        this.firstEntries = firstEntries
        this.secondEntries = secondEntries
        this.thirdEntries = thirdEntries
        this.uiComponent = uiComponent
        this.vastComponent = vastComponent
    }

    constructor(
        context: Context,
        lock: com.facebook.login.k,
        prefs: a21?,
        sdkVersion: String?
    ) {
        this.context = context
        this.lock = lock
        this.prefs = prefs
        this.sdkVersion = sdkVersion
        this.mutex = Mutex()
    }

    /**
     * The mutex makes concurrent first callers wait for a single collection and then share its
     * cached result until clearCache runs.
     */
    suspend fun getEnvironmentAttributes(): EnvironmentAttributes = mutex.withLock {
        attributesCache?.let { return@withLock it }
        val attrs = collectAttributes()
        attributesCache = attrs
        attrs
    }

    suspend fun clearCache() = mutex.withLock {
        attributesCache = null
    }

    /**
     * The cache is cleared after the lock call, so the next read collects attributes again,
     * including the stored session values.
     */
    suspend fun onAppForeground() {
        lock.m()
        clearCache()
    }

    suspend fun onAppBackground() {
        lock.o()
        clearCache()
    }

    /**
     * The traits are refreshed before they are read. Until something is observed, empty default
     * traits are returned with the current TCF state.
     */
    fun getGppState(): Pair<com.moloco.sdk.internal.gpp.b, com.moloco.sdk.internal.gpp.e> {
        reportGppResult()
        return synchronized(gppLock) {
            val traits = cachedGppTraits
                ?: com.moloco.sdk.internal.gpp.b(null, null, emptyList<Any?>(), false)
            traits to gppTcf
        }
    }

    fun observePreferences(context: Context, isLoadDone: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // Identity comparison: the same preferences instance is never registered twice. Switching
        // instances drops the cached traits, so the next read counts as a change and records an
        // event.
        val reobserved = synchronized(gppLock) {
            if (observedPrefs === prefs) {
                false
            } else {
                observedPrefs?.unregisterOnSharedPreferenceChangeListener(prefListener)
                cachedGppTraits = null
                observedPrefs = prefs
                prefs.registerOnSharedPreferenceChangeListener(prefListener)
                true
            }
        }

        // Before loading is done, every call reads synchronously on the caller's thread, even for
        // preferences already observed.
        if (!isLoadDone) {
            reportGppResult()
            return
        }
        if (reobserved) {
            // Initial read of the newly observed preferences happens off the caller's thread
            CoroutineScope(Dispatchers.IO).launch {
                reportGppResult()
            }
        }
    }

    fun reportGppResult() {
        // The read, the cache update and the TCF update share one lock, so getGppState never sees
        // traits paired with an older TCF state. An event is produced only when the new traits
        // differ from the cached ones.
        val result = synchronized(gppLock) {
            val sharedPrefs = observedPrefs
            if (sharedPrefs != null) {
                val next = RepositoryUtils.readGppConsent(sharedPrefs)
                if (next != cachedGppTraits) {
                    cachedGppTraits = next
                    val tcf = next.a()
                    gppTcf = tcf
                    tcf.c
                } else {
                    null
                }
            } else {
                null
            }
        } ?: return

        // Failures while recording the analytics event are ignored
        runCatching {
            val event = com.moloco.sdk.acm.f("gpp_decode_result")
            event.a("result", result)
            recorder.a(event)
        }
    }

    suspend fun collectAttributes(): EnvironmentAttributes {
        val appVersion = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName ?: "unknown"
        } catch (e: Exception) {
            GarsavanLogger.logErrorDefault(tag = "GarsavanDeviceInfoProvider", throwable = e, message = "Failed to get app version")
            "unknown"
        }

        // The literal is reported as sdkVersion. The constructor's sdkVersion is reported as
        // sdkName.
        val version = "2.5.3"
        val sdkName = sdkVersion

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
            // Bytes to whole megabytes, truncated: 4294967296 / 1048576 = 4096.
            memInfo.totalMem / (1024 * 1024)
        } catch (e: Exception) {
            GarsavanLogger.logErrorDefault(tag = "GarsavanDeviceInfoProvider", throwable = e, message = "Failed to get total memory")
            0L
        }

        val userLocale = safeResolveAttribute("unknown") { Locale.getDefault().toLanguageTag() }
        val userTimeZone = safeResolveAttribute("unknown") { TimeZone.getDefault().id }
        val userCountry = getCountryCode()

        // A null prefs makes !! throw, which is caught here, so the value becomes null.
        val installerPackage = safeResolveAttribute<String?>(null) { (prefs!!.b as String?)?.lowercase() }

        // The storage accessor takes its continuation before the key, so it is invoked directly
        val totalSessions = safeResolveAttribute(0L) {
            val storage = lock.b_3 as com.garsavan.internal.storage.a
            val stored = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                storage.a(1L, continuation, "garsavan_sess_count")
            }
            (stored as Number).toLong()
        }

        val lastSessionLength = safeResolveAttribute(0L) {
            val storage = lock.b_3 as com.garsavan.internal.storage.a
            val stored = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                storage.a(0L, continuation, "garsavan_last_sess_len")
            }
            (stored as Number).toLong()
        }

        return EnvironmentAttributes(
            appVersion = appVersion,
            sdkVersion = version,
            sdkName = sdkName,
            platform = platform,
            osVersion = osVersion,
            buildId = buildId,
            deviceModel = deviceModel,
            deviceManufacturer = deviceManufacturer,
            deviceType = deviceType,
            ramTotalMb = ramTotalMb,
            userLocale = userLocale,
            userTimeZone = userTimeZone,
            userCountry = userCountry,
            installerPackage = installerPackage,
            infra = null,
            totalSessions = totalSessions,
            lastSessionLength = lastSessionLength
        )
    }

    /**
     * Being inline lets the suspending storage reads run inside the block. Any Exception is logged
     * and replaced by the default.
     */
    private inline fun <T> safeResolveAttribute(defaultValue: T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            GarsavanLogger.logErrorDefault(tag = "GarsavanDeviceInfoProvider", throwable = e, message = "Failed to resolve attribute, using default: $defaultValue")
            defaultValue
        }
    }

    private fun resolveDeviceType(): String {
        return try {
            // SMALL, NORMAL and UNDEFINED sizes count as phone. LARGE and XLARGE count as tablet.
            val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
        } catch (e: Exception) {
            GarsavanLogger.logErrorDefault(tag = "GarsavanDeviceInfoProvider", throwable = e, message = "Failed to resolve device type")
            "phone"
        }
    }

    fun getCountryCode(): String? {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (manager != null) {
                val code = manager.simCountryIso
                // A blank SIM country falls back to the default locale's country, which can be
                // empty.
                if (!code.isNullOrBlank()) code else Locale.getDefault().country
            } else {
                Locale.getDefault().country
            }.lowercase(Locale.ROOT)
        } catch (e: Exception) {
            GarsavanLogger.logErrorDefault(tag = "GarsavanDeviceInfoProvider", throwable = e, message = "Failed to get country")
            null
        }
    }
}
