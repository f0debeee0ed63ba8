/*
 * Registers the "disk" group with two entries: an activity for the history-version page and a
 * provider under "/disk/init".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.disk.kit.DiskInitService;
import com.alibaba.taurus.disk.kit.history.HistoryVersionActivity;

import java.util.Map;

public class ARouter$$Group$$disk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/disk/history_version.html", RouteMeta.build(RouteType.ACTIVITY, HistoryVersionActivity.class, "/disk/history_version.html", "disk", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, so resolving it yields a DiskInitService instance rather than
    // starting a screen; its key matches its stored path exactly.
    atlas.put("/disk/init", RouteMeta.build(RouteType.PROVIDER, DiskInitService.class, "/disk/init", "disk", null, -1, Integer.MIN_VALUE));
  }
}
