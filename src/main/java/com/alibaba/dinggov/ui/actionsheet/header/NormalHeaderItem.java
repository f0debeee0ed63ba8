package com.alibaba.dinggov.ui.actionsheet.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.util.AndroidUtil;

/** A title line; text size is in pixels, 0 keeps the default of 14sp. */
public class NormalHeaderItem extends BaseHeaderItem {

    private final String title;
    private int gravity = Gravity.CENTER;
    private int textSize;
    private int textColor = 0x99000000;

    private NormalHeaderItem(String title) {
        this.title = title;
    }

    public static NormalHeaderItem create(String title) {
        return new NormalHeaderItem(title);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        int padding = AndroidUtil.dpToPx(context, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        textView.setText(title);
        return textView;
    }

    public static class Builder {
        private final NormalHeaderItem item;

        public Builder(String title) {
            item = new NormalHeaderItem(title);
        }

        public Builder setGravity(int gravity) {
            item.gravity = gravity;
            return this;
        }

        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        public NormalHeaderItem build() {
            return item;
        }
    }
}
