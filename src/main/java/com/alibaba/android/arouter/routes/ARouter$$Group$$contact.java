package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.activity.ConcernListActivity;
import com.alibaba.taurus.activity.ContactActivity;

import java.util.Map;

/**
 * The "contact" route group, in the generated form of its siblings: the organization page that
 * the category search opens by "/contact/contact.html", and the special-attention list that the
 * degrade processor opens by "/contact/concern_list.html".
 */
public class ARouter$$Group$$contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/contact/contact.html", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/contact/contact.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/concern_list.html", RouteMeta.build(RouteType.ACTIVITY, ConcernListActivity.class, "/contact/concern_list.html", "contact", null, -1, Integer.MIN_VALUE));
  }
}
