/*
 * Reads the navigation tab configuration string for the current flavor and parses it as JSON. Tab
 * ids from fixedData come first, followed by ids from expandData. The result is built lazily on
 * the first call and then cached for the life of the process.
 */
package com.alibaba.taurus.home

import android.text.TextUtils
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.R
import com.alibaba.taurus.navigator.utils.NavigatorLogUtil

object NavigatorProcessorManager {

    /**
     * Stays null until the first getNavigatorIds call, and the check that fills it is not
     * synchronized.
     */
    private var cachedNavigators: ArrayList<String>? = null


    fun getNavigatorIds(): ArrayList<String> {
        if (cachedNavigators == null) {
            cachedNavigators = loadDefaultNavigators()
        }
        return cachedNavigators!!
    }

    private fun loadDefaultNavigators(): ArrayList<String> {
        val navigators = ArrayList<String>()
        val navList: String? = FlavorConfigUtils.getStringConfig(R.string.mobile_nav_list)
        // An empty configuration yields an empty list, and getNavigatorIds caches that list like
        // any other.
        if (TextUtils.isEmpty(navList)) {
            return navigators
        }
        try {
            val fixedJArray =
                JSON.parseObject(navList, JSONObject::class.java).getJSONArray("fixedData")
            navigators.addAll(parseIds(fixedJArray))
            val expandJArray =
                JSON.parseObject(navList, JSONObject::class.java).getJSONArray("expandData")
            // If fixedData parses but expandData is missing, passing null to parseIds throws,
            // which is caught below, so the fixed ids are kept.
            navigators.addAll(parseIds(expandJArray))
        } catch (e: Exception) {
            NavigatorLogUtil.logException("loadDefaultNavigator ", "navigator parse error", e)
        }

        return navigators
    }

    private fun parseIds(jArray: JSONArray): ArrayList<String> {
        val navigators = ArrayList<String>()
        val count = jArray.size
        for (i in 0 until count) {
            // A missing id is added as an empty string, so the list keeps one entry per array
            // element.
            val id = jArray.getJSONObject(i).getString("id") ?: ""
            navigators.add(id)
        }
        return navigators
    }
}
