package com.alibaba.android.dingtalkim.ut;

import java.io.Serializable;

/**
 * Load timing of one chat page open, passed to the chat screen in the "chat_load_detail" extra:
 * the caller sets when the navigation started, in milliseconds since the epoch.
 */
public class ChatActivityStatObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public long startNavToChatActivity;
}
