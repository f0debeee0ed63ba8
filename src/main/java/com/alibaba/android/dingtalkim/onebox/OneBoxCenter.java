package com.alibaba.android.dingtalkim.onebox;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.wukong.im.Conversation;

/**
 * The chat page's onebox proxy: the strip under the title that shows the conversation's business
 * card. The request chain (OneBoxRequestManager) sets which request fills it (0 for the
 * conversation's or organisation's card, 1 for a float window's), for which conversation, and
 * switches it off when the conversation can't have one.
 */
public class OneBoxCenter {

    private int requestType;
    private Conversation conversation;
    private boolean oneBoxEnabled = true;
    private boolean hidden;
    private TextView nickNameView;
    private TextView subTextView;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setOneBoxEnabled(boolean oneBoxEnabled) {
        this.oneBoxEnabled = oneBoxEnabled;
    }

    /** Hides the strip while something covers it (a voice recording starts). */
    public void hide() {
        hidden = true;
        if (subTextView != null) {
            subTextView.setVisibility(View.GONE);
        }
    }

    /** The title's nickname line; null until the strip's views are there. */
    public TextView getNickNameView() {
        return nickNameView;
    }

    /** The subtitle line under the nickname; null until the strip's views are there. */
    public TextView getSubTextView() {
        return subTextView;
    }

    /** A tap on the strip goes to this listener (the title's copy-info action). */
    public void setClickListener(View.OnClickListener listener) {
        if (subTextView != null) {
            subTextView.setOnClickListener(listener);
        }
    }

    /** Shows the subtitle that the title plug-ins worked out; null clears it. */
    public void setSubTextInfo(OneBoxView.SubTextInfo info) {
        if (subTextView != null) {
            subTextView.setText(info != null ? info.getText() : null);
            subTextView.setVisibility(info != null && info.getText() != null && !hidden ? View.VISIBLE : View.GONE);
        }
    }
}
