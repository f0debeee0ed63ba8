/*
 * Base class for the meeting module whose methods are no-op or false defaults, plus a companion
 * that finds the real implementation by reflection. getImpl derives the implementation's class
 * name from this class's own package and name, instantiates it at most once, and caches it.
 * isAvailable is built on getImpl. startActivator separately reflects on a fixed activator class
 * and calls its start method.
 */
package com.alibaba.taurus.avmeeting.api

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.base.BaseInterface

/**
 * AVMeeting API
 *
 */
open class MeetingModuleInterface : BaseInterface() {
    open fun joinVideoMeeting(context: Context, joinAction: VideoMeetingAction) {}
    open fun inviteUsers(context: Context, type: String, userIds: List<String>) {}

    /**
     * 获取Fragment
     */
    open fun createFragment(): Fragment? {
        return null
    }

    /**
     * 处理特殊的会议Intent
     */
    open fun handleIntent(context: Context, intent: Intent?) {}
    open fun setDebugMode(enabled: Boolean) {}
    /**
     * Defaults make a bare base instance report not in a meeting, unsupported and not floating.
     */
    open fun isInMeeting(): Boolean {
        return false
    }

    open fun isSupported(): Boolean {
        return false
    }

    /**
     * 会议是否在显示浮层
     */
    open fun isFloating(): Boolean {
        return false
    }

    open fun handleCreateMeetingResult(context: Context?,
                                       userConfig: UserConfig,
                                       resp: CreateMeetingResp?) {
    }

    companion object {

        /**
         * Volatile so a cached instance is visible to readers, while the synchronized getImpl
         * guards the single load attempt.
         */
        @Volatile
        private var INSTANCE: MeetingModuleInterface? = null
        /**
         * Set before the first attempt and never cleared, so a failed load is not retried and
         * getImpl keeps returning null.
         */
        private var implLoading = false

        /**
         * 按命名约定反射加载 impl 包下的实现类，只尝试一次
         */
        @JvmStatic
        @Synchronized
        fun getImpl(): MeetingModuleInterface? {
            if (!implLoading && INSTANCE == null) {
                implLoading = true
                try {
                    val pkg = MeetingModuleInterface::class.java.getPackage()
                    // Every "api" substring is replaced, so com.alibaba.taurus.avmeeting.api
                    // becomes com.alibaba.taurus.avmeeting.impl, and the class loaded is
                    // com.alibaba.taurus.avmeeting.impl.MeetingModuleImpl.
                    val implPackage = pkg?.name?.replace("api", "impl")
                    val className = MeetingModuleInterface::class.java.simpleName.replace("Interface", "Impl")
                    val impl = Class.forName("$implPackage.$className")
                    // Requires an accessible no-arg constructor and a subclass of this class. A
                    // missing class, failed construction or failed cast is caught and logged,
                    // leaving INSTANCE null.
                    INSTANCE = impl.newInstance() as MeetingModuleInterface
                } catch (e: Exception) {
                    GDLogUtil.infoWithThrowable("AVMeeting", "getImpl", "exception", e)
                }
            }
            return INSTANCE
        }

        @JvmStatic
        fun isAvailable(): Boolean {
            // Calling this triggers the one-time load if it has not happened yet.
            return getImpl() != null
        }

        @JvmStatic
        fun startActivator() {
            try {
                // Each call builds a new activator through its declared no-arg constructor and
                // invokes start(Map). Any reflection exception, such as the class being absent, is
                // logged and swallowed.
                val clazz: Class<*> = Class.forName("com.alibaba.taurus.avmeeting.impl.AVMeetingActivator")
                val constructor = clazz.getDeclaredConstructor()
                val start = clazz.getDeclaredMethod("start", Map::class.java)
                start.invoke(constructor.newInstance(), null)
            } catch (e: Exception) {
                GDLogUtil.infoWithThrowable("AVMeeting", "MeetingModuleInterface",
                        "not include avmeeting module", e)
            }
        }
    }
}
