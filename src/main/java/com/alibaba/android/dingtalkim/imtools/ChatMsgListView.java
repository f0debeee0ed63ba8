package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The chat's message list. The message rows (ChatItemContainer) tell it where a touch went down;
 * a long press on a row's empty area then acts as a long press on the row under that point, so
 * the message menu opens as it does from the bubble.
 */
public class ChatMsgListView extends ListView {

    private View touchedItem;
    private final PointF touchDownPoint = new PointF();

    public ChatMsgListView(Context context) {
        super(context);
    }

    public ChatMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A row saw a touch go down at the raw screen point. */
    public void notifyChatItemTouchDown(PointF rawPoint, View item) {
        touchedItem = item;
        touchDownPoint.set(rawPoint);
    }

    /** A long press at the raw screen point landed on no view of a row. */
    public void startEmptyAreaLongTouch(PointF rawPoint) {
        View item = findRowAt(rawPoint);
        if (item == null && touchedItem != null && containsRaw(touchedItem, touchDownPoint)) {
            item = touchedItem;
        }
        touchedItem = null;
        if (item != null) {
            item.performLongClick();
        }
    }

    private View findRowAt(PointF rawPoint) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (containsRaw(child, rawPoint)) {
                return child;
            }
        }
        return null;
    }

    private static boolean containsRaw(View view, PointF rawPoint) {
        if (view == null || !view.isAttachedToWindow()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains((int) rawPoint.x, (int) rawPoint.y);
    }
}
