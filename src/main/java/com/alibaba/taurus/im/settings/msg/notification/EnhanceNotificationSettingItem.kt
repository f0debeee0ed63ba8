/*
 * Provides a settings toggle for an enhanced-notification permission feature and keeps it in step
 * with a PrivatePermissionService and a private preference file. getViewObject builds the toggle,
 * seeds the switch state from "permission_switch_open", wires the click handler and then calls
 * refreshStatus. refreshStatus decides whether the toggle is visible and can override the seeded
 * state from the service's status. Each click flips the shared permissionSwitchOpen field, logs a
 * trace event, forwards the new state to the service when its status allows, and persists it.
 */
package com.alibaba.taurus.im.settings.msg.notification

import android.content.Context
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import java.util.HashMap

@RegisterPlugin("im_enhance_notification_setting_item")
open class EnhanceNotificationSettingItem : SettingItem() {


  private lateinit var toggleViewObject: ToggleViewObject
  /**
   * Shared by the click handler and refreshStatus. refreshStatus overwrites it whenever the
   * service reports status 10 or 11.
   */
  private var permissionSwitchOpen = false

  override fun getViewObject(): ViewObject {
      toggleViewObject = ToggleViewObject()
      toggleViewObject.title =
        DinggovAppContext.getApplication().getString(R.string.notification_item_enhance)
      val sharedPreferences = DinggovAppContext.getApplication()
        .getSharedPreferences("permission_launch_status", Context.MODE_PRIVATE)
      // This is only a seed value: refreshStatus, called below, replaces it with the service's
      // state whenever the toggle is shown.
      permissionSwitchOpen = sharedPreferences.getBoolean("permission_switch_open", false)
      toggleViewObject.clickListener2 = View.OnClickListener { view ->
        permissionSwitchOpen = !permissionSwitchOpen
        val map: MutableMap<String, String> = HashMap()
        if (permissionSwitchOpen) {
          map["user_setting"] = "1"
        } else {
          map["user_setting"] = "0"
        }
        TraceUtils.logNamedEvent("permission", "private_permission_usersetting", map)
        val service = BundlePlatform.getService(
          PrivatePermissionService::class.java
        )
        if (service != null) {
          val status = service.getPermissionStatus(DinggovAppContext.getApplication())
          // The service is told to change only for statuses other than 0 and 12. The preferences
          // below are written in every case, including when the service is missing.
          if (status != 0 && status != 12) {
            service.enableFeature(
              DinggovAppContext.getApplication(),
              permissionSwitchOpen
            )
          }
        }
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_already_agreed", permissionSwitchOpen)
        editor.putBoolean("permission_switch_open", permissionSwitchOpen)
        // A timestamp is recorded only when the user turns the feature off.
        if (!permissionSwitchOpen) {
          editor.putLong("last_alertwindow_time", System.currentTimeMillis())
        }
        editor.apply()
      }
      refreshStatus()
      return toggleViewObject
    }

  /**
   * Hides the toggle when the service is absent or app notifications are disabled. The item is
   * therefore visible only when both are present and the status is 10 or 11.
   */
  private fun refreshStatus() {
    val service = BundlePlatform.getService(
      PrivatePermissionService::class.java
    )
    if (service == null) {
      toggleViewObject.visible = false
      return
    }
    val notificationsEnabled =
      NotificationManagerCompat.from(DinggovAppContext.getApplication()).areNotificationsEnabled()
    if (notificationsEnabled) {
      // Logs the value before the status check below can change it.
      IMLogger.logError(TAG, "refresh EnhanceNotification status: $permissionSwitchOpen")
      // only states 10 and 11 show the toggle
      when (service.getPermissionStatus(DinggovAppContext.getApplication())) {
        10 -> {
          toggleViewObject.checked = false
          permissionSwitchOpen = false
          toggleViewObject.visible = true
        }
        11 -> {
          toggleViewObject.checked = true
          permissionSwitchOpen = true
          toggleViewObject.visible = true
        }
        else -> toggleViewObject.visible = false
      }
    } else {
      toggleViewObject.visible = false
    }
  }

  companion object {
    private const val TAG = "EnhanceNotificationSettingItem"
  }
}
