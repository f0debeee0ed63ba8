/*
 * Declares the plugin registered as "im_session_long_click_menu_list", whose single slot supplies
 * the session long-click menu entries.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionMenu;

import java.util.List;

@RegisterPlugin("im_session_long_click_menu_list")
public interface LongClickMenuList {
    @Slot
    List<EpSessionMenu> getMenuList();
}
