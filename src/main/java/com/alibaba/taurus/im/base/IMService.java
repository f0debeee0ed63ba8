/*
 * Declares the core IM session API. Callers set the config, log in with a LoginParam, and observe
 * connection and login state through add/remove listener pairs. Message listeners are registered
 * per model class. Once logged in, conversations can be listed, refreshed, marked read, deleted,
 * pinned, created or checked, and destroy ends the service. Results arrive through CallbackWrapper
 * or BaseServiceCallBack.
 */
package com.alibaba.taurus.im.base;

import android.app.Activity;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.callback.LoginCallback;
import com.alibaba.taurus.im.base.listener.OnConnectStateChangeListener;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.im.base.model.LoginParam;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public interface IMService {

    IMConfig getConfig();

    void setConfig(IMConfig config);

    /**
     * The outcome arrives through LoginCallback; isLoggingIn and isConnected report progress and
     * connection.
     */
    void login(LoginParam loginParam, LoginCallback callback);

    void logout();

    boolean isLoggingIn();

    boolean isConnected();

    void addConnectStateListener(OnConnectStateChangeListener connectStateListener);

    void removeConnectStateListener(OnConnectStateChangeListener connectStateListener);

    void addLoginStateListener(OnLoginStateChangeListener loginStateListener);

    void removeLoginStateListener(OnLoginStateChangeListener loginStateListener);

    <T> void addMessageListener2(Class<T> model, OnMsgReceivedListener<T> listener);

    <T> void removeMessageListener2(Class<T> model, OnMsgReceivedListener<T> listener);

    /**
     * There are two overloads with different callback types; refreshConversations takes only the
     * CallbackWrapper form.
     */
    void listConversations(CallbackWrapper<List<Conversation>> callback);

    void listConversations(BaseServiceCallBack<List<Conversation>> callback);

    void refreshConversations(CallbackWrapper<List<Conversation>> callback);

    /**
     * Reports the unread total as an Integer through the callback.
     */
    void getUnreadCount(final CallbackWrapper<Integer> callback);

    void markConversationsRead(List<String> conversations, BaseServiceCallBack<Boolean> callback);

    void deleteConversations(List<String> conversations);

    void setConversationsTop(final List<String> conversations, final BaseServiceCallBack<Boolean> callback);

    /**
     * createConversationForUser, addConversationMembers and clearAccount are deprecated.
     * createConversation2 creates a conversation from a contact list and returns the Conversation.
     */
    @Deprecated
    void createConversationForUser(Activity activity, String nickName, BaseServiceCallBack<Boolean> callback);

    void createConversation2(final Activity activity,List<String> contacts, final BaseServiceCallBack<Conversation> callback);

    @Deprecated
    void addConversationMembers(final Activity activity, final List<String> nickNames, final BaseServiceCallBack<Boolean> callback);

    @Deprecated
    void clearAccount(final Activity activity);

    void destroy();

    /**
     * Synchronous membership check by conversation ID.
     */
    boolean hasConversation(String conversationId);
}
