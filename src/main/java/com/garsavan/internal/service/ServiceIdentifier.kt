/*
 * Passes each call to ServiceIdentifierKt.getIdentifier and keeps no state.
 */
package com.garsavan.internal.service

/** Hands out identifiers for events, requests and loads, a new one on every call. */
class ServiceIdentifier {
    fun getIdentifier(): String = ServiceIdentifierKt.getIdentifier()
}
