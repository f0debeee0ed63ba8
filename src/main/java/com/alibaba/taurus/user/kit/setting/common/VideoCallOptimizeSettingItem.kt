package com.alibaba.taurus.user.kit.setting.common

import android.view.View

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R

/**
 * des：视频通话优化设置
 */
@RegisterPlugin(value = "voice_call_optimize_setting", cacheType = PluginCacheType.NO_CACHE)
open class VideoCallOptimizeSettingItem : SettingItem() {
    /**
     * Reassigned on every getViewObject call so the click listener always updates the object most
     * recently returned.
     */
    private lateinit var toggleViewObject: ToggleViewObject

    override fun getViewObject(): ViewObject? {
        toggleViewObject = ToggleViewObject()
        toggleViewObject.title = DinggovAppContext.getApplication()
            .getString(R.string.avmeeting_call_optimize)
        toggleViewObject.subtitle = DinggovAppContext.getApplication()
            .getString(R.string.avmeeting_call_optimize_tips)
        // Shown only while a meeting is active and the meeting module reports support; a missing module
        // counts as unsupported.
        toggleViewObject.visible =
            MeetingModuleInterface.getImpl()?.isInMeeting() == true && MeetingModuleInterface.getImpl()
                ?.isSupported() == true
        // The checked state mirrors the module's isInMeeting, and is false when no module is
        // loaded.
        toggleViewObject.checked =
            MeetingModuleInterface.getImpl()?.isInMeeting() ?: false
        toggleViewObject.clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap passes the inverse of isInMeeting to setDebugMode, then re-reads it, so
                // the toggle shows what the module reports rather than the tap itself.
                val isInMeeting = MeetingModuleInterface.getImpl()
                    ?.isInMeeting() ?: false
                MeetingModuleInterface.getImpl()
                    ?.setDebugMode(!isInMeeting)
                toggleViewObject.checked =
                    MeetingModuleInterface.getImpl()?.isInMeeting() ?: false
                // Re-adding pushes the updated checked state to the view context.
                viewContext?.addViewObject(toggleViewObject)
            }
        }
        return toggleViewObject
    }
}
