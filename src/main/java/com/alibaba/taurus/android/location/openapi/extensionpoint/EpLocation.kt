/*
 * Defines an extension point for location services that a plugin subclasses. Every operation
 * except the availability check defaults to doing nothing, so a subclass overrides only the calls
 * it supports and reports results through a LocationCallback.
 */
package com.alibaba.taurus.android.location.openapi.extensionpoint

import android.content.Context
import com.alibaba.taurus.android.location.openapi.model.LocatingParams
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback

abstract class EpLocation {

    companion object {
        /**
         * Shares its container id with EpMap, while the slot id tells the two extension points
         * apart.
         */
        const val SLOT_ID = "location"
        const val CONTAINER_ID = "location_container"
    }

    open fun getSingleLocation(locationParams: LocatingParams?, callback: LocationCallback<Location>) {}

    open fun startUpdatingLocation(locationParams: LocatingParams?, callback: LocationCallback<Location>) {}

    open fun stopUpdatingLocation(){}

    open fun reGeoSearchWithLocation(latitude: Double, longitude: Double, accuracy: Float?, callback: LocationCallback<Location>) {}

    /**
     * The only abstract member, so every subclass must decide whether it can serve; the context
     * may be null.
     */
    abstract fun isPluginAvailable(context: Context?): Boolean
}
