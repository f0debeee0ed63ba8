/*
 * A coloured clickable span for an @role mention that logs a tap event and passes the message and
 * user id to an AtRoleClickListener. The listener can be swapped with setListener.
 */
package com.alibaba.android.dingtalkim.views.spans;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.span.LaiWangClickableSpan;
import com.alibaba.wukong.im.Message;

public class AtRoleClickableSpan extends LaiWangClickableSpan {
    private final long userId;
    private final Message message;
    /**
     * While this is null, a tap is only logged and nothing else happens.
     */
    private AtRoleClickListener listener;

    public AtRoleClickableSpan(Message message, long uid, int color, AtRoleClickListener listener) {
        super(color);
        this.userId = uid;
        this.message = message;
        this.listener = listener;
    }

    public void setListener(AtRoleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSpanClick(View widget) {
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        if (listener != null) {
            // A null widget gives the listener a null context.
            Context context = widget != null ? widget.getContext() : null;
            listener.onRoleClick(context, message, userId);
        }
    }


    public interface AtRoleClickListener {
        void onRoleClick(Context context, Message message, long userId);
    }
}
