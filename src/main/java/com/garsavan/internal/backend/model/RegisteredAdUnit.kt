/*
 * Serializable mediator and ad unit pair; isFallback defaults to false.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisteredAdUnit(
    val mediator: String,
    val adUnitId: String,
    val isFallback: Boolean = false
)
