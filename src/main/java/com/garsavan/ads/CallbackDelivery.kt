/*
 * Lists the two values accepted by setRevenueCallbackDelivery and read for each revenue event.
 */
package com.garsavan.ads

/**
 * How `onAdRevenuePaid` reaches the publisher: posted to the main thread, or called inline on
 * the thread that collects the show events.
 */
enum class CallbackDelivery {
    MAIN_THREAD,
    NATIVE_THREAD,
}
