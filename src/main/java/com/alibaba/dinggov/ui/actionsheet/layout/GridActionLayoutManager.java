package com.alibaba.dinggov.ui.actionsheet.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Items in rows of spanCount equal cells; at least lineCount rows are shown, so the sheet keeps
 * its height when it has fewer items.
 */
public class GridActionLayoutManager implements ActionLayoutManger {

    private final int spanCount;
    private final int lineCount;

    public GridActionLayoutManager(int spanCount, int lineCount) {
        this.spanCount = Math.max(1, spanCount);
        this.lineCount = lineCount;
    }

    @Override
    public ViewGroup onContainerCreate(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        return container;
    }

    @Override
    public void onLayoutChildren(Context context, ViewGroup container, List<View> children) {
        int rows = Math.max(lineCount, (children.size() + spanCount - 1) / spanCount);
        for (int row = 0; row < rows; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < spanCount; column++) {
                int index = row * spanCount + column;
                View cell = index < children.size() ? children.get(index) : new View(context);
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
