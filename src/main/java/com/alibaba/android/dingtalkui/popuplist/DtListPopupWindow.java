/*
 * A modal list popup in the library's list style whose width fits its items. Setting an adapter
 * measures every item and uses the larger of that width and a minimum-width resource. Each show
 * turns off the scrollbar and fast scroll and applies the library divider to the list view.
 */
package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.R;

public class DtListPopupWindow extends ListPopupWindow {

    private Context context;

    public DtListPopupWindow(Context context) {
        this(context, null);
    }

    public DtListPopupWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtListPopupWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, null, androidx.appcompat.R.attr.listPopupWindowStyle,
                R.style.DtTheme_Widget_ListPopupWindow);
        this.context = context;
        setModal(true);
    }

    @Override
    public void setAdapter(@Nullable ListAdapter adapter) {
        super.setAdapter(adapter);

        // Example: a 160 px minimum with items measuring 120 px gives 160, while items measuring
        // 220 px give 220. A null or empty adapter measures 0, so the minimum applies.
        int dimension = (int)context.getResources().getDimension(R.dimen.DtListPopupWindowMinWidth);
        int contentWidth = measureContentWidth(adapter);
        if (dimension > contentWidth) {
            setContentWidth(dimension);
        } else {
            setContentWidth(contentWidth);
        }
    }

    private int measureContentWidth(ListAdapter adapter) {
        int mMeasuredWidth = 0;
        if (adapter != null) {
            // UNSPECIFIED specs let each item report its natural width with no parent limit.
            final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            View itemView = null;
            int itemType = 0;

            int count = adapter.getCount();
            FrameLayout frameLayout = null;
            for (int i = 0; i < count; i++) {
                final int positionType = adapter.getItemViewType(i);

                // One view is passed back as convertView while consecutive items share a view
                // type, and dropped when the type changes, so the adapter is never handed a view
                // of the wrong type.
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }

                // A single FrameLayout serves as the parent argument to getView and is created
                // only when there is at least one item.
                if (frameLayout == null) {
                    frameLayout = new FrameLayout(context);
                }

                itemView = adapter.getView(i, itemView, frameLayout);
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                int textMeasuredWidth = itemView.getMeasuredWidth();
                if (textMeasuredWidth > mMeasuredWidth) {
                    mMeasuredWidth = textMeasuredWidth;
                }
            }
        }
        return mMeasuredWidth;
    }

    @Override
    public void show() {
        // The list view exists only after super.show(), so these settings are applied afterwards
        // on every show.
        super.show();
        if (getListView() != null) {
            getListView().setVerticalScrollBarEnabled(false);
            getListView().setFastScrollEnabled(false);
            getListView().setDivider(ContextCompat.getDrawable(context, R.drawable.ui_private_list_popwindow_divider));
        }
    }
}
