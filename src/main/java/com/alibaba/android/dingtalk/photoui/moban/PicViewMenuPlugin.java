package com.alibaba.android.dingtalk.photoui.moban;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

import java.util.List;

/**
 * A menu entry source of the photo viewer. The menu containers load the registered plug-ins; the
 * viewer asks each for its items for the photo shown and hands a chosen item back to every plug-in,
 * which acts only on the item ids that it made. A plug-in with nothing to offer returns null.
 */
public interface PicViewMenuPlugin {
    List<MenuObject> createMenuItems(PicViewMenuContext context);

    void onMenuClicked(MenuObject menuObject, PicViewMenuContext context);
}
