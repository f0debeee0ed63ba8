/*
 * Base class for the title-bar menu plugins of a chat screen. handleContext stores the activity,
 * the conversation and the plugin context, and the other methods read them later. bindData passes
 * a bound conversation on to the onConversationBound hook. createIcon builds a 24dp icon-font
 * drawable, tinted by the context's menu type or by the activity's toolbar skin color.
 * handleContext must run before createIcon, because createIcon reads pluginContext with !!.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import android.app.Activity
import android.graphics.drawable.Drawable
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.plugininterface.IChatTitleMenuPlugin
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable
import com.alibaba.android.dingtalkui.icon.IconUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Conversation

abstract class AbsChatTitleMenuPlugin : IChatTitleMenuPlugin() {
    /**
     * 插件绑定的Activity
     */
    protected var activity: Activity? = null

    /**
     * 插件绑定的会话
     */
    protected var conversation: Conversation? = null

    /**
     * 插件上下文
     */
    protected var pluginContext: IChatTitleMenuPlugin.PluginContext? = null

    /**
     * Enabled for every conversation; the subclasses shown here decide display through isVisible
     * instead.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * The untyped payload is cast to the open-service Conversation model, a different type from
     * the Conversation held in the conversation field.
     */
    override fun bindData(o: Any?) {
        onConversationBound(o as com.alibaba.dingtalk.im.openservice.model.Conversation)
    }

    /**
     * ChatTelMenuPlugin.onSelected later replaces the activity stored here with the one passed on
     * selection.
     */
    override fun handleContext(context: IChatTitleMenuPlugin.PluginContext) {
        activity = context.activity
        conversation = context.conversation
        pluginContext = context
    }

    /**
     * 生成图标
     *
     * @param iconId      图标ID
     * @param isClickable 是否需要Clickable样式
     * @return 图标
     */
    protected fun createIcon(iconId: Int, isClickable: Boolean): Drawable {
        var color = ContextUtils.getColor(R.color.ui_common_action_icon_color)
        // A nonzero menuType replaces the default action-icon color, so it is used as a color
        // value; zero keeps the default.
        if (pluginContext!!.menuType != 0) {
            color = pluginContext!!.menuType
        }

        // 根据屏幕动态调整icon大小
        val iconRealSize = AndTools.dp2px(activity, 24f)

        // 图标
        val icon = DtIconFontDrawable(ContextUtils.getString(iconId), color)
        icon.setIconWidth(iconRealSize)
        icon.setIconHeight(iconRealSize)
        val currentActivity = activity
        // When the activity supports skinning, the toolbar skin color set here overrides the color
        // chosen above, including a menuType color.
        if (currentActivity is DingtalkBaseActivity) {
            if (currentActivity.isSupportSkin) {
                icon.setIconColor(currentActivity.toolbarSkinColor)
            }
        }
        // Every caller in these files passes false, so they all get the raw drawable.
        return if (isClickable) {
            IconUtils.convertToIcon(icon)
        } else {
            icon
        }
    }

    /**
     * 会话绑定后执行
     *
     * @param conversation 会话
     */
    open fun onConversationBound(conversation: com.alibaba.dingtalk.im.openservice.model.Conversation) {
    }
}
