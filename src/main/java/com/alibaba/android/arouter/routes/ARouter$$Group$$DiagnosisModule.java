/*
 * Adds one provider route to the caller's map under "/DiagnosisModule/settingItem", pointing at
 * OptionalDemoEpItem1Proxy. Its meta carries group "diagnosismodule", which is a separate group
 * from "diagnostic".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.traceroute.bbd.OptionalDemoEpItem1Proxy;

import java.util.Map;

public class ARouter$$Group$$DiagnosisModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/DiagnosisModule/settingItem", RouteMeta.build(RouteType.PROVIDER, OptionalDemoEpItem1Proxy.class, "/diagnosismodule/settingitem", "diagnosismodule", null, -1, Integer.MIN_VALUE));
  }
}
