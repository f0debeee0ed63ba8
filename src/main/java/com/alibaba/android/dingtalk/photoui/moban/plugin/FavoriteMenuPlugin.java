/*
 * Adds a favorite entry to the photo browser menu and, when it is tapped, opens the global tag
 * screen for the image's chat message. isVisible applies a series of exclusions and then offers
 * two ways to qualify. The first is a photo with a positive id or attached spaces. The second is a
 * current photo with no space entry whose URL is not an excluded path. onMenuClicked blocks
 * encrypted and secret messages with a toast, and navToTagEntity builds the tag parameters from
 * the message and conversation ids.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.plugin.LauncherSwitchUtils;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagEntityParam;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagEntityTypeEnum;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagMsgSubTypeEnum;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTagSourceEnum;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_chat_photo_browser_favorite",
        cacheType = PluginCacheType.NO_CACHE)
public class FavoriteMenuPlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> result = null;
        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            if (PhotoUtils.isNewMenuStyle()) {
                // The new style reads its orange tint from the hosting activity's resources and
                // uses a filled icon.
                int color = context.browserFragment.getActivity().getResources().getColor(R.color.ui_common_orange1_color);
                result.add(new MenuObject(R.string.user_favorite, R.string.user_favorite, null, color,
                        false, 0, R.string.icon_collect_fill));
            } else {
                result.add(new MenuObject(R.string.user_favorite, R.string.user_favorite,
                        R.string.icon_collect, false));
            }
        }
        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        if (null == menu || null == context) {
            return;
        }

        if (R.string.user_favorite == menu.menuId) {
            // The click is counted before the message check, so clicks without a message are still
            // logged.
            DoraemonTools.getStatistics().ctrlClicked("pic_collection_click");
            if (context.message == null) {
                return;
            }

            // Encrypted or secret messages show a toast instead of opening the tag screen.
            if (!PhotoUtils.isEncryptMessage(context.message) && !PhotoUtils.isSecretMessage(context.message)) {
                Activity activity = context.browserFragment.getActivity();
                navToTagEntity(activity, context.message);
            } else {
                AndTools.showToast(context.browserFragment.getString(R.string.dt_encrypt_message_can_not_favorite));
            }
        }
    }

    boolean isVisible(PicViewMenuContext context) {
        if (null == context || null == context.browserFragment) {
            return false;
        }

        // Space-file messages and deletable contexts never get the entry.
        if (PhotoUtils.isSpaceMessage(context.browserFragment.getExtraData())) {
            return false;
        }

        if (context.canDelete) {
            return false;
        }

        // A null extension map counts as not hidden. The flag is tested in both qualifying
        // branches below, so when it is set the entry is always hidden.
        boolean favoriteHidden = null != context.photo.extension
                && context.photo.extension.containsKey("favorite_enter_hide");

        // The first way to qualify needs either no space or a space that is neither encrypted nor
        // restricted, plus either a positive photo id or at least one attached space.
        if ((null == context.space || (!context.space.isEncrypt() && !PhotoUtils.isRestrictedSpace(context.space)))
                && (context.photo.id > 0 || (null != context.spaces && context.spaces.size() > 0))
                && !favoriteHidden) {
            // With the favorite-opt switch on, the entry also needs a positive photo id, so a
            // photo that qualified only through attached spaces is hidden.
            if (LauncherSwitchUtils.isFavoriteOptEnabled()) {
                return (null != context.photo && context.photo.id > 0);
            } else {
                return true;
            }
        }

        // The second way needs the current index to have no space entry (a null list, a list too
        // short, or a null entry) and the context not to be read-only. For example, with two
        // spaces and index 2, size 2 <= 2, so the index counts as having no entry.
        int index = context.browserFragment.getCurrentIndex();
        if ((null == context.spaces || context.spaces.size() <= index || null == context.spaces.get(index))
                && !context.readOnly) {
            String originUrl = context.browserFragment.getPhotoUrl(index);
            // The browser's URL for that index must not be an excluded path according to FileUtil.
            if (!favoriteHidden && !FileUtil.isExcludedPath(originUrl)) {
                if (LauncherSwitchUtils.isFavoriteOptEnabled()) {
                    return (null != context.photo && context.photo.id > 0);
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    private void navToTagEntity(Activity activity, Message message) {
        // Messages without a conversation or with a non-positive id are ignored, because the
        // entity id below combines both.
        if (null == message || null == message.conversation() || message.messageId() <= 0) {
            return;
        }

        // 加标签需要params参数
        GlobalTagEntityParam param = new GlobalTagEntityParam.Builder().setEntityType(GlobalTagEntityTypeEnum.ChatMsg.getEntityType()).
                setEntityId(CommonUtils.getAppendString(message.messageId(), "~", message.conversation().conversationId())).setSubType(GlobalTagMsgSubTypeEnum.IM_IMAGE.getType()).
                        setSource(GlobalTagSourceEnum.IM_MSG_LIST.getSource()).build();
        // The entity id is built by getAppendString from the message id, "~" and the conversation
        // id. If no tag implementation is available, the tap has no effect.
        GlobalTagInterface globalTagInterface = GlobalTagInterface.getInterfaceImpl();
        if (globalTagInterface == null) {
            return;
        }
        globalTagInterface.nav2TagEntity(activity, param);
    }
}
