/*
 * Registers three activity routes in the "imsetting" group. Each one is keyed by a path ending in
 * ".html" that equals its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.im.settings.BurnChatSettingActivity;
import com.alibaba.taurus.im.settings.FontSettingActivity;
import com.alibaba.taurus.im.settings.msg.MsgNotificationSettingActivity;

import java.util.Map;

public class ARouter$$Group$$imsetting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here passes null parameter types, so no fields are declared for injection into
    // these activities.
    atlas.put("/imsetting/burn_chat.html", RouteMeta.build(RouteType.ACTIVITY, BurnChatSettingActivity.class, "/imsetting/burn_chat.html", "imsetting", null, -1, Integer.MIN_VALUE));
    // common_message starts MsgNotificationSettingActivity, the one class here from the
    // settings.msg sub-package, and the key shares no wording with the class name.
    atlas.put("/imsetting/common_message.html", RouteMeta.build(RouteType.ACTIVITY, MsgNotificationSettingActivity.class, "/imsetting/common_message.html", "imsetting", null, -1, Integer.MIN_VALUE));
    atlas.put("/imsetting/setting_font.html", RouteMeta.build(RouteType.ACTIVITY, FontSettingActivity.class, "/imsetting/setting_font.html", "imsetting", null, -1, Integer.MIN_VALUE));
  }
}
