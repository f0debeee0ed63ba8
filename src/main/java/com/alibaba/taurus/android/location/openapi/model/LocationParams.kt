/*
 * Carries the inputs for a map page: the mode, coordinates, a place name and a search scope.
 * Instances come only from Builder because the constructor is private. Without setter calls, a
 * built object is in CHOOSE mode with zero coordinates and zero scope.
 */
package com.alibaba.taurus.android.location.openapi.model

import java.io.Serializable

class LocationParams
private constructor() :
    Serializable {

    // build overwrites every field here, so the builder's defaults are the ones that take effect.
    var locationMode: LocationMode = LocationMode.CHOOSE
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var locationName: String? = ""
    var searchInScope: Float? = 0f

    class Builder {
        private var locationMode: LocationMode = LocationMode.CHOOSE
        private var latitude: Double? = 0.0
        private var longitude: Double? = 0.0
        private var locationName: String? = ""
        private var searchInScope: Float? = 0f

        fun setLocationMode(chatLocationMode: LocationMode): Builder {
            this.locationMode = chatLocationMode
            return this
        }

        fun setLocationName(locationName: String?): Builder {
            this.locationName = locationName
            return this
        }

        /**
         * Sets both coordinates in one call; nulls are accepted and copied as they are into the
         * built object.
         */
        fun setLocation(latitude: Double?, longitude: Double?): Builder {
            this.latitude = latitude
            this.longitude = longitude
            return this
        }

        fun setSearchInScope(searchInScope: Float): Builder {
            this.searchInScope = searchInScope
            return this
        }

        /**
         * Copies every builder field onto a new instance. Each call therefore returns a separate
         * object that later builder changes don't affect.
         */
        fun build(): LocationParams {
            val locationParams = LocationParams()
            locationParams.latitude = latitude
            locationParams.longitude = longitude
            locationParams.locationName = locationName
            locationParams.locationMode = locationMode
            locationParams.searchInScope = searchInScope
            return locationParams
        }

    }
}
