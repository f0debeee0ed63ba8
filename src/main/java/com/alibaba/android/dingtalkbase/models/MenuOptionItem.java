package com.alibaba.android.dingtalkbase.models;

/** One entry of a bottom options menu: an icon-font glyph, its title and an optional red dot. */
public class MenuOptionItem {
    public int id;
    public String title;
    public String description;
    /** The row's height in pixels; 0 keeps the layout's own. */
    public int height;
    public Object tag;
    /** The icon-font glyph shown before the title. */
    public String icon;
    /** 0 keeps the layout's icon colour. */
    public int iconColor;
    public boolean showRedDot;

    public MenuOptionItem(int id, String title, String description, int height, Object tag) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.height = height;
        this.tag = tag;
    }
}
