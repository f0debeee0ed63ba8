package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Apply watermark for chat page.
 */
public interface EpChatWatermark {

    /**
     * Draw watermark on this view. eg: watermarkView.setXXXText
     *
     * @param activity host activity
     * @param rootView host view
     */
    void applyWatermark(Activity activity, View rootView);

    /**
     * Called when current conversation changed.
     */
    void onConversationChanged(Conversation conversation);
}
