/*
 * Adds a send-to-contact entry for space files in the photo browser menu and, when it is tapped,
 * hands the file to the space module's send-chat screen. A context with a space sends that space
 * after resolving its organization id. A read-only context without a space sends the current
 * photo's URL tagged as coming from mail. isVisible allows the entry for space-file messages, or
 * for deletable contexts that either have a space at the current index or are read-only, and never
 * when sharing is allowed.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_chat_photo_browser_toContact",
        cacheType = PluginCacheType.NO_CACHE)
public class ForwardToContactPlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> result = null;
        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            if (PhotoUtils.isNewMenuStyle()) {
                int color = context.browserFragment.getActivity().getResources().getColor(R.color.ui_common_blue1_color);
                result.add(new MenuObject(R.string.space_file_forward, R.string.space_file_forward,null,
                        color, false, 0, R.string.icon_transpond_fill));
            } else {
                result.add(new MenuObject(R.string.space_file_forward, R.string.space_file_forward,
                        R.string.icon_transpond, false));
            }
        }
        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        if (null == menu || R.string.space_file_forward != menu.menuId || null == context) {
            return;
        }

        if (null != context.space) {
            // An empty or "0" org id is looked up by space id and written back into context.space,
            // so later code and later taps see the resolved value; a lookup result of 0 or less
            // leaves it unchanged.
            if (TextUtils.isEmpty(context.space.orgId) || "0".equals(context.space.orgId)) {
                long orgId = SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(context.space.spaceId);
                if (orgId > 0) {
                    context.space.orgId = Long.toString(orgId);
                }
            }

            long conversationId;
            // With no sourceId, the org id string serves as the conversation id. For example,
            // orgId "123" gives 123, while an empty or non-numeric org id gives 0.
            if (context.sourceId == 0) {
                try {
                    conversationId = TextUtils.isEmpty(context.space.orgId) ? 0 : Long.parseLong(context.space.orgId);
                } catch (NumberFormatException e) {
                    conversationId = 0;
                    e.printStackTrace();
                }
            } else {
                conversationId = context.sourceId;
            }

            // navToSendChat takes a list, which here holds only the current space.
            ArrayList<SpaceDo> spaces = new ArrayList<SpaceDo>();
            spaces.add(context.space);

            Bundle bundle = new Bundle();
            // The photo's orientation always goes into the bundle; the message is added only when
            // present.
            bundle.putInt("com.workapp.choose.pictire.orientation", context.photo.orientation);
            if (context.message != null) {
                bundle.putSerializable("message", context.message);
            }

            SpaceInterface.getInterfaceImpl().navToSendChat(context.browserFragment.getActivity(), conversationId, spaces, bundle);
        } else if (context.readOnly) {
            // In the read-only case, the URL of the photo at the current index is sent with
            // sourceUrl; an empty URL does nothing.
            String originPath = context.browserFragment.getPhotoUrl(context.browserFragment.getCurrentIndex());
            if (!TextUtils.isEmpty(originPath)) {
                Bundle bundle = new Bundle();
                if (context.message != null) {
                    bundle.putSerializable("message", context.message);
                }
                bundle.putString("space_transfer_src", "mail");
                SpaceInterface.getInterfaceImpl().navToSendChat(context.browserFragment.getActivity(), context.sourceUrl, originPath, bundle);
            }
        }
    }

    boolean isVisible(PicViewMenuContext context) {
        if (null != context && null != context.browserFragment) {
            Object chatMessage = context.browserFragment.getExtraData();
            if (PhotoUtils.isSpaceMessage(chatMessage)) {
                // For space-file messages, the space comes from the message itself and must exist
                // and not be restricted.
                SpaceDo space = PhotoUtils.getSpaceDo((Message) chatMessage);
                return (null != space && !PhotoUtils.isRestrictedSpace(space)) && !context.canShare;
            }

            if (context.canDelete) {
                int index = context.browserFragment.getCurrentIndex();
                // The space list must be long enough and hold a non-null entry at the current
                // index; the restriction check then uses context.space, not that entry.
                if (null != context.spaces && context.spaces.size() > index && null != context.spaces.get(index)) {
                    return !PhotoUtils.isRestrictedSpace(context.space) && !context.canShare;
                } else if (context.readOnly) {
                    // The read-only fallback requires the photo's original URL not to be an
                    // excluded path.
                    return !FileUtil.isExcludedPath(context.photo.originUrl) && !context.canShare;
                }
            }
        }

        return false;
    }
}
