package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.im.combinemsg.CombineMessageDetailActivity;

import java.util.Map;

/**
 * Maps each "/im/..." path to its activity class, in the form of the other groups: group "im",
 * null parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/mergeForwardDetail.html", RouteMeta.build(RouteType.ACTIVITY, CombineMessageDetailActivity.class, "/im/mergeForwardDetail.html", "im", null, -1, Integer.MIN_VALUE));
  }
}
