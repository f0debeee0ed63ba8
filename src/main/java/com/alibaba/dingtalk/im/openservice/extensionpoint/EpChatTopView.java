package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Provider a view that can be located in the top of chat page.
 * <p>The view will be showed between the top-bar and the message-list like:</p>
 * <pre>
 * +------------------+
 * | chat top bar     |
 * +------------------+
 * | view provider    |
 * +------------------+
 * | message list     |
 * +------------------+
 * </pre>
 */
public interface EpChatTopView {

    /**
     * Create the view and add it to root view when it's showing in chat page.
     *
     * @param activity the host activity
     * @param viewCallback the callback to return the view
     */
    void loadTopView(Activity activity, ApiCallback<View> viewCallback);

    /**
     * Whether the top view showed or not.
     * <p>A low cost method must is recommended.</p>
     */
    boolean isShown();

    /**
     * Called when conversation changed.
     *
     * @param conversation current conversation showed in chat page.
     */
    void onConversationChanged(Conversation conversation);

}
