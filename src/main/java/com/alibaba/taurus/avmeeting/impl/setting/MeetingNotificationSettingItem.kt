/*
 * Shows an on/off toggle for meeting notifications on a settings screen and keeps it in step with
 * a presenter. setViewContext creates the presenter and asks it to load settings, and the
 * presenter answers through showSettings or showError. getViewObject builds the toggle. Clicking
 * the toggle flips its checked state, sends the new state to the presenter and hands the toggle
 * back to the view context.
 */
package com.alibaba.taurus.avmeeting.impl.setting

import android.view.View
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import java.util.HashMap

class MeetingNotificationSettingItem : SettingItem(), NewMsgNotificationContract.NewMsgNotificationView {
    /**
     * Assigned only in setViewContext, because setPresenter ignores its argument; a click before
     * setViewContext would hit an uninitialized lateinit.
     */
    private lateinit var presenter: NewMsgNotificationContract.NewMsgNotificationPresenter

    override fun setPresenter(presenter: NewMsgNotificationContract.NewMsgNotificationPresenter) {
    }

    private lateinit var toggleViewObject: SettingItem.ToggleViewObject

    override fun getViewObject(): SettingItem.ViewObject {
        // A new toggle is built on each call, and showSettings and the click listener act on the
        // latest one, so this must run before showSettings.
        toggleViewObject = SettingItem.ToggleViewObject()
        toggleViewObject.title = DinggovAppContext.getApplication().getString(R.string.av_notification_item_meeting)
        toggleViewObject.clickListener2 = View.OnClickListener {
            val newSwitchState = !toggleViewObject.checked
            presenter.setNotificationEnabled(!toggleViewObject.checked)
            // The toggle changes at once and does not wait for the presenter to report the
            // outcome.
            toggleViewObject.checked = newSwitchState
            viewContext?.addViewObject(toggleViewObject)
        }
        toggleViewObject.visible = true
        return toggleViewObject
    }

    override fun setViewContext(viewContext: SettingItem.ViewContext) {
        super.setViewContext(viewContext)
        presenter = NewMsgNotificationPresenterImpl(this, viewContext.context)
        presenter.loadSettings()
    }

    override fun showSettings(isOpens: HashMap<String, Boolean>) {
        // A missing entry or a null value leaves the toggle as it is.
        val isOpen = isOpens[NotificationConfigManager.notificationTypeMeeting]
        if (isOpen != null) {
            if (isOpen) {
                toggleViewObject.checked = true
                viewContext?.addViewObject(toggleViewObject)
            } else {
                toggleViewObject.checked = false
                viewContext?.addViewObject(toggleViewObject)
            }
        }
    }

    override fun showError(errorMsg: String?) {
        ToastUtil.show(DinggovAppContext.getApplication(), errorMsg)
    }

}
