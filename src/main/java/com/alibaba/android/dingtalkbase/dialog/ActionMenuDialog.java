package com.alibaba.android.dingtalkbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: an optional title over one row per menu. A tap
 * on a row tells the listener the row's index (in addMenu order) and closes the menu.
 */
public class ActionMenuDialog extends DDDialog {
    private final List<MenuWrapper> menus = new ArrayList<>();
    private CharSequence title;
    private OnMenuClickListener listener;

    public ActionMenuDialog(Context context) {
        super(context, R.style.ddBottomFloatDialog);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void addMenu(MenuWrapper menu) {
        if (menu != null) {
            menus.add(menu);
        }
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.GRAY);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            content.addView(titleView);
        }
        for (int i = 0; i < menus.size(); i++) {
            final int index = i;
            MenuWrapper menu = menus.get(i);
            TextView row = new TextView(context);
            row.setText(menu.text);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            row.setTextColor(menu.textColor != 0 ? menu.textColor : Color.BLACK);
            row.setGravity(menu.menuType == MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER
                    ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuClick(ActionMenuDialog.this, index);
                    }
                }
            });
            content.addView(row);
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** One row: its icon-font glyph (may be null), text, colour and alignment. */
    public static class MenuWrapper {
        public enum MenuType {
            MENU_TYPE_GRAVITY_CENTER
        }

        final String icon;
        final String text;
        int textColor;
        MenuType menuType;

        public MenuWrapper(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public void setMenuType(MenuType menuType) {
            this.menuType = menuType;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /** Told which row was tapped: which is its index in addMenu order. */
    public interface OnMenuClickListener {
        void onMenuClick(android.content.DialogInterface dialog, int which);
    }
}
