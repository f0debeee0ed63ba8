package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

/**
 * A popup (a notification banner at the top of the screen) that the user dismisses by sliding it
 * up: a touch that moves up by more than the touch slop dismisses it.
 */
public class UpSlideDismissPopupWindow extends PopupWindow {
    private float downY;

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView == null) {
            return;
        }
        final int slop = ViewConfiguration.get(contentView.getContext()).getScaledTouchSlop();
        contentView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    return !v.isClickable() && !v.isLongClickable();
                case MotionEvent.ACTION_UP:
                    if (downY - event.getRawY() > slop) {
                        dismiss();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
