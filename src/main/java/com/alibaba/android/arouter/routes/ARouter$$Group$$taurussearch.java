package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.activity.CategorySearchActivity;
import com.alibaba.taurus.activity.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.activity.SearchComplexSearchActivity;

import java.util.Map;

/**
 * The "taurussearch" route group (SearchRouteConst's pages): the complex search that the contact
 * tab's "search in org" opens, the category search of the search service, and the search in one
 * chat's messages (the page that holds SearchChatMsgListByCidComponent) that both searches open.
 */
public class ARouter$$Group$$taurussearch implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/taurussearch/category_search.html", RouteMeta.build(RouteType.ACTIVITY, CategorySearchActivity.class, "/taurussearch/category_search.html", "taurussearch", null, -1, Integer.MIN_VALUE));
    atlas.put("/taurussearch/chat_message_search.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectStaffSearchActivity.class, "/taurussearch/chat_message_search.html", "taurussearch", null, -1, Integer.MIN_VALUE));
    atlas.put("/taurussearch/contact_complex_search.html", RouteMeta.build(RouteType.ACTIVITY, SearchComplexSearchActivity.class, "/taurussearch/contact_complex_search.html", "taurussearch", null, -1, Integer.MIN_VALUE));
  }
}
