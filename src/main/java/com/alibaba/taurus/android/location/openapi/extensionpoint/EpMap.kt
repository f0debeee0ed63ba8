/*
 * Defines an extension point for map pages: one opens a page to pick a location and passes the
 * result to a callback, and the other shows a given location. Both default to no-ops, and
 * subclasses must report whether they are available.
 */
package com.alibaba.taurus.android.location.openapi.extensionpoint

import android.content.Context
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.android.location.openapi.model.LocationCallback
import com.alibaba.taurus.android.location.openapi.model.LocationParams

abstract class EpMap {

    companion object {
        const val SLOT_ID = "map"
        /**
         * Same container id as EpLocation; the slot id separates them.
         */
        const val CONTAINER_ID = "location_container"
    }

    open fun navToChooseLocationPage(locationParams: LocationParams, callback: LocationCallback<Location>) {}

    open fun navToViewLocationPage(locationParams: LocationParams) {}

    abstract fun isPluginAvailable(context: Context?): Boolean
}
