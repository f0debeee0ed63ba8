package com.alibaba.dingtalk.im.openservice.service;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.NavConversationParam;

/**
 * Provides some common actions of conversation.
 */
@RegisterPlugin("im_service")
public interface IMService extends IService {
    /**
     * Navigate to conversation
     */
    void navToConversationPage(Context context, NavConversationParam navConversationParam);

    /**
     * Get Conversation by id.
     *
     * <pre><code>
     * void getConversation(conversationId, ApiCallback ) {
     *     new AsyncTask<Void,Void,Conversation>(){
     *
     *         @Override
     *         protected Conversation doInBackground(Void... params) {
     *
     *             // Don't access UI in background.
     *             Conversation conversation = null;
     *             // get conversation by conversationId
     *             return conversation;
     *         }
     *
     *         @Override
     *         protected void onPostExecute(Conversation conversation) {
     *             callback.onResult(conversation);
     *         }
     *     }.execute();
     * }
     * </code></pre>
     */
    void getConversation(String cid, ApiCallback<Conversation> apiCallback);

    /**
     * To choose a conversation.
     *
     * <pre><code>
     * void chooseConversation(Context context, ApiCallback&lt;Conversation&gt; callback) {
     *     ActionUIs.showConversationsChooser(activity, false, false, (conversation) -> {
     *         if (conversation == null) {
     *             callback.onFail();
     *         } else {
     *             callback.onResult(conversation);
     *         }
     *     });
     * }
     * </code></pre>
     */
    void chooseConversation(Context context, ApiCallback<Conversation> apiCallback);
}
