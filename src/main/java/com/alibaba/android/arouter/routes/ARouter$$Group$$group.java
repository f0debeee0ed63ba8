package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.im.group.GroupOfQrCodeActivity;
import com.alibaba.taurus.im.group.JoinGroupApplyActivity;
import com.alibaba.taurus.im.group.SendGroupApplyActivity;

import java.util.Map;

/**
 * Group "group": the group QR code page and the join-request pages, by the paths of
 * IMRouterConstants.
 */
public class ARouter$$Group$$group implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/group/group_of_qrcode.html", RouteMeta.build(RouteType.ACTIVITY, GroupOfQrCodeActivity.class, "/group/group_of_qrcode.html", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/join_group_apply.html", RouteMeta.build(RouteType.ACTIVITY, JoinGroupApplyActivity.class, "/group/join_group_apply.html", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/send_group_apply.html", RouteMeta.build(RouteType.ACTIVITY, SendGroupApplyActivity.class, "/group/send_group_apply.html", "group", null, -1, Integer.MIN_VALUE));
  }
}
