package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.taurus.router.RouterReplaceService;
import com.alibaba.taurus.service.ARouterDegradeService;

import java.util.Map;

/**
 * The router's own services that the app implements: the degrade service that hands unknown
 * paths to the plug-in processors, and the path replace service.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, ARouterDegradeService.class, "/router/degrade_service", "router", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, RouterReplaceService.class, "/router/path_replace_service", "router", null, -1, Integer.MIN_VALUE));
  }
}
