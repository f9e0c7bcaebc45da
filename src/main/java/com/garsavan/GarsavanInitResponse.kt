/*
 * Carries the initialization result: optional smart floors and a required user id.
 */
package com.garsavan

data class GarsavanInitResponse(
    val smartFloors: GarsavanSmartFloors?,
    val userId: String,
)
