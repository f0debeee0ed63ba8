/*
 * Defines an overridable meeting-module API. Its implementation is looked up by reflection on
 * first use and kept as a process-wide singleton, which callers reach through getInstance() or
 * check with isAvailable(). The base methods do nothing except refresh(), which forwards to that
 * singleton.
 */
package com.alibaba.taurus.tele.api

import android.app.Activity
import android.content.Context
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.tele.base.BaseInterface
import com.alibaba.taurus.teleconf.interfaze.R

open class DTMeetingModuleInterface : BaseInterface() {
    open fun init(context: Context) {}
    open fun refresh() {
        getInstance()?.refresh()
    }

    open fun startMeeting(activity: Activity, uid: String) {}

    companion object {
        /**
         * Creates the implementation once by reflection: same class name with "Interface" replaced by "Impl",
         * in the package with "api" replaced by "impl".
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): DTMeetingModuleInterface? {
            if (!isCreating && instance == null) {
                // This flag is never reset. After the first attempt, whether it failed or not,
                // later calls skip creation and return whatever instance holds, which is null if
                // the lookup threw.
                isCreating = true
                try {
                    // For this package and class the path built is
                    // com.alibaba.taurus.tele.impl.DTMeetingModuleImpl. newInstance() needs that
                    // class to have a public no-argument constructor.
                    val classPath =
                        DTMeetingModuleInterface::class.java.`package`
                            ?.name?.replace("api", "impl") + "." + DTMeetingModuleInterface::class.java.simpleName
                            .replace("Interface", "Impl")
                    val aClass = Class.forName(classPath)
                    instance = aClass.newInstance() as DTMeetingModuleInterface?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return instance
        }

        @JvmStatic
        fun isAvailable(): Boolean {
            return getInstance() != null
        }

        @JvmStatic
        val meetingAssistantCid: Long
            get() = FlavorConfigUtils.getLongConfig(R.string.tele_conf_meeting_assistant_cid, -1)
        private var isCreating = false
        @Volatile
        private var instance: DTMeetingModuleInterface? = null
    }
}
