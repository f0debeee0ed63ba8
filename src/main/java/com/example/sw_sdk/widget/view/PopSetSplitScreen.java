package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The split-screen popup of the meeting's "more" menu: it lists the screen layouts, and a tap on
 * one remembers it (getSelectedCount) and closes the popup.
 */
public class PopSetSplitScreen extends PopupWindow {

    private static final int[] COUNTS = {1, 2, 4};
    private static int selectedCount = 1;

    public PopSetSplitScreen(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int count : COUNTS) {
            TextView item = new TextView(context);
            item.setText(count == 1 ? "1 screen" : count + " screens");
            item.setTextColor(count == selectedCount ? Color.rgb(0, 110, 230) : Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> {
                selectedCount = count;
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** How many videos the meeting screen is split into. */
    public static int getSelectedCount() {
        return selectedCount;
    }
}
