/*
 * Adds a forward-by-email entry to the photo browser menu and, when it is tapped, opens the mail
 * compose screen with the current space file attached. The entry appears only for an unencrypted,
 * unrestricted space. It is hidden for space-file messages, deletable or restricted contexts, and
 * photos marked with send_as_email_hide.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_chat_photo_browser_email",
        cacheType = PluginCacheType.NO_CACHE)
public class ForwardToEmailPlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> result = null;
        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            result.add(new MenuObject(R.string.cspace_menu_forward_email, R.string.cspace_menu_forward_email,
                    R.string.icon_dmail, false));
        }
        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        if (null == menu || R.string.cspace_menu_forward_email != menu.menuId || null == context) {
            return;
        }

        // Without a space, nothing happens; the list holds the single space, and the last argument
        // to nav2WriteMail is null.
        if (null != context.space) {
            MailInterface mailInterface = MailInterface.getInterfaceImpl();
            ArrayList<SpaceDo> spaces = new ArrayList<SpaceDo>(1);
            spaces.add(context.space);
            mailInterface.nav2WriteMail(context.browserFragment.getActivity(), context.sourceId, spaces, null);
        }
    }

    boolean isVisible(PicViewMenuContext context) {
        if (null != context && null != context.browserFragment) {
            Object chatMessage = context.browserFragment.getExtraData();
            if (PhotoUtils.isSpaceMessage(chatMessage)) {
                return false;
            }

            if (context.canDelete || PhotoUtils.isRestrictedContext(context)) {
                return false;
            }

            // A null extension map does not hide the entry; only the presence of the key matters,
            // not its value.
            if (null != context.photo.extension && context.photo.extension.containsKey("send_as_email_hide")) {
                return false;
            }

            // After the earlier exclusions, this test alone decides, and a missing space hides the
            // entry.
            return null != context.space && !context.space.isEncrypt() && !PhotoUtils.isRestrictedSpace(context.space);
        }

        return false;
    }
}
