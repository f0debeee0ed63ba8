/*
 * Adds a "send to me" entry to the photo browser menu and, when it is tapped, forwards the current
 * item into the user's own single chat. createMenuItems asks isSendToMyselfEnabled, which requires
 * isSendableItem and then the IM enableMySpace switch, and returns a one-item list or null.
 * onMenuClicked matches the entry by its string-resource id and takes one of two forward paths. A
 * space file (c.space) is forwarded after its organisation id has been worked out. A plain chat
 * photo is forwarded by message id from its source conversation.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.MessageForwardObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_toMyself", cacheType = PluginCacheType.NO_CACHE)
public class MeChatSendMyselfPlugin implements PicViewMenuPlugin{
    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        // The list holds one entry, and its id R.string.dt_photobrowser_menu_sendtome is what
        // onMenuClicked compares against.
        if (isSendToMyselfEnabled(context)) {
            List<MenuObject> list = new ArrayList<MenuObject>();
            // The new menu style passes a colour read from the browser activity's resources and a
            // filled-people icon, while the old style passes only an icon.
            if (PhotoUtils.isNewMenuStyle()) {
                list.add(new MenuObject(R.string.dt_photobrowser_menu_sendtome, R.string.dt_photobrowser_menu_sendtome,
                    null,
                    context.browserFragment.getActivity().getResources().getColor(R.color.ui_common_blue1_color),
                    false, 0, R.string.icon_people_fill));

            } else {
                list.add(new MenuObject(R.string.dt_photobrowser_menu_sendtome, R.string.dt_photobrowser_menu_sendtome, R.string.icon_XDS_FrameMine, false));
            }
            return list;
        }
        // Returning null rather than an empty list means this plugin adds nothing for the item.
        return null;
    }

 @Override
    public void onMenuClicked(MenuObject mo, PicViewMenuContext c) {
        if (mo == null || c == null) {
            return;
        }
        if (R.string.dt_photobrowser_menu_sendtome == mo.id) {
            DoraemonTools.getStatistics().ctrlClicked("img_view_menu_send_to_myself");

            //对应的会话是自己
            String conversationId = null;
            // The target conversation is the single chat of the current uid with itself, built by
            // passing the same uid twice.
            long uid = DingtalkBase.getInstance().getDDContext().getUid();
            String session = PhotoUtils.getSingleChatConversationId(uid, uid);

            if (c.space != null) {
                //如果是转发群文件到自己,没有orgId则取文件lid对应的orgId
                if (TextUtils.isEmpty(c.space.orgId) || "0".equals(c.space.orgId)) {
                    long orgId = SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(c.space.spaceId);
                    if (orgId > 0) {
                        c.space.orgId = Long.toString(orgId);
                    }
                }
                long orgId = 0;
                // A non-zero sourceId wins over the space's own orgId and is written back into it.
                // Example: orgId "0", lookup gives 123 and sourceId is 0, so the forward uses 123.
                // With sourceId 456 instead, the forward uses 456 and space.orgId becomes "456".
                if (0 == c.sourceId) {
                    try {
                        if (!TextUtils.isEmpty(c.space.orgId)) {
                            orgId = Long.parseLong(c.space.orgId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    orgId = c.sourceId;
                    c.space.orgId = Long.toString(c.sourceId);
                }
                FragmentActivity activity = c.browserFragment.getActivity();
                // forwardMsg needs a DingtalkBaseActivity, so with any other activity the click
                // does nothing.
                if (activity instanceof DingtalkBaseActivity) {
                    IMInterface.getInterfaceImpl()
                        .forwardMsg((DingtalkBaseActivity) activity, new MessageForwardObject(session, orgId, c.space, c.photo.orientation));
                }

            } else if (c.photo != null && c.photo.id > 0) {
                // The source conversation comes from the photo's "conversation_id" extension and
                // stays null when that key is absent.
                if (c.photo.extension != null && c.photo.extension.containsKey("conversation_id")) {
                    conversationId = c.photo.extension.get("conversation_id");
                }

                FragmentActivity activity = c.browserFragment.getActivity();
                if (activity instanceof DingtalkBaseActivity) {
                    IMInterface.getInterfaceImpl()
                        .forwardMsg((DingtalkBaseActivity) activity, new MessageForwardObject(conversationId, session, c.photo.id, c.conversationId));
                }
            } else {
                // This branch is reached when there is neither a space file nor a photo with a
                // positive id, and it only logs a trace error.
                TraceUtils.logTraceError("im", "",StringUtils.concat("failed to send to myself, ", String.valueOf(c.photo)));
            }
        }

    }

    boolean isSendToMyselfEnabled(PicViewMenuContext context) {
        return isSendableItem(context)
            && IMInterface.getInterfaceImpl().enableMySpace();
    }

    boolean isSendableItem(PicViewMenuContext c) {
        // A null context or browser fragment gives false.
        if (c != null && c.browserFragment != null) {
            Object item = c.browserFragment.getExtraData();
            // A space-message item is sendable unless no SpaceDo can be built from it, its space
            // is excluded, or canShare is set.
            if (PhotoUtils.isSpaceItem(item)) {
                SpaceDo createSpaceDo = PhotoUtils.createSpaceDo((Message) item);
                if (createSpaceDo == null || PhotoUtils.isExcludedSpace(createSpaceDo) || c.canShare) {
                    return false;
                }
                return true;
            } else if (c.canDelete) {
                return false;
            } else {
                // A chat photo with a positive id, no attached spaces, not read-only and not
                // shareable is sendable directly. Any other item must pass the exclusion check and
                // carry a non-excluded space.
                if (c.photo.id > 0
                    && ((c.spaces == null || c.spaces.size() == 0))
                    && !c.readOnly && !c.canShare) {
                    // chat photo item
                    return true;
                }
                if (PhotoUtils.isExcludedItem(c) || c.space == null || PhotoUtils.isExcludedSpace(c.space) || c.canShare) {
                    // not support
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
