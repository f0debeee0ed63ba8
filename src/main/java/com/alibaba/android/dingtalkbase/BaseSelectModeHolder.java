package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * One row of BaseSelectModeListAdapter: the item's text and its mark. Tapping an enabled row makes
 * it the selected one. In select mode every row shows a radio mark; otherwise only the selected
 * row shows a check.
 */
class BaseSelectModeHolder {

    private final Context context;
    private final BaseSelectModeListAdapter adapter;
    private TextView textView;
    private TextView markView;

    BaseSelectModeHolder(Context context, BaseSelectModeListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    View inflateView() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndTools.dp2px(context, 16);
        row.setPadding(padding, padding, padding, padding);
        row.setMinimumHeight(AndTools.dp2px(context, 52));
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(context));
        return row;
    }

    void findViews(View view) {
        LinearLayout row = (LinearLayout) view;
        textView = (TextView) row.getChildAt(0);
        markView = (TextView) row.getChildAt(1);
    }

    void bindData(final int position, Integer item, int selectIndex, boolean selectMode, boolean enable) {
        if (item != null) {
            textView.setText(item);
        } else {
            textView.setText(null);
        }
        boolean selected = position == selectIndex;
        if (selectMode) {
            markView.setText(selected ? "\u25C9" : "\u25CB");
        } else {
            markView.setText(selected ? "\u2713" : "");
        }
        View row = (View) textView.getParent();
        row.setEnabled(enable);
        textView.setEnabled(enable);
        row.setAlpha(enable ? 1f : 0.4f);
        row.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setSelectIndex(position);
            }
        } : null);
    }
}
