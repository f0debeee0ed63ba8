package com.alibaba.taurus.contactselect.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Guide tips of the picker screens.
 */
public final class NavigatorUtils {

    /** position: the tip stands above the anchor. */
    public static final int POSITION_ABOVE = 1;

    private NavigatorUtils() {
    }

    /**
     * Shows text in a popup beside anchor (above it for POSITION_ABOVE, else below it) and closes
     * it after durationSeconds, or when touched outside; dismissListener hears either close.
     */
    public static PopupWindow showPopupTip(Context context, View anchor, String text, int position,
                                           int durationSeconds, PopupWindow.OnDismissListener dismissListener) {
        TextView tipView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setText(text);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC000000);
        final PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(dismissListener);
        if (position == POSITION_ABOVE) {
            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + tipView.getMeasuredHeight()), Gravity.START);
        } else {
            popup.showAsDropDown(anchor);
        }
        if (durationSeconds > 0) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            }, durationSeconds * 1000L);
        }
        return popup;
    }
}
