/*
 * Binds a MenuOptionItem to one list row with an icon-font glyph, a title and a red-dot badge. The
 * views are looked up once in the constructor, and each bind only writes the item's values into
 * them.
 */
package com.alibaba.android.dingtalkbase.dialog.sheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.MenuOptionItem;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;

public class MenuOptionsHolder extends CommonAdapter.ViewHolder<MenuOptionItem> {
    private DtIconFontTextView iconView;
    private TextView titleView;
    private ImageView redDot;

    public MenuOptionsHolder(View view) {
        super(view);

        iconView = (DtIconFontTextView) view.findViewById(R.id.dtv_option_icon);
        titleView = (TextView) view.findViewById(R.id.tv_option_title);
        redDot = (ImageView) view.findViewById(R.id.iv_red_dot);
    }

    @Override
    protected void onBindData(MenuOptionItem menuOptionItem) {
        if (null==menuOptionItem) {
            return;
        }

        iconView.setText(menuOptionItem.icon);
        // An iconColor of 0 leaves the glyph's current text color unchanged instead of setting it.
        if (menuOptionItem.iconColor!=0) {
            iconView.setTextColor(menuOptionItem.iconColor);
        }
        titleView.setText(menuOptionItem.title);
        // The visibility is set both ways on every bind, so a recycled row never keeps a badge
        // from the item it showed before.
        redDot.setVisibility(menuOptionItem.showRedDot?View.VISIBLE:View.GONE);
    }
}
