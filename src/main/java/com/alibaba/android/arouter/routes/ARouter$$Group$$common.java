package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.activity.HomeActivity;

import java.util.Map;

/**
 * The "common" route group, in the generated form of its siblings: the home screen that the login
 * pages, the external entrance and the share dialog open by "/common/home.html".
 */
public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/home.html", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/common/home.html", "common", null, -1, Integer.MIN_VALUE));
  }
}
