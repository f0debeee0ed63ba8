/*
 * Selects whether a map page only shows a given location or lets the user choose one.
 */
package com.alibaba.taurus.android.location.openapi.model

import java.io.Serializable

enum class LocationMode : Serializable {

    VIEW, CHOOSE

}
