/*
 * Lets the FPS overlay be dragged by moving its window with the finger. Each event goes to the
 * gesture detector first, so double taps are still handled.
 */
package com.alibaba.android.dingtalkbase.fps;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;

class FpsTouchListener implements View.OnTouchListener {

    private float lastRawX;
    private float lastRawY;

    private WindowManager windowManager;
    private GestureDetector gestureDetector;


    FpsTouchListener(GestureDetector gestureDetector) {
        Context context = DingtalkBase.getInstance().getApplication();
        this.gestureDetector = gestureDetector;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    WindowManager.LayoutParams layoutParams =
                            (WindowManager.LayoutParams) v.getLayoutParams();
                    // With the right-top gravity the overlay uses, x is measured from the right
                    // edge, so a move to the right must lower x. Example: a finger that moves 20
                    // px right and 15 px down lowers x by 20 and raises y by 15.
                    layoutParams.x -= (int) (event.getRawX() - lastRawX);
                    layoutParams.y += (int) (event.getRawY() - lastRawY);
                    windowManager.updateViewLayout(v, layoutParams);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Updated even if the layout update failed, so each move applies only its own
                // change.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            default:
                break;
        }

        return false;
    }
}
