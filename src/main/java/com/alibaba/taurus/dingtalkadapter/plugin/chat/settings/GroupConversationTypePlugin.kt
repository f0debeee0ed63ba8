/*
 * Shows a read-only group type row for external groups and for groups whose extension marks type
 * zero or type one, and hides the row for all others. The view is inflated once and cached, so
 * later createView calls return it untouched. For external groups a tip text is added, with a
 * clickable appended part only when an intro URL is configured; a tap on that part opens the URL
 * through the shared URL click listener.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil

@RegisterPlugin(value = "im_conversationSetting_menu_groupType_plugin", description = "群设置页面群类型")
open class GroupConversationTypePlugin : IMConversationSettingMenuPlugin() {

    override fun createView(): View {
        if (view != null) {
            return view
        }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_pure_text_plugin, null)

        if (ConversationUtils.isExternalConversation(context.conversation)
            || ConversationUtil.isGroupTypeZero(context.conversation.extension())
            || ConversationUtil.isGroupTypeOne(context.conversation.extension())) {

            val title = view.findViewById<TextView>(R.id.menu_item_title)
            val desc = view.findViewById<TextView>(R.id.menu_item_desc)
            val tipsText = view.findViewById<TextView>(R.id.menu_item_tips)
            val topDivider = view.findViewById<View>(R.id.menu_top_divider)

            topDivider?.visibility = View.GONE

            title.setText(R.string.dt_im_conversation_confirm_type)

            // Type zero is checked before type one and external comes last, so an external
            // conversation whose extension also matches a type shows that type's text and no tip.
            if (ConversationUtil.isGroupTypeZero(context.conversation.extension())) {
                desc.setText(context.activity.getString(R.string.im_strict_group_department_type))
            } else if (ConversationUtil.isGroupTypeOne(context.conversation.extension())) {
                desc.setText(context.activity.getString(R.string.im_strict_group_unit_type))
            } else {
                desc.setText(R.string.group_type_external)

                val hintText = context.activity.getString(R.string.external_group_type_tips)
                val stringBuilder = SpannableStringBuilder(hintText)
                val url = FlavorConfigUtils.getStringConfig(R.string.external_group_intro_url)
                // Without a configured URL the tip is only hintText, with no clickable part.
                if (!TextUtils.isEmpty(url)) {
                    stringBuilder.append(context.activity.getString(R.string.external_group_type_tips_more))
                    // The span starts at hintText.length, so only the appended text is clickable;
                    // a 20-character hint plus 6 appended characters gives indices 20 to 26.
                    stringBuilder.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.activity.getResources().getColor(R.color.text_color_blue)
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            DingtalkBase.getInstance().urlClickListener.onUrlClick(context.activity, url)
                        }
                    }, hintText.length, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // Only this external branch shows the tips view; the other two branches leave it
                // as the layout has it.
                tipsText.visibility = View.VISIBLE
                tipsText.text = stringBuilder
            }

            // LinkMovementMethod lets taps reach the ClickableSpan; it is set in every shown
            // branch, including those that have no span.
            tipsText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // The hidden view is still returned, so the host gets the same non-null view either
            // way.
            view.visibility = View.GONE
        }

        return view
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_item_pure_text_plugin
    }
}
