/*
 * A toggle for common suggestions that turns them on at once but asks for confirmation before
 * turning them off. The toggle starts from UserSettingManager's stored state and is visible only
 * when SuggestionsShowHelperService exists and reports suggestions enabled. A click calls
 * handleToggle, marks the toggle with the new value and re-adds it through viewContext. If the
 * close dialog is dismissed without confirming, its dismiss listener sets the toggle back to
 * checked. The confirmed flag carries the dialog's outcome from the button listeners to the
 * dismiss listener.
 */
package com.alibaba.taurus.user.kit.setting.common

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog
import com.alibaba.taurus.user.interfaze.service.SuggestionsShowHelperService
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.service.UserSettingManager

/**
 * 常用建议开关
 * 1、打开，直接打开
 * 2、关闭二次确认弹窗，关闭
 * 3、二次确认取消关闭，退出二次确认弹窗后。点击的开关保持打开状态
 */
@RegisterPlugin("suggestions_setting_item")
open class SuggestionsSettingItem : SettingItem() {

    private lateinit var toggleViewObject: ToggleViewObject
    /**
     * Becomes true only through the positive button; the dismiss listener reads it after the
     * button listeners have run.
     */
    private var confirmed = false

    override fun getViewObject(): ViewObject {
        toggleViewObject = ToggleViewObject()

        toggleViewObject.title = DinggovAppContext.getApplication().getString(R.string.suggestions_item)
        toggleViewObject.checked = UserSettingManager.isSuggestionsOpen()
        toggleViewObject.clickListener2 = object :View.OnClickListener {
            override fun onClick(view: View) {
                // The new value comes from stored state, not from the toggle's checked field.
                val open = !UserSettingManager.isSuggestionsOpen()
                handleToggle(view.context, open)

                // The toggle shows "off" before the user confirms; the dismiss listener restores
                // it if closing is not confirmed.
                toggleViewObject.checked = open
                viewContext?.addViewObject(toggleViewObject)
            }
        }

        val suggestionsShowHelperService = BundlePlatform.getService(SuggestionsShowHelperService::class.java)
        // With no service registered, the toggle is hidden.
        toggleViewObject.visible = suggestionsShowHelperService != null && suggestionsShowHelperService.isSuggestionsEnabled(DinggovAppContext.getApplication())

        return toggleViewObject
    }

    private fun handleToggle(context: Context, open: Boolean) {
        when (open) {
            true -> {
                UserSettingManager.enableSuggestions()
            }
            false -> {
                showCloseConfirm(context)
            }
        }
    }

    private fun showCloseConfirm(context: Context) {
        // Reset on every opening so a confirmation from an earlier dialog cannot carry over.
        confirmed = false
        TaurusAppcompatDialog.Builder(context)
            .setMessage(context.getString(R.string.suggestions_close_confirm))
            .setPositiveButton(context.getString(R.string.notification_close_confirm), object :DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    confirmed = true
                    UserSettingManager.disableSuggestions()
                }
            })
            .setNegativeButton(context.getString(R.string.notification_close_cancel), object :DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    confirmed = false
                }
            })
            .setOnDismissListener(object :DialogInterface.OnDismissListener {
                // Any dismissal that did not pass through the positive button leaves storage
                // enabled, so the toggle is set back to checked to match.
                override fun onDismiss(di: DialogInterface) {
                    if (!confirmed) {
                        toggleViewObject.checked = true
                        viewContext?.addViewObject(toggleViewObject)
                    }
                }
            })
            .create().show()
    }
}
