/*
 * A coloured clickable span for an @nickname that logs a tap event and reports the tap to an
 * AtNickClickListener. The listener receives the message, user id and nickname fixed at
 * construction. The span's character range is kept only for callers to read back.
 */
package com.alibaba.android.dingtalkim.views.spans;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.span.LaiWangClickableSpan;
import com.alibaba.wukong.im.Message;

public class AtNickClickableSpan extends LaiWangClickableSpan {
    private final Message message;
    private final long userId;
    private final String nickName;
    /**
     * This field can be replaced through setListener. While it is null, taps are only logged.
     */
    private AtNickClickListener listener;
    private int startIndex;
    private int endIndex;

    public AtNickClickableSpan(Message message, int color, long uid, String nickName, int startIndex, int endIndex, AtNickClickListener listener) {
        super(color);
        this.message = message;
        this.userId = uid;
        this.nickName = nickName;
        this.listener = listener;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void setListener(AtNickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSpanClick(View widget) {
        // The event is logged even when no listener is set.
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        if (listener != null) {
            // A null widget reaches the listener as a null context.
            Context context = widget != null ? widget.getContext() : null;
            listener.onNickClick(context, message, userId, nickName);
        }
    }


    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public interface AtNickClickListener {
        void onNickClick(Context context, Message message, long userId, String nickName);
    }
}
