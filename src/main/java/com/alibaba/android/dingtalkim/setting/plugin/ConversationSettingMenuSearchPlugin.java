/*
 * Adds a plain tappable row to the conversation settings menu that opens the message search page
 * for the conversation. A tap goes through the Doraemon navigator, whose intent rewriter attaches
 * the conversation and its identifiers as extras. The same tap also logs a tracking click for
 * conversations tagged 16.
 */
package com.alibaba.android.dingtalkim.setting.plugin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * 聊天记录搜索
 *
 */
@RegisterPlugin(value = "im_conversationSetting_menu_search_plugin", description = "群设置里面的搜索菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuSearchPlugin extends IMConversationSettingMenuPlugin {

    @Override
    public View createView() {

        // Inflation happens once, and the click listener below is attached only on that first
        // call.
        if (view != null) {
            return view;
        }
        inflateView(getMenuId());

        TextView textView = (TextView) view.findViewById(R.id.menu_item_title);
        textView.setText(R.string.dt_conversation_setting_searh_title);

        // The listener sits on the whole row rather than on a child view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the context holds no conversation.
                if (context.conversation != null && context.conversation != null) {
                    Navigator nav = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                    nav.from(context.activity).to("https://qr.dingtalk.com/page/conversation_search.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            // The rewriter is built inside the tap handler, so each extra is read
                            // from context.conversation as it stands at tap time.
                            intent.putExtra("conversation_id", context.conversation.conversationId());
                            intent.putExtra("conversation", context.conversation);
                            intent.putExtra("conversation_type", context.conversation.type());
                            // The menu-seed key takes the context's conversationId field, which is
                            // a separate field from the conversation's own id put above.
                            intent.putExtra("intent_key_menu_seed", context.conversationId);
                            return intent;
                        }
                    });
                    // 16: 零售会话
                    if (context.conversation.tag() == 16L) {
                        // Tracking runs after navigation has been requested, and only for tag 16.
                        DoraemonTools.getInstance().ctrlClicked("retail_im_msglist_detail_set_search");
                    }
                }
            }
        });
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_anchor;
    }
}
