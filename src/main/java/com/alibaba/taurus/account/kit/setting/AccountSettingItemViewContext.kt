/*
 * Bridges an account setting extension item to one SettingItemView on screen. The item pushes view
 * objects through updateView, and render moves the work onto the main thread. applyView then
 * copies visibility, titles and the click listener onto the view, as long as the host activity has
 * reached at least CREATED.
 */
package com.alibaba.taurus.account.kit.setting

import android.app.Activity
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.dingtalk.extension.action.ViewContext
import com.alibaba.android.dingtalk.extension.action.ViewObject
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpAccountSettingItem
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.ThreadPool

/**
 * 账号设置项ViewContext
 */
class AccountSettingItemViewContext(
    private val activity: Activity,
    private val settingView: SettingItemView
) : ViewContext<ViewObject>() {
    override fun updateView(vo: ViewObject?) {
        // The cast throws if a ViewObject of another type is passed. A null value passes through
        // the cast and is rejected by render.
        render(vo as EpAccountSettingItem.SettingViewObject?)
    }

    override fun getContext(): Activity {
        return activity
    }

    fun render(vo: EpAccountSettingItem.SettingViewObject?) {
        if (vo == null) {
            AccountLogger.logWarn(TAG, "vo == null, skip!")
            return
        }
        // View changes have to happen on the main thread, so calls from other threads are posted
        // to the main handler and run later.
        if (ThreadPool.isMainThread()) {
            applyView(vo)
        } else {
            ThreadPool.getMainHandler().post {
                applyView(
                    vo
                )
            }
        }
    }

    private fun applyView(vo: EpAccountSettingItem.SettingViewObject) {
        // The lifecycle check applies only when the activity is a LifecycleOwner. The states below
        // CREATED, which are INITIALIZED and DESTROYED, drop the update.
        if (activity is LifecycleOwner) {
            val lifecycle = (activity as LifecycleOwner).lifecycle
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AccountLogger.logWarn(TAG, "context lifecycle is not at least created, skip!")
                return
            }
        }
        if (vo.visible) {
            settingView.visibility = View.VISIBLE
        } else {
            settingView.visibility = View.GONE
        }
        // A null title leaves the text already shown. The click listener is always replaced, so a
        // null listener clears the previous one.
        if (vo.titlePrimary != null) {
            settingView.setTextTitlePrimary(vo.titlePrimary)
        }
        if (vo.titleSecondary != null) {
            settingView.setTextTitleSecondary(vo.titleSecondary)
        }
        settingView.setOnClickListener(vo.clickListener)
    }

    companion object {
        private const val TAG = "AccountSettingItemViewContext"
    }
}
