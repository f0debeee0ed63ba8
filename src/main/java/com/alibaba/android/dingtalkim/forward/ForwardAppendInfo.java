package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The words that the user adds in the forward dialog, sent as a text message after the forwarded
 * ones, with the @-mentions typed in them (as the dialog's text watcher keeps them).
 */
public class ForwardAppendInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String appendText;
    public final HashMap atMentions;
    public final HashMap mentions;

    public ForwardAppendInfo(String appendText, HashMap atMentions, HashMap mentions) {
        this.appendText = appendText;
        this.atMentions = atMentions;
        this.mentions = mentions;
    }

    /** Whether there is added text to send after the forwarded messages. */
    public static boolean shouldSend(ForwardAppendInfo info) {
        return info != null && !TextUtils.isEmpty(info.appendText);
    }
}
