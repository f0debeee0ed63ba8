/*
 * Adds a find-in-chat entry to the photo browser menu and, when it is tapped, opens the
 * conversation the photo came from, anchored at the photo's message. The entry needs canCollect, a
 * non-empty conversation_id in the photo's extension and a positive photo id. onMenuClicked
 * rechecks the id and conversation before navigating.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.navigator.IntentRewriter;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_chat_photo_browser_navigate",
        cacheType = PluginCacheType.NO_CACHE)
public class IMFindInChatPlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> result = null;

        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            result.add(new MenuObject(R.string.dt_im_find_in_chat, R.string.dt_im_find_in_chat,
                    R.string.icon_message, false));
        }

        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        if (null == menu || R.string.dt_im_find_in_chat != menu.menuId || null == context) {
            return;
        }

        DoraemonTools.getStatistics().ctrlClicked("img_view_menu_locate_in_chat");
        if (null != context.photo && null != context.photo.extension) {
            final String conversationIdStr = context.photo.extension.get("conversation_id");
            if (!TextUtils.isEmpty(conversationIdStr) && context.photo.id > 0) {
                // The conversation id is passed as the string read from the extension, without
                // parsing.
                IMInterface.getInterfaceImpl().navToConversationPage(context.browserFragment.getActivity(), conversationIdStr, new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // The rewriter edits the intent before launch: anchor_id carries the photo
                        // id, and the other extras hide the title bar right button and the input
                        // panel and disable view-all.
                        intent.putExtra("anchor_id", context.photo.id);
                        intent.putExtra("intent_key_find_in_chat", false);
                        intent.putExtra("is_disable_view_all", true);
                        intent.putExtra("intent_key_hide_title_bar_right_button", true);
                        intent.putExtra("intent_key_hide_input_panel", true);
                        // setFlags(0) replaces any flags already set on the intent rather than
                        // adding to them.
                        intent.setFlags(0);
                        return intent;
                    }
                });
            }
        }
    }

    private boolean isVisible(PicViewMenuContext context) {
        // All conditions must hold; the conversation id is read from the extension map and cast to
        // String before the emptiness test.
        if (null != context && context.canCollect && null != context.photo
                && null != context.photo.extension && !TextUtils.isEmpty((String) context.photo.extension.get("conversation_id"))
                && context.photo.id > 0) {
            return true;
        }

        return false;
    }
}
