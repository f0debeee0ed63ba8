package com.alibaba.android.dingtalkim.adapters;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Makes the links of a message text tappable, like LinkMovementMethod, but a press held as long
 * as a long click opens no link: the message's own long-click menu gets it instead. A tap outside
 * the links of a text that has no click of its own is one on what holds the text (a DING's card
 * opens), as the link movement makes the text take every tap.
 */
public class LinkMoveNoLongClickResMethod extends LinkMovementMethod {
    private static LinkMoveNoLongClickResMethod instance;

    public static synchronized LinkMoveNoLongClickResMethod getInstance() {
        if (instance == null) {
            instance = new LinkMoveNoLongClickResMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
            Selection.removeSelection(buffer);
            return false;
        }
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (!handled && event.getAction() == MotionEvent.ACTION_UP && !widget.hasOnClickListeners()
                && widget.getParent() instanceof View) {
            return ((View) widget.getParent()).performClick();
        }
        return handled;
    }
}
