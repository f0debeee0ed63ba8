/*
 * Finds an implementation class named in the application's manifest meta-data and creates it by
 * reflection. There is one lookup for ConfigInterface and one for GaeaConfigInterface, and both
 * scan the meta-data keys the same way and return the first match, or null when there is no
 * meta-data or no matching key.
 */
package com.alibaba.android.dingtalk.config.base.core

import android.text.TextUtils
import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.util.ApplicationUtils

object ClassPathConfig {
    /**
     * Looks for an application meta-data key of the form
     * `$Classpath:<interface simple name>:<implementation class>` and instantiates the implementation class.
     */
    fun loadConfigInterface(): ConfigInterface? {
        val applicationInfo = ApplicationUtils.getApplicationInfo() ?: return null
        if (applicationInfo.metaData == null) {
            return null
        }

        for (key in applicationInfo.metaData.keySet()) {
            // Each key is split on colons, so "$Classpath:ConfigInterface:com.example.Impl" gives
            // the prefix, the interface simple name and the class to load, in that order.
            val paths = key?.split(":") ?: break
            if (TextUtils.equals("\$Classpath", paths[0]) &&
                TextUtils.equals(ConfigInterface::class.java.simpleName, paths[1]) &&
                !TextUtils.isEmpty(paths[2])
            ) {
                // Nothing here catches a class that cannot be found or instantiated, so that
                // failure propagates to the caller. newInstance needs an accessible no-argument
                // constructor.
                val java = Class.forName(paths[2])
                return java.newInstance() as ConfigInterface
            }
        }
        return null
    }

    fun loadGaeaConfigInterface(): GaeaConfigInterface? {
        val applicationInfo = ApplicationUtils.getApplicationInfo() ?: return null
        if (applicationInfo.metaData == null) {
            return null
        }
        for (key in applicationInfo.metaData.keySet()) {
            val paths = key?.split(":") ?: break
            if (TextUtils.equals("\$Classpath", paths[0]) &&
                TextUtils.equals(GaeaConfigInterface::class.java.simpleName, paths[1]) &&
                !TextUtils.isEmpty(paths[2])
            ) {
                // Same reflective creation as loadConfigInterface, cast to GaeaConfigInterface
                // instead.
                val java = Class.forName(paths[2])
                return java.newInstance() as GaeaConfigInterface
            }
        }
        return null
    }
}
