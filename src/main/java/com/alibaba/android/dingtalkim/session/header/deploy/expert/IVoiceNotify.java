package com.alibaba.android.dingtalkim.session.header.deploy.expert;

/**
 * The notification of a voice record per conversation: shown with the URL that a tap opens, and
 * cancelled one by one or all together.
 */
interface IVoiceNotify {

    /** @return whether the notification was posted */
    boolean showNotification(long conversationId, String url);

    /** @return whether a notification of the conversation was cancelled */
    boolean cancelNotification(long conversationId);

    void clear();
}
