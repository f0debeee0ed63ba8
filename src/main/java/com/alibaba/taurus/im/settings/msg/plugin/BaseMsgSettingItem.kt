/*
 * Builds one row of the message-notification settings list for a single message type.
 * getViewObject creates the row with a title and a click that routes to the common message
 * settings page for that type. Below Android O it also adds a sound/vibrate summary and a receiver
 * that refreshes that summary. setViewContext ties the row's visibility to the activity's shared
 * isIMNotifyOpen LiveData and registers the receiver with the local broadcast manager, and onHide
 * unregisters it. getViewObject must run before setViewContext, because the receiver and the
 * lateinit viewObject are created there.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.settings.msg.MsgSettingManager
import com.alibaba.taurus.im.settings.msg.notification.models.IMMsgViewModel
import com.alibaba.taurus.user.interfaze.setting.SettingItem

open class BaseMsgSettingItem(type: String, title: String, dtNotificationScene: Int) : SettingItem() {

    /**
     * Compared with the type extra of each setting-change broadcast to decide whether this row
     * refreshes, and sent as the "type" argument when navigating.
     */
    private val msgType: String
    // 新建时为空，等到getter方法调用
    private lateinit var viewObject: ViewObject
    /**
     * Created only below Android O inside getViewObject; when it stays null, registration and
     * unregistration are both skipped.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Scene value handed to MsgSettingManager to read this type's sound and vibrate settings.
     */
    private val notificationScene: Int

    private var enabledLiveData: MutableLiveData<Boolean>? = null

    /**
     * Mutable so a subclass can replace it in its own init block; getViewObject reads it each time
     * it builds the row.
     */
    var title: String

    init {
        this.msgType = type
        this.title = title
        this.notificationScene = dtNotificationScene

    }

    override fun getViewObject(): ViewObject {
        // Each call replaces the stored object, so later visibility and summary updates go to the
        // most recently built row.
        viewObject = ViewObject()
        viewObject.title = title
        viewObject.clickListener = View.OnClickListener {
            navigateToSettings(it)
        }
        viewObject.visible = true
        // Below Android O the sound/vibrate summary is shown and refreshed on setting changes
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            viewObject.detail =
                    getNotificationDesc(MsgSettingManager.getSound(notificationScene), MsgSettingManager.isVibrate(notificationScene))

            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val type = intent?.getStringExtra("intent_msg_setting_change_type_key")
                    // Broadcasts for other message types are ignored; a matching one recomputes
                    // the summary and, if a view context is attached, hands the row back to it.
                    if (msgType == type) {
                        viewObject.detail =
                                getNotificationDesc(MsgSettingManager.getSound(notificationScene), MsgSettingManager.isVibrate(notificationScene))

                        viewContext?.apply {
                            addViewObject(viewObject)
                        }
                    }
                }
            }
        }

        return viewObject
    }

    private fun navigateToSettings(v: View) {
        // 切换页面跳转
        ARouter.getInstance().build("/imsetting/common_message.html").withString("type", msgType).navigation(v.context)
    }

    override fun setViewContext(viewContext: ViewContext) {
        super.setViewContext(viewContext)

        // The context must be a FragmentActivity; the ViewModel is scoped to it, so every item in
        // the same activity observes the same isIMNotifyOpen LiveData.
        val activity = viewContext.context as FragmentActivity
        val msgViewModel = ViewModelProviders.of(activity).get(IMMsgViewModel::class.java)
        enabledLiveData = msgViewModel.isIMNotifyOpen

        // The activity is the lifecycle owner, so LiveData stops delivering once it is destroyed;
        // any delivery needs viewObject already set by getViewObject.
        enabledLiveData?.observe(viewContext.context as FragmentActivity, Observer {
            updateEnabled(viewContext, it)
        })

        // Registers only if getViewObject already created the receiver, listening for the
        // setting-change action that carries the message type.
        receiver?.let { broadcastReceiver ->
            viewContext.context?.let {
                LocalBroadcastManager.getInstance(it)
                        .registerReceiver(broadcastReceiver, IntentFilter("intent_action_msg_setting_change"))
            }
        }
    }

    private fun updateEnabled(viewContext: ViewContext, enabled: Boolean?) {
        // A null value hides the row just as false does.
        viewObject.visible = enabled ?: false
        viewContext.addViewObject(viewObject)
    }

    override fun onHide() {
        super.onHide()
        receiver?.let { broadcastReceiver ->
            viewContext?.context?.let {
                LocalBroadcastManager.getInstance(it)
                        .unregisterReceiver(broadcastReceiver)
            }
        }
    }


    /**
     * Picks one of four strings: for example, any sound other than NONE with vibrate gives
     * common_message_type_sound_and_vibrate, while NONE without vibrate gives
     * common_message_type_no.
     */
    open fun getNotificationDesc(sound: Int, isShake: Boolean): String {
        return if (sound != Sound.Sound_NONE.value) {
            if (isShake) {
                DinggovAppContext.getApplication().getString(R.string.common_message_type_sound_and_vibrate)
            } else {
                DinggovAppContext.getApplication().getString(R.string.common_message_type_vox)
            }
        } else {
            if (isShake) {
                DinggovAppContext.getApplication().getString(R.string.common_message_type_vibrate)
            } else {
                DinggovAppContext.getApplication().getString(R.string.common_message_type_no)
            }
        }
    }

}
