/*
 * Base for settings menu rows that show a title, a description, tips, dividers and a small guide
 * animation; subclasses supply the content and the click handling. createView inflates one shared
 * layout and binds its views into fields that subclasses reach through the protected accessors,
 * then calls setupContent. When shouldShowGuide is on, a per-feature flag in the new_func_guide_sp
 * preferences decides whether the animation shows, and the first click sets that flag and hides
 * it. Showing or hiding the animation also re-anchors the description view.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.im.kit.R

abstract class ConversationSettingMenuNavItemPlugin : IMConversationSettingMenuPlugin() {
    /**
     * Shared by every subclass; getFuncKey keeps each feature's keys distinct.
     */
    companion object {
        // 新功能引导sp文件名
        const val prefsName: String = "new_func_guide_sp"
    }

    // 分割线
    private var topDivider: View? = null
    private var bottomDivider: View? = null
    // 标题
    private var titleView: TextView? = null
    // 摘要
    private var descView: TextView? = null
    // 小动画
    private var adsView: AdsView? = null
    // tips
    private var tipsView: TextView? = null

    /**
     * These accessors return null until createView has inflated and bound the layout; the setters
     * let a subclass replace a bound view.
     */
    protected fun setTopDivider(view: View?) {
        this.topDivider = view
    }

    protected fun getTopDivider(): View? {
        return this.topDivider
    }

    protected fun setBottomDivider(view: View?) {
        this.bottomDivider = view
    }

    protected fun getBottomDivider(): View? {
        return this.bottomDivider
    }

    protected fun setTitleView(view: TextView?) {
        this.titleView = view
    }

    protected fun getTitleView(): TextView? {
        return this.titleView
    }

    protected fun setDescView(view: TextView?) {
        this.descView = view
    }

    protected fun getDescView(): TextView? {
        return this.descView
    }

    protected fun setAdsView(view: AdsView?) {
        this.adsView = view
    }

    protected fun getAdsView(): AdsView? {
        return this.adsView
    }

    protected fun setTipsView(view: TextView?) {
        this.tipsView = view
    }

    protected fun getTipsView(): TextView? {
        return this.tipsView
    }

    // 新功能引导sp
    private val prefs: SharedPreferences =
        DinggovAppContext.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * isMenuVisible is checked before the cache, so a hidden item returns null even if a view was
     * built earlier.
     */
    override fun createView(): View? {
        if (!isMenuVisible()) return null
        view?.let { return it }
        LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_nav_item_plugin, null).apply {
            view = this
            // binding
            topDivider = this.findViewById(R.id.menu_top_divider)
            bottomDivider = this.findViewById(R.id.menu_bottom_divider)
            titleView = this.findViewById(R.id.menu_item_title)
            descView = this.findViewById(R.id.menu_item_desc)
            tipsView = this.findViewById(R.id.menu_item_tips)
            adsView = this.findViewById(R.id.menu_item_ads_view)

            // do animate if need
            if (shouldShowGuide()) {
                if (hasClicked()) {
                    hideAds()
                } else {
                    showAds()
                }
            }

            // Called after binding, so subclasses can fill the views through the getters.
            setupContent()

            this.findViewById<RelativeLayout>(R.id.rl_menu_item).setOnClickListener {
                onItemClicked()

                // save click state
                if (shouldShowGuide()) {
                    markClicked()
                    hideAds()
                }
            }
        }
        val menuView = view ?: return null

        return menuView
    }

    /**
     * Defaults to visible; an override returning false makes createView return null.
     */
    protected open fun isMenuVisible(): Boolean = true

    /**
     * Has no effect before createView has bound the dividers.
     */
    protected fun hideTopDivider() {
        topDivider?.visibility = View.GONE
    }

    protected fun hideBottomDivider() {
        bottomDivider?.visibility = View.GONE
    }

    protected abstract fun setupContent()

    protected abstract fun onItemClicked()

    /**
     * 功能标识，设置了引导动画后，需要用这个key区分点击状态
     */
    protected abstract fun getFuncKey(): String

    /**
     * 是否开启引导动画
     */
    protected abstract fun shouldShowGuide(): Boolean

    /**
     * Keys take the form has_<funcKey>_clicked, for example funcKey "space" gives
     * has_space_clicked. An unset key reads as not yet clicked.
     */
    private fun hasClicked(): Boolean {
        return prefs.getBoolean("has_" + getFuncKey() + "_clicked", false)
    }

    private fun markClicked() {
        // apply writes to disk asynchronously, but hasClicked sees the new value at once.
        prefs.edit().putBoolean("has_" + getFuncKey() + "_clicked", true).apply()
    }

    /**
     * Anchors the description to the start of the animation view with no left margin. addRule
     * replaces the earlier START_OF anchor rather than adding a second one.
     */
    private fun showAds() {
        adsView?.visibility = View.VISIBLE
        // rl
        val descViewLayoutParams = descView?.layoutParams as RelativeLayout.LayoutParams?
        descViewLayoutParams?.addRule(RelativeLayout.START_OF, R.id.menu_item_ads_view)
        descViewLayoutParams?.leftMargin = AndroidUtil.dpToPx(context.activity, 0f)
        descView?.layoutParams = descViewLayoutParams
    }

    /**
     * The reverse of showAds: the description ends at the arrow, with a 4dp left margin converted
     * to pixels for the activity.
     */
    private fun hideAds() {
        adsView?.visibility = View.GONE
        // rl
        val descViewLayoutParams = descView?.layoutParams as RelativeLayout.LayoutParams?
        descViewLayoutParams?.addRule(RelativeLayout.START_OF, R.id.menu_item_arrow)
        descViewLayoutParams?.leftMargin = AndroidUtil.dpToPx(context.activity, 4f)
        descView?.layoutParams = descViewLayoutParams
    }

    /**
     * The same id as the layout createView inflates.
     */
    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_nav_item_plugin
    }
}
