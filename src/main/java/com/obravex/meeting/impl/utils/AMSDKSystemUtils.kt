package com.obravex.meeting.impl.utils

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/** Device facts the meeting SDK checks and reports: permissions, the network type and the local IP. */
object AMSDKSystemUtils {

    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int {
        return context.checkSelfPermission(permission)
    }

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean {
        return context != null &&
            checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /** True for a debuggable build of the app. */
    @JvmStatic
    fun hasAppFlags(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /** The first non-loopback IPv4 address of this device, or "" when it has none. */
    @JvmStatic
    fun getIpAddress(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getNetworkType(context: Context?): String {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return getNetworkTypeName(manager)
    }

    /** "wifi", "mobile", "ethernet", "other", or "none" without an active network. */
    @JvmStatic
    fun getNetworkTypeName(manager: ConnectivityManager?): String {
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
