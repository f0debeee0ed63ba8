/*
 * Adds one activity route for VideoMeetingListActivity in the "meeting" group. The key
 * "/meeting/meetingList" is mixed case while the stored path is lowercase, so lookups must use the
 * key's casing.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingListActivity;

import java.util.Map;

public class ARouter$$Group$$meeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/meetingList", RouteMeta.build(RouteType.ACTIVITY, VideoMeetingListActivity.class, "/meeting/meetinglist", "meeting", null, -1, Integer.MIN_VALUE));
  }
}
