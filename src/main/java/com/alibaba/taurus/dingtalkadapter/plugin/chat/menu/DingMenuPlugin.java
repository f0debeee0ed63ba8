/*
 * Offers a Ding entry in the chat message menu for the user's own sent messages. When the entry is
 * chosen, it routes to the Ding creation page. buildMenu runs bindMessage's filters and, if they
 * pass, builds a MenuObject titled with the Ding app name. The handler first asks
 * IMUtils.checkSingleChatOperable; an enabled result or a "not_single_chat" error both navigate to
 * "/ding/create" with the message, and any other outcome shows a failure toast.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ImThrowable;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.Utils;

import java.util.Map;

@RegisterPlugin(
        value = "im_chat_menu_ding_gb",
        description = "政务钉Ding菜单"
)
public class DingMenuPlugin extends BaseMenuPlugin {

    private static final String LOG_TAG = "DingMenuPlugin";
    private MenuObject menuObject;

    /**
     * String.hashCode is fixed by the Java specification, so this id is the same on every run;
     * createHandler and the handler both compare against it.
     */
    public static final int DING_MENU_ID = "ding".hashCode();

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {
        if (bindMessage(message)) {
            // Built fresh each time, so the title reflects IMUtils.getDingAppName() at the moment
            // the menu is built.
            menuObject = new MenuObject(
                    DING_MENU_ID,
                    0,
                    IMUtils.getDingAppName(),
                    new MenuIcon(R.string.icon_lightning),
                    false,
                    0);
            return menuObject;
        }
        return null;
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menuObject) {
        if (menuObject.id == DING_MENU_ID) {
            return new ChatMenuHandler() {
                @Override
                public void handle(final Context context, final Conversation conversation, final Message message, long t, ChatMsgMenuContext extras, MenuObject menuObject) {
                    // Checked again against the MenuObject given at handle time, which is separate
                    // from the one passed to createHandler.
                    if (menuObject.id == DING_MENU_ID) {
                        IMUtils.checkSingleChatOperable(conversation, new IMUtils.ChatDingCheckCallback() {
                            @Override
                            public void onResult(Boolean isDingEnable, String errorMessage) {
                                if (isDingEnable) {
                                    ARouter.getInstance().build("/ding/create")
                                            .withSerializable("DingSourceMessage", message)
                                            .navigation(context);
                                } else {
                                    // An empty error message falls back to the localized
                                    // check-failure text with the Ding name formatted in.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        ToastUtil.show(context, IMUtils.formatWithDingName(context.getString(R.string.ding_send_check_fail)));
                                    } else {
                                        ToastUtil.show(context, errorMessage);
                                    }
                                }
                            }
                            @Override
                            public void onError(Throwable error) {
                                // This error code still leads to Ding creation, with
                                // ContactRemoteSelectScene set to the group-chat long-press scene.
                                if (error instanceof ImThrowable && "not_single_chat".equals(((ImThrowable) error).errorCode)) {
                                    ARouter.getInstance().build("/ding/create")
                                            .withSerializable("DingSourceMessage", message)
                                            .withString("ContactRemoteSelectScene", "DING-groupChatLongPressMsg")
                                            .navigation(context);
                                } else {
                                    // Any other error is logged and gets the same failure toast
                                    // used when Ding is disabled.
                                    IMLogger.logException(LOG_TAG, "ChatMenuHandler:", error);
                                    ToastUtil.show(context, IMUtils.formatWithDingName(context.getString(R.string.ding_send_check_fail)));
                                }
                            }
                        });
                    }
                }
            };
        }
        return null;
    }

    /**
     * Returns false at the first rule a message breaks. Only messages the current user sent, in
     * SENT state, not recalled, outside interactive, excluded, Ding-only or forbidden
     * conversations, and of an allowed content type, return true.
     */
    private boolean bindMessage(Message message) {
        // Returning here also keeps the later message.conversation() calls from dereferencing
        // null.
        if (message == null || message.conversation() == null) {
            return false;
        }
        // 互动群不创建ding
        if (ConversationUtil.isInteractiveGroup(message.conversation())) {
            return false;
        }

        // 如果message不是SENT状态，不创建ding
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }
        // ding类型的消息也需要过滤
        Map<String, String> map = message.privateExtension();
        // A message whose private extension has msgType "ding" is filtered out; a null map skips
        // this check.
        if (map != null && "ding".equals(map.get("msgType"))) {
            return false;
        }
        //如果是对方的消息，则不可以ding
        if (message.senderId() == message.conversation().getPeerId()) {
            return false;
        }
        if (IMUtils.isExcludeDing(message.conversation())) {
            return false;
        }
        // ding专用群
        if (ConversationUtil.isDingGroup(message.conversation())) {
            return false;
        }

        // 只能ding自己发送的消息
        if (message.senderId() != Utils.getCurrentUid()) {
            return false;
        }
        if (ConversationUtils.isDingForbiddenConversation(message.conversation())) {
            return false;
        }

        MessageContent content = message.messageContent();
        //如果message不是SENT状态或者本地已撤回，不创建ding
        if (message.status() == Message.MessageStatus.SENT && message.recallStatus() != 1) {
            // Content types 1, 2, 3, 102 and 1205 qualify. Types 6000 and 6003 qualify unless
            // ExtensionUtil.isDingDisabled is true for the message. Types 103, 202 and any other
            // value do not qualify.
            switch (content.type()) {
                case 1:
                case 2:
                case 3:
                case 102:
                case 1205:
                    return true;
                case 6000:
                case 6003:
                    return !ExtensionUtil.isDingDisabled(message);
                case 103:
                case 202:
                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
