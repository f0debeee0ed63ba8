/*
 * Chat item container that reports every primary touch-down to the activity's ChatMsgListView,
 * passing raw screen coordinates and itself. A long press that reaches its own onTouchEvent starts
 * an empty-area long touch at the pressed point. Both actions do nothing unless the context is a
 * ChatMsgBaseActivity.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;

public class ChatItemContainer extends InterceptableLinearLayout {

    /**
     * Only onLongPress acts. Every other callback returns false, and the detector's result is
     * ignored by onTouchEvent.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Skipped while isInterceptTouchEvent() reports true.
            if (!isInterceptTouchEvent()) {
                if (getContext() != null && getContext() instanceof ChatMsgBaseActivity) {
                    ((ChatMsgBaseActivity) getContext()).getChatMsgListView().startEmptyAreaLongTouch(new PointF(e.getRawX(), e.getRawY()));
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    });

    public ChatItemContainer(Context context) {
        super(context);
    }

    public ChatItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Reporting from the intercept path means a touch-down is seen even when a child consumes
        // it. When no child takes the touch, the same down is reported again from onTouchEvent.
        handleTouchDown(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchDown(event);

        // Fed only from onTouchEvent, so long presses on children that consume the touch never
        // reach the detector.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void handleTouchDown(MotionEvent event) {
        // getAction() rather than the masked action is compared, so only the first pointer's
        // ACTION_DOWN matches and secondary pointer downs are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            notifyTouchDown(event);
        }
    }

    /**
     * Does nothing outside a ChatMsgBaseActivity or when the activity has no list view.
     */
    private void notifyTouchDown(MotionEvent touchEvent) {
        if (getContext() == null) { return; }
        if (!(getContext() instanceof ChatMsgBaseActivity)) { return; }
        ChatMsgListView listView = ((ChatMsgBaseActivity) getContext()).getChatMsgListView();
        if (listView != null) {
            listView.notifyChatItemTouchDown(new PointF(touchEvent.getRawX(), touchEvent.getRawY()), this);
        }
    }
}
