/*
 * Builds the search header for the session list. It appends the search view of a
 * MainSearchPluginManager to the holder's root view. When the AI search entry is visible, it shows
 * a one-time bubble tip pointing at that entry. The tip runs from an idle handler on the current
 * thread's message queue, and a SharedPreferences flag records that it was shown, so later runs
 * skip it. Every instance returns the same Header from the companion object.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import android.os.MessageQueue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.dingtalkadapter.im.MainSearchPluginManager
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup

internal class SessionListHeaderSearchHolder(
        val host: SessionHeaderHost) : AbsHeaderHolder() {
    /**
     * This is created in the init block, so searchView already exists when onViewCreated adds it.
     */
    private val searchPluginManager: MainSearchPluginManager

    override fun getLayoutId(): Int{
        return R.layout.layout_session_custom_header
    }

    override fun onViewCreated(){
        (view as ViewGroup).addView(searchPluginManager.searchView)
        setupPopTip(view)
    }

    override fun onDestroy(){

    }

    override fun getHeader(): Header{
        return sharedHeader
    }

    /**
     * The preferences, this holder and the anchor are all captured up front, so the idle callback
     * needs nothing else when it runs later.
     */
    private fun setupPopTip(rootView: View) {
        val searchLayout = rootView.findViewById<LinearLayout>(R.id.ai_search)

        val popTipSp = host.activity.getSharedPreferences(popTipModule, Activity.MODE_PRIVATE)
        // AI 搜索入口可见时，空闲时尝试展示一次气泡提示
        if (searchLayout.visibility == View.VISIBLE) {
            val self = this
            // The tip is deferred until this thread's message queue goes idle, rather than being
            // shown during onViewCreated.
            Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    // showPopTipOnce always returns false, so the handler is removed from the
                    // queue after its first idle run.
                    return showPopTipOnce(popTipSp, self, searchLayout)
                }
            })
        }
    }

    /**
     * Opens a 300 by 80 dp bubble at the anchor with an 18 by 10 dp arrow, 8 dp corners and zero
     * arrow offset. Each dp value is converted with AndroidUtil.dpToPx, outside touches are
     * enabled, and the close icon dismisses the bubble.
     */
    private fun showPopTip(anchorView: View) {
        val popUpView = LayoutInflater.from(host.activity).inflate(R.layout.ai_search_pop_layout, null)
        val closeView = popUpView.findViewById<ImageView>(R.id.ai_guide_close)

        val popupWindow = TaurusPopup(host.activity, AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 300f), AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 80f))
                .setContentView(popUpView)
                .setPadding(15)
                .setOutsideTouchable(true)
                .setBubbleColor(host.activity.resources.getColor(R.color.taurus_text_color_gray))
                .setArrowSize(AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 18f), AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 10f))
                .setArrowDirection(3)
                .setGravity(1)
                .setCornerRadius(AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 8f))
                .setArrowOffset(AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 0f))
        closeView.setOnClickListener { v -> dismissPopup(popupWindow, v) }
        popupWindow.show(anchorView)
    }

    companion object {
        /**
         * Name of the preferences file that holds the tip flag; popTipKey names the boolean inside
         * it.
         */
        private const val popTipModule = "ai_pop_tip_module"
        private const val popTipKey = "ai_pop_tip_key"
        private val sharedHeader: Header = Header()
        val header: Header
            get() = sharedHeader

        /**
         * On the first call the flag is absent, so getBoolean returns the default true; the method
         * writes false and shows the tip. On any later call, including after a restart, it reads
         * false and does nothing. The flag is cleared before showing, so a failure inside
         * showPopTip still stops further attempts. Any Throwable is logged instead of escaping
         * into the message loop.
         */
        private fun showPopTipOnce(popTipSp: SharedPreferences, searchHolder: SessionListHeaderSearchHolder, anchorView: View): Boolean {
            try {
                val needShowPopTipOnce = popTipSp.getBoolean(popTipKey, true)
                if (needShowPopTipOnce) {
                    val editor = popTipSp.edit()
                    editor.putBoolean(popTipKey, false)
                    editor.apply()
                    searchHolder.showPopTip(anchorView)
                }
            } catch (e: Throwable) {
                IMLogger.logException("SessionListHeaderSearchHolder", "initAIPopTip error:", e)
            }
            return false
        }

        private fun dismissPopup(popUpWindow: TaurusPopup?, v: View) {
            popUpWindow?.dismiss()
        }
    }

    init {
        this.searchPluginManager = MainSearchPluginManager(host.activity)
    }
}
