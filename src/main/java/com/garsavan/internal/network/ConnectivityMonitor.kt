/*
 * Watches the default network through ConnectivityManager and answers online checks from the
 * capabilities of the active network. The system callback is registered once, in the constructor.
 */
package com.garsavan.internal.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells whether the device is online and calls [listeners] each time a network becomes available.
 */
class ConnectivityMonitor(context: Context) {
    /**
     * CopyOnWriteArrayList lets listeners be added while the system callback iterates over them on
     * its own thread.
     */
    val listeners = CopyOnWriteArrayList<() -> Unit>()
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                for (listener in listeners) listener()
            }
        })
    }

    fun isOnline(): Boolean {
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // Only the INTERNET capability is checked, so any network that declares it counts as
        // online.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
