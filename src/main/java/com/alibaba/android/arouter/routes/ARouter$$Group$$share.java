package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.im.share.ShareDialogActivityV2;

import java.util.Map;

/**
 * Group "share": the share dialog that IMShareServiceImpl opens.
 */
public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/share_dialog_v2.html", RouteMeta.build(RouteType.ACTIVITY, ShareDialogActivityV2.class, "/share/share_dialog_v2.html", "share", null, -1, Integer.MIN_VALUE));
  }
}
