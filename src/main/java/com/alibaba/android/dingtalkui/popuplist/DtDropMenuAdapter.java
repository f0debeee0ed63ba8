/*
 * Binds a list of Item records to DtDropMenuItemView rows for a list popup. Recycled rows are
 * reused, and the last row bound at each position is remembered so callers can reach it later
 * through findItemView or getItemView. Each bind picks one icon source per item, then sets the
 * text, the badge and the text gravity.
 */
package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.IdRes;

import java.util.List;

public class DtDropMenuAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    /**
     * Created on the first getView; maps each position to the row last bound there, and entries
     * are overwritten but never removed.
     */
    private SparseArray<DtDropMenuItemView> itemViews;
    /**
     * Passed only to rows this adapter creates; recycled rows keep the value they were created
     * with.
     */
    private String iconSkinColor;

    static public class Item {
        public Item(@IdRes int menuId, String text, int textGravity, int iconRes,
                    String iconFont, int redNumber, boolean supportSkin) {
            this.menuId = menuId;
            this.text = text;
            this.textGravity = textGravity;
            this.iconRes = iconRes;
            this.iconFont = iconFont;
            this.redCount = redNumber;
            this.enabled = supportSkin;
        }

        public Item(@IdRes int menuId, String text, int iconRes,
                    String hexColor, int redNumber, boolean supportSkin) {
            this.menuId = menuId;
            this.text = text;
            this.iconRes = iconRes;
            iconFont = hexColor;
            redCount = redNumber;
            enabled = supportSkin;
        }

        public Item(int menuId, String text, int iconRes, String iconFont) {
            this(menuId, text, Gravity.NO_GRAVITY, iconRes, iconFont, 0, false);
        }

        public Item(int menuId, String text, int iconRes) {
            this(menuId, text, Gravity.NO_GRAVITY, iconRes, null, 0, false);
        }

        public Item(int menuId, String text) {
            this(menuId, text, 0, null);
        }

        public int menuId;
        public String text;
        public int textGravity = Gravity.NO_GRAVITY;
        public String iconFont;
        public int iconRes;
        /**
         * Used only when there is no drawable and no positive iconRes: getView hands the row to
         * this loader to set its icon.
         */
        public DrawableLoader drawableLoader;
        public Drawable drawable;
        public int redCount;
        public boolean enabled;
    }

    public interface DrawableLoader {
        void loadIcon(DtDropMenuItemView menuItemView);
    }

    public DtDropMenuAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setIconSkinColor(String iconSkinColor) {
        this.iconSkinColor = iconSkinColor;
    }

    /**
     * Returns null before any row has been bound, or when nothing was bound at that position.
     */
    public DtDropMenuItemView findItemView(int position) {
        if (itemViews != null) {
            return itemViews.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public DtDropMenuItemView getItemView(int position) {
        return itemViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DtDropMenuItemView itemView;
        if (convertView == null) {
            itemView = new DtDropMenuItemView(context);
            itemView.setIconSkinColor(iconSkinColor);
        } else {
            itemView = (DtDropMenuItemView) convertView;
        }

        if (itemViews == null) {
            itemViews = new SparseArray<>();
        }
        // Any caller of getView records rows here, including measuring passes such as
        // DtListPopupWindow's width measurement.
        itemViews.append(position, itemView);

        if (items != null && position >= 0 && position < items.size()) {
            Item item = items.get(position);
            itemView.setMenuId(item.menuId);
            // Icon sources are tried in order: drawable, positive iconRes, loader, then iconFont,
            // where a null or empty iconFont clears the icon. In the loader branch this method
            // does not itself clear a recycled row's old icon.
            if (item.drawable != null) {
                itemView.setDrawable(item.drawable);
            } else if (item.iconRes > 0) {
                itemView.setIcon(item.iconRes);
            } else if (item.drawableLoader != null) {
                item.drawableLoader.loadIcon(itemView);
            } else {
                itemView.setIconFont(item.iconFont);
            }
            itemView.setText(item.text);
            itemView.setRedCount(item.redCount);
            // NO_GRAVITY makes setTextGravity return early, so a recycled row keeps the gravity
            // from its earlier item.
            itemView.setTextGravity(item.textGravity);
        } else {
            // An out-of-range position gets a blank row with no icon, no text and no badge.
            itemView.setIcon(0);
            itemView.setText("");
            itemView.setRedCount(0);
        }

        return itemView;
    }
}
