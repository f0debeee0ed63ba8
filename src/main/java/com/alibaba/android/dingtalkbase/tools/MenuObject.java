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
        this(id, iconResId, (String) null, null, true, 0);
    }

    public MenuObject(int id, int iconResId, int type) {
        this(id, iconResId, (String) null, null, true, type);
    }

    public MenuObject(int id, int iconResId, boolean enabled) {
        this(id, iconResId, (String) null, null, enabled, 0);
    }

    public MenuObject(int id, String title) {
        this(id, 0, title, null, true, 0);
    }

    public MenuObject(int id, int iconResId, String title) {
        this(id, iconResId, title, null, true, 0);
    }

    public MenuObject(int id, int iconResId, String title, Object extra) {
        this(id, iconResId, title, extra, true, 0);
    }

    /** type is also the entry's place when menus are sorted. */
    public MenuObject(int id, int iconResId, String title, Object extra, boolean enabled, int type) {
        this.id = id;
        this.menuId = id;
        this.icon = iconResId;
        this.title = title;
        this.name = title;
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
        this(id, iconResId, string(titleResId), null, enabled, 0);
    }

    public MenuObject(int id, int titleResId, String title, int color, boolean enabled, int type, int iconResId) {
        this(id, iconResId, title != null ? title : string(titleResId), null, enabled, type);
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
