/*
 * Checks that reading GarsavanSdk.analytics before any initialize throws IllegalStateException,
 * which depends on the fresh sandbox the class annotation asks for.
 */
package com.garsavan

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Analytics before initialize. A sandbox of its own (a distinct instrumentedPackages
 * entry), so no other test has initialized the SDK in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.uninitialized"])
class GarsavanSdkAnalyticsAccessTest {

    @Test
    fun analyticsBeforeInitializeThrowsIllegalStateException() {
        // Only the property read is inside the lambda, so the exception must come from the getter.
        assertThrows(IllegalStateException::class.java) { GarsavanSdk.analytics }
    }
}
