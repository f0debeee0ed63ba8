/*
 * Builds one text-only popup list row from the shared row layout, optionally marking it with a red
 * dot drawn to the right of the label.
 */
package com.alibaba.dinggov.ui.popupwindow.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.uikit.R;

/**
 * @描述: PopupDialog中Item为纯文字的形式。
 */
public class TextPopupItem extends BasePopupItem {

    protected String text;
    protected boolean showRedPoint;

    public TextPopupItem(String content, String text) {
        super(content);
        this.text = text;
        this.showRedPoint = false;
    }

    public TextPopupItem(String content, String text, boolean showRedPoint) {
        super(content);
        this.text = text;
        this.showRedPoint = showRedPoint;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list_item, null);
        TextView textView = view.findViewById(R.id.text_content);
        if (showRedPoint) {
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.popupwindow_point_red);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the dot is
            // sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            // The padding of 10 is in pixels and separates the dot from the text.
            textView.setCompoundDrawablePadding(10);
        }

        textView.setText(text);
        return view;
    }
}
