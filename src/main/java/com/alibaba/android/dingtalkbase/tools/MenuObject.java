package com.alibaba.android.dingtalkbase.tools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * One entry of a menu (the chat long-press menu, the picture menu...): its id, title, icon,
 * whether it can be chosen, its type, and any extra object the handler of the entry needs.
 */
public class MenuObject {
    public int id;
    /** The same as id. */
    public int menuId;
    public String title;
    /** The same as title. */
    public String name;
    public int icon;
    public int color;
    public Object extraObject;
    /** The same as extraObject, under the names the menus read it by. */
    public Object payload;
    public Object extra;
    public Object menuMsg;
    public boolean enabled = true;
    public boolean clickable = true;
    public int type;
    public int sortIndex;
    public String subTitle;
    public String mainTitle;
    public String customName;
    public boolean showRedDot;
    public Object guidePayload;
    public String guideType;
    public String guideText;
    public boolean builtIn = true;

    public MenuObject(int id, int iconResId) {
        this(id, iconResId, true, 0);
    }

    public MenuObject(int id, int iconResId, int type) {
        this(id, iconResId, true, type);
    }

    public MenuObject(int id, int iconResId, boolean enabled) {
        this(id, iconResId, enabled, 0);
    }

    private MenuObject(int id, int iconResId, boolean enabled, int type) {
        this(id, 0, null, null, enabled, type);
        this.icon = iconResId;
    }

    public MenuObject(int id, String title) {
        this(id, 0, title, null, true, 0);
    }

    public MenuObject(int id, int iconResId, String title) {
        this(id, 0, title, null, true, 0);
        this.icon = iconResId;
    }

    /** An entry titled title, or else the string resource titleResId, with its icon (a MenuIcon) as its extra. */
    public MenuObject(int id, int titleResId, String title, Object extra) {
        this(id, titleResId, title, extra, true, 0);
    }

    /** As above; type is also the entry's place when menus are sorted. */
    public MenuObject(int id, int titleResId, String title, Object extra, boolean enabled, int type) {
        this.id = id;
        this.menuId = id;
        this.title = title != null ? title : string(titleResId);
        this.name = this.title;
        this.extraObject = extra;
        this.payload = extra;
        this.extra = extra;
        this.menuMsg = extra;
        this.enabled = enabled;
        this.type = type;
        this.sortIndex = type;
    }

    /** An entry whose title is the string resource titleResId, drawn with the glyph iconResId. */
    public MenuObject(int id, int titleResId, int iconResId, boolean enabled) {
        this(id, titleResId, null, null, enabled, 0);
        this.icon = iconResId;
    }

    public MenuObject(int id, int titleResId, String title, int color, boolean enabled, int type, int iconResId) {
        this(id, titleResId, title, null, enabled, type);
        this.icon = iconResId;
        this.color = color;
    }

    private static String string(int resId) {
        if (resId == 0 || ContextUtils.getContext() == null) {
            return null;
        }
        return ContextUtils.getString(resId);
    }

    /** Built into the app, rather than added by an extension under its customName. */
    public boolean isBuiltIn() {
        return builtIn;
    }

    public boolean useMainTitle() {
        return !TextUtils.isEmpty(mainTitle);
    }

    /** Entries are the same menu when their ids are: the message processors find and drop entries so. */
    @Override
    public boolean equals(Object o) {
        return o instanceof MenuObject && ((MenuObject) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
