package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.router.RouterReplaceService;
import com.alibaba.taurus.service.ARouterDegradeService;

import java.util.Map;

/** Routes of the router's own services (see ARouter$$Providers$$app). */
public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/router/degrade_service", RouteMeta.build(RouteType.PROVIDER, ARouterDegradeService.class, "/router/degrade_service", "router", null, -1, Integer.MIN_VALUE));
    atlas.put("/router/path_replace_service", RouteMeta.build(RouteType.PROVIDER, RouterReplaceService.class, "/router/path_replace_service", "router", null, -1, Integer.MIN_VALUE));
  }
}
