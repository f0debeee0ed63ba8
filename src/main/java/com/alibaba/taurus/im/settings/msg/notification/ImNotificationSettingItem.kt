/*
 * Shows the IM notification on/off toggle and acts as the view for a
 * NewMsgNotificationPresenterImpl, mirroring the state into an activity-scoped IMMsgViewModel.
 * setViewContext must run before any click, because it binds the live data and creates the
 * presenter that the click handler uses. setSwitchChecked needs getViewObject to have run first,
 * since it writes to the toggle. setSwitchChecked and showMessage are the view callbacks that
 * update the toggle, the live data, the notification service and the user.
 */
package com.alibaba.taurus.im.settings.msg.notification

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.dingtalkbase.notification.DtNotificationService
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.settings.msg.notification.models.IMMsgViewModel
import com.alibaba.taurus.user.interfaze.setting.SettingItem

@RegisterPlugin("im_notification_setting_item")
open class ImNotificationSettingItem : SettingItem(), NewMsgNotificationContract.NewMsgNotificationView {
  private lateinit var toggleViewObject: ToggleViewObject
  private lateinit var presenter: NewMsgNotificationContract.NewMsgNotificationPresenter
  private lateinit var imNotifyOpen: MutableLiveData<Boolean>

  override fun onShow() {
    super.onShow()
  }

  override fun getViewObject(): ViewObject {
      toggleViewObject = ToggleViewObject()
      toggleViewObject.title = DinggovAppContext.getApplication().getString(R.string.notification_item_im)
      toggleViewObject.clickListener2 = View.OnClickListener { view ->
        val presenter = presenter
        val isOpen = imNotifyOpen
        // A null value counts as off, so a click before any value is loaded requests enabling.
        presenter.applyEnabled(isOpen.value != true)
      }
      toggleViewObject.visible = true
      return toggleViewObject
    }

  override fun setViewContext(viewContext: ViewContext) {
    super.setViewContext(viewContext)
    val activity = viewContext.context as FragmentActivity
    val msgViewModel = ViewModelProviders.of(activity).get(IMMsgViewModel::class.java)
    imNotifyOpen = msgViewModel.isIMNotifyOpen
    // A repeated call destroys the old presenter before replacing it.
    if (::presenter.isInitialized) presenter.destroy()
    presenter = NewMsgNotificationPresenterImpl(this, viewContext.context)
    val current = presenter
    activity.lifecycle.addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun onActivityDestroy() {
        // Comparing against the captured instance means only a presenter that is still current
        // gets destroyed here. A presenter that was already replaced and destroyed above is not
        // destroyed twice.
        if (presenter === current) current.destroy()
      }
    })
    presenter!!.load()
  }

  override fun setSwitchChecked(checked: Boolean) {
    toggleViewObject.checked = checked
    imNotifyOpen.value = checked
    // The toggle is handed to the view context after its checked state is set, and the same state
    // is then pushed to DtNotificationService.
    viewContext?.addViewObject(toggleViewObject)
    val dtNotificationService = DtNotificationService.getInstance()
    dtNotificationService.setNotificationEnabled(toggleViewObject.checked)
  }

  override fun showMessage(msg: String?) {
    var context: Context? = null
    if (viewContext != null && viewContext!!.context.also { context = it } != null) {
      ToastUtil.showToast(context, msg)
    }
  }

  companion object {
    private const val TAG = "ImNotificationSettingItem"
  }
}
