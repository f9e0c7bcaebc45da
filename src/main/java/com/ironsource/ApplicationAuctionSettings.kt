/*
 * Holds auction data as one string, empty unless given.
 */
package com.ironsource

data class ApplicationAuctionSettings(
    val auctionData: String = ""
)
