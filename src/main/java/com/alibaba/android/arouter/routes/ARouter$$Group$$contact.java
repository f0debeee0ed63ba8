package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.activity.AddContactActivity;
import com.alibaba.taurus.activity.BlockedListActivity;
import com.alibaba.taurus.activity.ConcernListActivity;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.ContactOrgSearchActivity;
import com.alibaba.taurus.activity.ContactReceiveRequestActivity;
import com.alibaba.taurus.activity.ContactSendRequestActivity;
import com.alibaba.taurus.activity.LineListActivity;
import com.alibaba.taurus.activity.NewContactListActivity;
import com.alibaba.taurus.activity.RecentContactListActivity;
import com.alibaba.taurus.activity.SharePhoneListActivity;
import com.alibaba.taurus.user.kit.activity.CrossOrgSearchResultActivity;
import com.alibaba.taurus.user.kit.activity.PrivacySettingActivity;

import java.util.Map;

/**
 * The "contact" route group, in the generated form of its siblings: the organization page that
 * the category search opens by "/contact/contact.html", the special-attention list that the
 * degrade processor opens by "/contact/concern_list.html", and the contact tab's pages (add contact,
 * search in the organization, the recent contacts, the other lines, the friend requests and their
 * answer, the request that the add-friend action sends, the cross-organization search's results, the privacy
 * settings and the blocked and shared-phone lists that they open).
 */
public class ARouter$$Group$$contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/contact/contact.html", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/contact/contact.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/concern_list.html", RouteMeta.build(RouteType.ACTIVITY, ConcernListActivity.class, "/contact/concern_list.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/add_contact.html", RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class, "/contact/add_contact.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/contact_org_search.html", RouteMeta.build(RouteType.ACTIVITY, ContactOrgSearchActivity.class, "/contact/contact_org_search.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/contact_receive_request.html", RouteMeta.build(RouteType.ACTIVITY, ContactReceiveRequestActivity.class, "/contact/contact_receive_request.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/contact_send_request.html", RouteMeta.build(RouteType.ACTIVITY, ContactSendRequestActivity.class, "/contact/contact_send_request.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/cross_org_search_result.html", RouteMeta.build(RouteType.ACTIVITY, CrossOrgSearchResultActivity.class, "/contact/cross_org_search_result.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/friend_apply_list", RouteMeta.build(RouteType.ACTIVITY, NewContactListActivity.class, "/contact/friend_apply_list", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/other_strip_line_list.html", RouteMeta.build(RouteType.ACTIVITY, LineListActivity.class, "/contact/other_strip_line_list.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/privacy_setting.html", RouteMeta.build(RouteType.ACTIVITY, PrivacySettingActivity.class, "/contact/privacy_setting.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/recent_list.html", RouteMeta.build(RouteType.ACTIVITY, RecentContactListActivity.class, "/contact/recent_list.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/blocked_list.html", RouteMeta.build(RouteType.ACTIVITY, BlockedListActivity.class, "/contact/blocked_list.html", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/share_phone_list.html", RouteMeta.build(RouteType.ACTIVITY, SharePhoneListActivity.class, "/contact/share_phone_list.html", "contact", null, -1, Integer.MIN_VALUE));
  }
}
