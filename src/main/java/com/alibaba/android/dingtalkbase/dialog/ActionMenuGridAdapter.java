package com.alibaba.android.dingtalkbase.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import java.util.List;

/** Grid cells of an ActionMenuGridDialog: the menu's icon-font glyph in its colour over its label. */
public class ActionMenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActionMenuWrapper> menus;

    public ActionMenuGridAdapter(Context context, List<ActionMenuWrapper> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public ActionMenuWrapper getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            cell.setPadding(0, padding, 0, padding);
            TextView icon = new IconFontTextView(context);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            icon.setGravity(Gravity.CENTER);
            cell.addView(icon);
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
        }
        ActionMenuWrapper menu = getItem(position);
        TextView icon = (TextView) cell.getChildAt(0);
        icon.setText(menu.icon);
        icon.setTextColor(menu.iconColor);
        ((TextView) cell.getChildAt(1)).setText(menu.text);
        return cell;
    }
}
