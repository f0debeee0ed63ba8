package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.mpaas.MpaasServiceProvider;

import java.util.Map;

/**
 * The route group "mpaas": the provider that LauncherApplication navigates to at the start
 * ("/mpaas/mpaasLogProvider"), which registers the mPaaS bundle's services.
 */
public class ARouter$$Group$$mpaas implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mpaas/mpaasLogProvider", RouteMeta.build(RouteType.PROVIDER, MpaasServiceProvider.class, "/mpaas/mpaasLogProvider", "mpaas", null, -1, Integer.MIN_VALUE));
  }
}
