package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.im.openservice.model.ChatSubtitleItem;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Custom the subtitle of conversation in chat page.
 */
public interface EpChatSubtitle {

    /**
     * <p>Load subtitle in background and return the item showing in chat page.</p>
     *
     * <p>Note: don't access ui in background and use callback.onResult to return the item.</p>
     *
     * <pre><code>
     * void loadSubtitle(Activity activity, ApiCallback&lt;ChatSubtitleItem&gt; callback) {
     *     new AsyncTask<Void,Void,ChatSubtitleItem>(){
     *         @Override
     *         protected ChatSubtitleItem doInBackground(Void... p1) {
     *             // Don't access UI in background.
     *             ChatSubtitleItem item = new ChatSubtitleItem();
     *             item.visible = true;
     *             item.text = conversation.getId();
     *             return item;
     *         }
     *         @Override
     *         protected void onPostExecute(ChatSubtitleItem item) {
     *             if (item != null) {
     *                 item.clickListener = (view) -> {
     *                     // item click
     *                 };
     *                 callback.onResult(item);
     *             }
     *         }
     *     }.execute();
     * }
     * </code></pre>
     */
    void loadSubtitle(Activity activity, ApiCallback<ChatSubtitleItem> callback);

    /**
     * Called when current conversation changed.
     */
    void onConversationChanged(Conversation conversation);
}
