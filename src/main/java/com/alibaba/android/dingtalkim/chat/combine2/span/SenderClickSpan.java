/*
 * Makes a stretch of text clickable so that a tap opens the profile of the sender it was made for,
 * in the conversation of that sender's message.
 */
package com.alibaba.android.dingtalkim.chat.combine2.span;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalkim.adapters.combinedholder.MsgSenderInfo;
import com.alibaba.android.dingtalkim.utils.IMNavigator;

public class SenderClickSpan extends ClickableSpan {
   private Activity activity;
   private MsgSenderInfo senderInfo;

    public SenderClickSpan(Activity activity, MsgSenderInfo senderInfo) {
        this.activity = activity;
        this.senderInfo = senderInfo;
    }

    @Override
    public void onClick(View widget) {
        // A tap does nothing when the sender info or its message is missing, because the
        // conversation is taken from the message.
        if (senderInfo != null && senderInfo.message != null) {
            IMNavigator.navToSenderProfile(activity, senderInfo.message.conversation(), senderInfo);
        }
    }
}
