/*
 * Offers a debug menu entry on interactive card messages that shows the card's locally stored
 * data. buildMenu needs both an interactive card message and a debug build, and it records the
 * activity it was called with. createHandler returns showCardData for the matching id. That method
 * looks up the card in DataCenter's local store by card id, serializes it with fastjson and opens
 * MessageDebugActivity with the JSON in the "jsonString" extra.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.MessageDebugActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

@RegisterPlugin(
        value = "im_chat_menu_debug_card",
        description = "政务钉debug卡片菜单"
)
public class DebugCardMenuPlugin extends BaseMenuPlugin {
    private static final String LOG_TAG = "DebugCardMenuPlugin";
    private static final String MENU_NAME_KEY = "DEBUG_CARD_MENU_NAME";
    private static final int MENU_ID = 0x64;
    /**
     * Static and shared by all instances; createHandler matches menus against its id.
     */
    private static MenuObject cardMenuObject = new MenuObject(MENU_ID,
                                                              R.string.im_debug_menu_card_data,
                                                              MENU_NAME_KEY,
                                                              new MenuIcon(R.string.icon_doc),
                                                              false,
                                                              300);

    /**
     * Set on every buildMenu call and used by showCardData for its toast, so it holds the activity
     * from the latest menu build.
     */
    private Activity activity;

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {
        // Stored before the type check, so it is updated even when no menu is returned.
        this.activity = activity;
        if (!MessageUtils.isInteractiveCardMessage(message)) {
            return null;
        }

        if (DinggovAppContext.isDebug()) {
            return cardMenuObject;
        } else {
            return null;
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menuSpecification) {
        if (menuSpecification.id == cardMenuObject.id) {
            // The method reference fits ChatMenuHandler because showCardData has the same
            // parameter list as handle.
            return this::showCardData;
        }
        return null;
    }

    private void showCardData(Context context, Conversation conversation, Message message, long l, ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        // Messages whose content is not an interactive card are ignored without any feedback.
        if (message.messageContent() instanceof MessageContent.InteractiveCardContent) {
            Intent intent = new Intent(context, MessageDebugActivity.class);
            InteractiveCardObject cardObject = DataCenter.getInstance().getLocalCardInfo(((MessageContent.InteractiveCardContent) message.messageContent()).getCardId());
            // Without local card data a toast is shown and no activity starts.
            if (cardObject == null) {
                ToastUtil.show(activity, "no card data");
                return;
            }
            intent.putExtra("jsonString", JSON.toJSONString(cardObject));
            context.startActivity(intent);
        }
    }
}
