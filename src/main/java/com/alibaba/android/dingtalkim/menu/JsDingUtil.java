/*
 * Turns message action types requested by JS into native chat menu entries, and maps between the
 * numeric codes 28, 29, 30 and the DING, SINGLE_TASK and SINGLE_INVITATION event types.
 * getMessageMenus filters the requested types by message support and by per-conversation switches.
 * The two code methods cover the same three pairs in opposite directions and return 0 for anything
 * else.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;
import com.alibaba.android.dingtalkim.base.menu.JsChatMenuUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class JsDingUtil {

    public static List<MenuObject> getMessageMenus(List<Integer> eventTypes, Message message) {
        // Always returns a list; it stays empty when eventTypes is empty, message is null or the
        // message is unsupported.
        List<MenuObject> menus = new ArrayList<>();
        if (!CollectionUtils.isEmpty(eventTypes) && message != null && MessageUtils.isSupportedMessage(message)) {
            if (ConversationUtils.isDingMenuEnabled(message.conversation())
                    && eventTypes.contains(MessageActionEvent.MessageActionEventType.DING.typeValue())) {
                // Only one Ding entry is ever added: DING_V2 when the V2 tab is enabled, otherwise
                // DING.
                menus.add(DingInterface.getInterfaceImpl().isDingTabV2Enable() ? ChatMenusGenerator.Menus.DING_V2
                        : ChatMenusGenerator.Menus.DING);
            }
            // Both single-action entries require single-action support on the message's
            // conversation.
            if (ConversationUtils.isSingleActionEnabled(message.conversation())) {
                if (eventTypes.contains(MessageActionEvent.MessageActionEventType.SINGLE_TASK.typeValue())) {
                    menus.add(ChatMenusGenerator.Menus.SINGLE_TASK);
                }
                // The invitation entry also needs the invitation to be neither disabled nor
                // hidden; for example, SINGLE_TASK and SINGLE_INVITATION requested on a message
                // whose invitation is hidden yield only SINGLE_TASK.
                if (!MessageUtils.isInvitationDisabled(message) && !MessageUtils.isInvitationHidden(message)
                        && eventTypes.contains(MessageActionEvent.MessageActionEventType.SINGLE_INVITATION.typeValue())) {
                    menus.add(ChatMenusGenerator.Menus.SINGLE_INVITATION);
                }
            }
        }
        return menus;
    }

    /**
     * For example, code 29 yields JsChatMenuUtils.getMenuCode(SINGLE_TASK); any code other than
     * 28, 29 or 30 yields 0.
     */
    public static int getMenuTypeByCode(int code) {
        if (code == 28) {
            return JsChatMenuUtils.getMenuCode(MessageActionEvent.MessageActionEventType.DING);
        }
        if (code == 29) {
            return JsChatMenuUtils.getMenuCode(MessageActionEvent.MessageActionEventType.SINGLE_TASK);
        }
        if (code == 30) {
            return JsChatMenuUtils.getMenuCode(MessageActionEvent.MessageActionEventType.SINGLE_INVITATION);
        }
        return 0;
    }

    /**
     * Reverse of getMenuTypeByCode's input codes; a null or any other type yields 0.
     */
    public static int getCodeByEventType(MessageActionEvent.MessageActionEventType type) {
        if (type == MessageActionEvent.MessageActionEventType.DING) {
            return 28;
        }
        if (type == MessageActionEvent.MessageActionEventType.SINGLE_TASK) {
            return 29;
        }
        if (type == MessageActionEvent.MessageActionEventType.SINGLE_INVITATION) {
            return 30;
        }
        return 0;
    }
}
