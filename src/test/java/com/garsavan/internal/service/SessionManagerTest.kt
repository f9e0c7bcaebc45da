/*
 * Checks session counting and length through GarsavanDeviceInfoProvider over a real
 * SessionManager, with a clock the test sets by hand. Two foreground and background cycles of
 * 3,000 ms and 5,000 ms must give a count of 2 and a last length of 5,000. That is the second
 * cycle alone, not the 8,000 ms sum of both.
 */
package com.garsavan.internal.service

import com.garsavan.internal.storage.PreferenceLocalStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SessionManagerTest {

    @Test
    fun twoForegroundBackgroundCyclesAreCountedAndTheLastOneMeasured() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        var now = 0L
        val clock = object : TimeProvider { override fun currentTimeMillis() = now }
        val deviceInfo = GarsavanDeviceInfoProvider(app, SessionManager(PreferenceLocalStorage(app), clock), null, null)
        deviceInfo.getEnvironmentAttributes() // cached before the cycles

        for ((start, end) in listOf(1_000L to 4_000L, 10_000L to 15_000L)) {
            now = start
            deviceInfo.onAppForeground()
            now = end
            deviceInfo.onAppBackground()
        }

        // Read after the earlier cached read, so the two cycles must show through that cache.
        val attributes = deviceInfo.getEnvironmentAttributes()
        assertEquals(2L, attributes.sessionCount)
        assertEquals(5_000L, attributes.lastSessionLength)
    }
}
