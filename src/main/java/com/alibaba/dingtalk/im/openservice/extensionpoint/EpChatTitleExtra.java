package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.graphics.drawable.Drawable;

import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Custom the title extra in chat page.
 * <p>The title extra will be showed in the top of header, like:</p>
 * <pre>
 * +----------------------------------------+
 * | title extra                            |
 * | header title      header right buttons |
 * +----------------------------------------+
 * </pre>
 */
public interface EpChatTitleExtra {

    /**
     * Whether show the title extra or not.
     */
    boolean isTitleVisible();

    /**
     * Text of the title extra row, drawn only when isTitleVisible returns true.
     */
    String getTitle();

    /**
     * Icon for the title extra row above the header title.
     */
    Drawable getIcon();

    /**
     * Called when conversation changed.
     *
     * @param conversation current conversation showed in chat page.
     */
    void onConversationChanged(Conversation conversation);
}
