/*
 * Adds a forward entry to the photo browser menu for chat photos. When it is tapped, it opens the
 * message forward page for the photo's id, with extra options in a Bundle. isVisible hides the
 * entry for space-file messages, deletable or read-only contexts, photos without a positive id,
 * photos with attached spaces, and contexts that allow sharing.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_chat_photo_browser_forward",
        cacheType = PluginCacheType.NO_CACHE)
public class ForwardToChatPlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> result = null;
        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            if (PhotoUtils.isNewMenuStyle()) {
                int color = context.browserFragment.getActivity().getResources().getColor(R.color.ui_common_blue1_color);
                result.add(new MenuObject(R.string.chat_menu_forward, R.string.chat_menu_forward,null,
                        color, false, 0, R.string.icon_transpond_fill));
            } else {
                result.add(new MenuObject(R.string.chat_menu_forward, R.string.chat_menu_forward,
                        R.string.icon_transpond, false));
            }
        }
        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        // Other menu ids are ignored, so only this entry triggers forwarding.
        if (null == menu || R.string.chat_menu_forward != menu.menuId || null == context) {
            return;
        }

        Bundle data = new Bundle();
        DoraemonTools.getStatistics().ctrlClicked("chat_image_view_transmit");
        // choose_mode is 1 for a multi-choose photo and 0 otherwise.
        if (PhotoUtils.isMultiChoosePhoto(context.photo)) {
            data.putInt("choose_mode", 1);
        } else {
            data.putInt("choose_mode", 0);
        }

        // The context's conversation id is passed under the intent_key_menu_seed key.
        data.putLong("intent_key_menu_seed", context.conversationId);

        if (null != context.photo) {
            // The source conversation id is copied as a string from the photo's extension, and
            // only when the key is present.
            if (null != context.photo.extension && context.photo.extension.containsKey("conversation_id")) {
                data.putString("conversation_id", context.photo.extension.get("conversation_id"));
            }
            // The forward page identifies the message by the photo id converted to a string.
            IMInterface.getInterfaceImpl().nav2MsgForwardPage(context.browserFragment.getActivity(), String.valueOf(context.photo.id), data);
        }
    }

    boolean isVisible(PicViewMenuContext context) {
        if (null == context || null == context.browserFragment) {
            return false;
        }

        if (PhotoUtils.isSpaceMessage(context.browserFragment.getExtraData())) {
            return false;
        }

        // Any one of these conditions hides the entry; a photo id of 0 or below leaves no message
        // id to forward.
        if (context.canDelete || context.photo.id <= 0
                || (null != context.spaces && context.spaces.size() > 0)
                || context.readOnly
                || context.canShare) {
            return false;
        }

        return true;
    }
}
