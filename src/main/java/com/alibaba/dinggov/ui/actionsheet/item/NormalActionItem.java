package com.alibaba.dinggov.ui.actionsheet.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.layout.ActionLayoutManger;
import com.alibaba.dinggov.ui.actionsheet.layout.GridActionLayoutManager;
import com.alibaba.dinggov.ui.widget.IconFontDrawable;
import com.alibaba.dinggov.util.AndroidUtil;

/**
 * A title with an optional icon, given as an icon font glyph or a drawable resource. In a grid
 * the icon stands above the title, in a list to its left. A disabled item is dimmed and takes no
 * clicks. Text size is in pixels; 0 keeps the default of 16sp.
 */
public class NormalActionItem extends BaseActionItem {

    protected String title;
    protected String icon;
    protected int iconRes;
    protected int textSize;
    protected int textColor = 0xE6000000;
    protected int iconColor = 0xE6000000;
    protected String contentDescription;
    protected boolean enabled = true;

    protected NormalActionItem(String tag, String title) {
        super(tag);
        this.title = title;
    }

    public static NormalActionItem create(String tag, String title) {
        return new NormalActionItem(tag, title);
    }

    public static NormalActionItem create(String tag, String title, String icon) {
        NormalActionItem item = new NormalActionItem(tag, title);
        item.icon = icon;
        return item;
    }

    @Override
    public boolean isClickable() {
        return enabled;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, ActionLayoutManger layoutManager, int index) {
        boolean grid = layoutManager instanceof GridActionLayoutManager;
        TextView view = new TextView(context);
        int padding = AndroidUtil.dpToPx(context, grid ? 12 : 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextColor(textColor);
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        view.setContentDescription(TextUtils.isEmpty(contentDescription) ? title : contentDescription);
        Drawable iconDrawable = createIcon(context, grid);
        if (iconDrawable != null) {
            view.setCompoundDrawablePadding(AndroidUtil.dpToPx(context, 8));
            if (grid) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            }
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        return view;
    }

    private Drawable createIcon(Context context, boolean grid) {
        if (iconRes != 0) {
            return context.getResources().getDrawable(iconRes, context.getTheme());
        }
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        IconFontDrawable drawable = new IconFontDrawable(context, icon, iconColor);
        drawable.setIconSize(AndroidUtil.dpToPx(context, grid ? 28 : 20));
        return drawable;
    }

    public static class Builder {
        private final NormalActionItem item;

        public Builder(String tag) {
            item = new NormalActionItem(tag, tag);
        }

        public Builder setTitle(String title) {
            item.title = title;
            return this;
        }

        public Builder setIcon(String icon) {
            item.icon = icon;
            return this;
        }

        public Builder setIcon(int iconRes) {
            item.iconRes = iconRes;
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

        public Builder setIconColor(int iconColor) {
            item.iconColor = iconColor;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            item.contentDescription = contentDescription;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            item.enabled = enabled;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            item.setOnItemClickListener(listener);
            return this;
        }

        public NormalActionItem build() {
            return item;
        }
    }
}
