/*
 * Registers one provider route for the AVMeetingProxy group: loadInto puts a single entry into the
 * caller's map, using a mixed-case key that points at MeetingNotificationSettingItemProvider,
 * while the path and group stored in the RouteMeta are the lowercase forms.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.avmeeting.impl.setting.MeetingNotificationSettingItemProvider;

import java.util.Map;

public class ARouter$$Group$$AVMeetingProxy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/AVMeetingProxy/Notification/SettingItem", RouteMeta.build(RouteType.PROVIDER, MeetingNotificationSettingItemProvider.class, "/avmeetingproxy/notification/settingitem", "avmeetingproxy", null, -1, Integer.MIN_VALUE));
  }
}
