/*
 * A MenuObject that also carries guide data: a type, text, an arbitrary payload and the pending
 * flag read by MenuGuideManager.onGuideClicked. Each constructor forwards its arguments unchanged
 * to the MenuObject constructor with the same parameters.
 */
package com.alibaba.android.dingtalkim.menu.guide;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

public class MenuGuideObject extends MenuObject {

    public MenuGuideObject(int id, int iconResId) {
        super(id, iconResId);
    }

    public MenuGuideObject(int id, int iconResId, int type) {
        super(id, iconResId, type);
    }

    public MenuGuideObject(int id, int iconResId, boolean enabled) {
        super(id, iconResId, enabled);
    }

    public MenuGuideObject(int id, String title) {
        super(id, title);
    }

    public MenuGuideObject(int id, int iconResId, String title) {
        super(id, iconResId, title);
    }

    public MenuGuideObject(int id, int iconResId, String title, Object extra) {
        super(id, iconResId, title, extra);
    }

    public MenuGuideObject(int id, int iconResId, String title, Object extra, boolean enabled, int type) {
        super(id, iconResId, title, extra, enabled, type);
    }

    /**
     * None of the guide fields is set by a constructor, so they start as 0, null or false.
     */
    public int guideType;

    public String guideText;

    /**
     * 为 true 时，点击后会记录引导已展示并关闭引导
     */
    public boolean pending;

    public Object guidePayload;

}
