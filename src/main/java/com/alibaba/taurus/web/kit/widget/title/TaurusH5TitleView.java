package com.alibaba.taurus.web.kit.widget.title;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * The app's title bar for H5 pages (H5TitleViewProvider): the page title and a navigation icon on
 * the right that a page shows or hides through setNavIcon, and the page's option menu. A tap on a
 * menu item is broadcast locally as OPTION_MENU_ACTION with the item's index.
 */
public class TaurusH5TitleView implements H5TitleView {
    private static final int BACKGROUND_COLOR = Color.WHITE;
    public static final String OPTION_MENU_ACTION = "custom_option_menu_broadcast";
    public static final String OPTION_MENU_DATA = "custom_option_menu_data";

    private final LinearLayout contentView;
    private final TextView titleView;
    private final TipIcon navIconView;
    private final LinearLayout optionMenuContainer;

    public TaurusH5TitleView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setBackgroundColor(BACKGROUND_COLOR);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        contentView.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        navIconView = new TipIcon(context);
        navIconView.setVisibility(View.GONE);
        contentView.addView(navIconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        optionMenuContainer = new LinearLayout(context);
        optionMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentView.addView(optionMenuContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the navigation icon. The bar has one icon, so iconIndex picks nothing.
     */
    public void updateNavIcon(boolean show, int iconIndex) {
        navIconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public View getNavIconView() {
        return navIconView;
    }


    @Override
    public View getOptionMenuContainer() {
        return optionMenuContainer;
    }

    /**
     * One text item per entry of "menus"; the previous items are replaced.
     */
    @Override
    public void setOptionMenu(String action, JSONObject param) {
        optionMenuContainer.removeAllViews();
        JSONArray menus = param == null ? null : param.getJSONArray("menus");
        if (menus == null) {
            return;
        }
        Context context = optionMenuContainer.getContext();
        for (int i = 0; i < menus.size(); i++) {
            JSONObject menu = menus.getJSONObject(i);
            TextView item = new TextView(context);
            item.setTextColor(Color.BLACK);
            item.setText(menu == null ? "" : menu.getString("text"));
            final int index = i;
            item.setOnClickListener(v -> onOptionMenuClicked(v.getContext(), index));
            optionMenuContainer.addView(item);
        }
    }

    private static void onOptionMenuClicked(Context context, int index) {
        JSONObject data = new JSONObject();
        data.put("id", index);
        Intent intent = new Intent(OPTION_MENU_ACTION);
        intent.putExtra(OPTION_MENU_DATA, data.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public int getBackgroundColor() {
        return BACKGROUND_COLOR;
    }
}
