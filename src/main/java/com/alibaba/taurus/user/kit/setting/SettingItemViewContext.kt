/*
 * Gives one SettingItem a way to push a new ViewObject onto the SettingItemView already created
 * for it. Updates may arrive on any thread. They are applied on the main thread, and they are
 * dropped when the hosting context is a LifecycleOwner below CREATED.
 */
package com.alibaba.taurus.user.kit.setting

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.setting.SettingItem

internal class SettingItemViewContext(
    private val context: Context,
    private val view: SettingItemView,
) : SettingItem.ViewContext {

    companion object {
        private const val TAG = "SettingItemViewContext"
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * A null view object is logged and ignored. On the main thread binding runs at once; otherwise
     * it is posted to the main handler and runs later.
     */
    override fun addViewObject(vo: SettingItem.ViewObject?) {
        if (vo == null) {
            UserLogUtils.logDebug(TAG, "vo == null, skip!")
            return
        }

        if (ThreadPool.isMainThread()) {
            bindViewObject(vo)
        } else {
            ThreadPool.getMainHandler().post(Runnable {
                bindViewObject(vo)
            })
        }
    }

    private fun bindViewObject(vo: SettingItem.ViewObject) {
        // Contexts that are not a LifecycleOwner skip this check and always bind.
        if (context is LifecycleOwner) {
            val lifecycle: Lifecycle = context.lifecycle
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                // ViewObject发生变化，但是ViewObject变化比页面退出来得晚
                // 页面已经退出了，没必要执行ui更新
                UserLogUtils.logDebug(TAG, "context lifecycle is not at least created, skip!")
                return
            }
        }

        if (vo.visible) {
            view.setVisibility(View.VISIBLE)
        } else {
            view.setVisibility(View.GONE)
        }

        // A null title, subtitle or detail leaves the text already shown, while visibility and the
        // click listener are always replaced.
        if (vo.title != null) {
            view.setTextTitlePrimary(vo.title)
        }

        if (vo.subtitle != null) {
            view.setTextTitleSecondary(vo.subtitle)
        }

        if (vo.detail != null) {
            view.setTextExplain(vo.detail)
        }

        view.setOnClickListener(vo.clickListener)

        // Only the checked state and the button listener change here; whether the toggle or the
        // arrow shows was fixed earlier by createItemView.
        if (vo is SettingItem.ToggleViewObject) {
            view.setBtnChecked(vo.checked)
            view.setBtnOnClickListener(vo.clickListener2)
        }
    }
}
