package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.im.chatmsg.ChatMsgClassifyActivity;

import java.util.Map;

/**
 * Maps each "/chat/..." path to its activity class, in the form of the other groups: group "chat",
 * null parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chat/record_search.html", RouteMeta.build(RouteType.ACTIVITY, ChatMsgClassifyActivity.class, "/chat/record_search.html", "chat", null, -1, Integer.MIN_VALUE));
  }
}
