package com.alibaba.dinggov.ui.actionsheet.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/** One item per row, full width, on a white sheet. */
public class LinearActionLayoutManager implements ActionLayoutManger {

    @Override
    public ViewGroup onContainerCreate(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        return container;
    }

    @Override
    public void onLayoutChildren(Context context, ViewGroup container, List<View> children) {
        for (View child : children) {
            container.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
