/*
 * Registers the "ding" group: three activity routes for create, list and detail pages and one
 * provider route, each put into the caller's map under its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.android.ding.DingInitService;
import com.alibaba.taurus.android.ding.activity.DingCreateActivity;
import com.alibaba.taurus.android.ding.activity.DingDetailActivity;
import com.alibaba.taurus.android.ding.activity.DingListActivity;

import java.util.Map;

public class ARouter$$Group$$ding implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ding/create", RouteMeta.build(RouteType.ACTIVITY, DingCreateActivity.class, "/ding/create", "ding", null, -1, Integer.MIN_VALUE));
    // Only this provider entry's key, "/ding/initService", differs in case from its stored path
    // "/ding/initservice"; the other three keys match their paths exactly.
    atlas.put("/ding/initService", RouteMeta.build(RouteType.PROVIDER, DingInitService.class, "/ding/initservice", "ding", null, -1, Integer.MIN_VALUE));
    atlas.put("/ding/list", RouteMeta.build(RouteType.ACTIVITY, DingListActivity.class, "/ding/list", "ding", null, -1, Integer.MIN_VALUE));
    // The detail page sits one level deeper, under "/ding/newding/", but its group argument is
    // still "ding".
    atlas.put("/ding/newding/detail", RouteMeta.build(RouteType.ACTIVITY, DingDetailActivity.class, "/ding/newding/detail", "ding", null, -1, Integer.MIN_VALUE));
  }
}
