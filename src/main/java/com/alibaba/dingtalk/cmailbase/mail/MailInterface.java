package com.alibaba.dingtalk.cmailbase.mail;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mail module's services to the chat module. The chat module registers this class until a
 * mail module registers its own: then sending mail from chats is off, writing a mail opens nothing,
 * and every request with a listener fails at once with {@link #ERROR_NO_IMPL}. The compose
 * listeners of the chat screens are kept here for the mail module to tell.
 */
public class MailInterface extends BaseInterface {
    public static final String ERROR_NO_IMPL = "mail_no_impl";

    protected final List<MailComposeListener> composeListeners = new CopyOnWriteArrayList<>();

    public MailInterface() {
    }

    protected MailInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static MailInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(MailInterface.class);
    }

    private static void fail(ApiEventListener<?> listener) {
        if (listener != null) {
            listener.onException(ERROR_NO_IMPL, "mail module not registered");
        }
    }

    public boolean isIMConversationSendMailOpen() {
        return false;
    }

    public String getMailNavUrl() {
        return null;
    }

    public void nav2WriteMail(Activity activity, Conversation conversation) {
    }

    public void nav2WriteMail(Activity activity, Conversation conversation, List<Message> messages) {
    }

    public void nav2WriteMail(Activity activity, long sourceId, List<SpaceDo> spaces, Bundle extras) {
    }

    public void nav2ChooseParticipant(Activity activity, String mailAccountName, String mailServerId, Bundle extras,
                                      ApiEventListener<Void> listener) {
        fail(listener);
    }

    public void checkAndSendMailFileToChat(Activity activity, String mailAccountName, String filePath,
                                           Conversation conversation, boolean showDialog, ApiEventListener listener) {
        fail(listener);
    }

    public void forwardMessagesByMail(Activity activity, Conversation conversation, List<String> targetConversationIds,
                                      List<UserIdentityObject> users, String comment, List<Message> messages, int mode,
                                      ApiEventListener listener) {
        fail(listener);
    }

    public void registerMailComposeListener(MailComposeListener listener) {
        if (listener != null && !composeListeners.contains(listener)) {
            composeListeners.add(listener);
        }
    }

    public void unregisterMailComposeListener(MailComposeListener listener) {
        composeListeners.remove(listener);
    }
}
