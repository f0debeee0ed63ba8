/*
 * Registers the "diagnostic" group with one provider and two activities; loadInto only adds these
 * three keys to the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.traceroute.NetworkDiagnoticActivator;
import com.alibaba.taurus.traceroute.activity.DiagnosticHistoryActivity;
import com.alibaba.taurus.traceroute.activity.NetworkDiagnosticActivity;

import java.util.Map;

public class ARouter$$Group$$diagnostic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed-case "activatoreProvider" while the stored path is all lowercase, so
    // a map lookup needs the key exactly as written here.
    atlas.put("/diagnostic/activatoreProvider", RouteMeta.build(RouteType.PROVIDER, NetworkDiagnoticActivator.class, "/diagnostic/activatoreprovider", "diagnostic", null, -1, Integer.MIN_VALUE));
    // Both network pages share the "/diagnostic/network/" prefix, but each is a separate entry
    // that is matched by its whole key.
    atlas.put("/diagnostic/network/history", RouteMeta.build(RouteType.ACTIVITY, DiagnosticHistoryActivity.class, "/diagnostic/network/history", "diagnostic", null, -1, Integer.MIN_VALUE));
    atlas.put("/diagnostic/network/signal", RouteMeta.build(RouteType.ACTIVITY, NetworkDiagnosticActivity.class, "/diagnostic/network/signal", "diagnostic", null, -1, Integer.MIN_VALUE));
  }
}
