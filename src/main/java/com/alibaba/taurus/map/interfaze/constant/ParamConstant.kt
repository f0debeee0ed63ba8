/*
 * Holds string keys for location, search radius, search results, point titles and showing more POI
 * items, plus one action string for location.
 */
package com.alibaba.taurus.map.interfaze.constant

/**
 * 参数常量
 */
object ParamConstant {

    const val LONGITUDE = "longitude"
    const val LATITUDE = "latitude"
    const val LOCATION = "location"
    const val SEARCH_RADIUS = "search_radius"
    const val IS_SEARCH_IN_SCOPE = "is_search_in_scope"
    const val SEARCH_RESULT = "search_result"
    const val TITLE_POINT = "title_point"
    const val SHOW_MORE_POI_ITEM = "show_more_poi_item"

    /**
     * 位置的action
     */
    const val ACTION_LOCATION = "com.alibaba.taurus.action.location"
}
