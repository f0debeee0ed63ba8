/*
 * A full-width popup menu that is inflated from bottom_menu_layout and shown at the bottom of the
 * window. Items 1 and 2 pass their clicks to the caller's listener. Item 3 and the pl view only
 * close the menu.
 */
package cn.solvebex.amap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BottomMenu {
    private PopupWindow popupWindow;

    public BottomMenu(Context context, View.OnClickListener listener) {
        // Inflating with a null root ignores the layout params of the XML root, so the popup size
        // comes only from the PopupWindow constructor below.
        View layout = LayoutInflater.from(context).inflate(R.layout.bottom_menu_layout, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable, with a background set and outside touches allowed, so a tap outside the menu
        // or the back key closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        layout.findViewById(R.id.menu_item_1).setOnClickListener(listener);
        layout.findViewById(R.id.menu_item_2).setOnClickListener(listener);
        layout.findViewById(R.id.menu_item_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.findViewById(R.id.pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View v) {
        // The anchor view only supplies the window token; the menu sits at the bottom of that
        // window with zero offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
