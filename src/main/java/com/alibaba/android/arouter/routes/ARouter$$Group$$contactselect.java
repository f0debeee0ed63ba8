/*
 * Registers the "contactselect" group: loadInto writes 22 entries into the map passed in, 21 of
 * them activities and one a provider under "/contactselect/init". Each entry's key is identical to
 * its stored path. Each one carries group "contactselect", no parameter types, priority -1 and
 * extra Integer.MIN_VALUE. The method holds no state and only adds to the map, so calling it twice
 * leaves the same 22 keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;
import com.alibaba.taurus.contactselect.ChatCrossDomainActivity;
import com.alibaba.taurus.contactselect.ChatGroupSelectActivity;
import com.alibaba.taurus.contactselect.ChatSubConvSelectActivity;
import com.alibaba.taurus.contactselect.ChatTopSelectActivity;
import com.alibaba.taurus.contactselect.ContactAttentionActivity;
import com.alibaba.taurus.contactselect.ContactSearchActivity;
import com.alibaba.taurus.contactselect.ContactSelectComplexSearchActivity;
import com.alibaba.taurus.contactselect.ContactSelectCooperationListActivity;
import com.alibaba.taurus.contactselect.ContactSelectGlobalActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectLineListActivity;
import com.alibaba.taurus.contactselect.ContactSelectProvider;
import com.alibaba.taurus.contactselect.ContactSelectStaffCheckActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.ContactStaffSelectActivity;
import com.alibaba.taurus.contactselect.GroupMemberSelectActivity;
import com.alibaba.taurus.contactselect.MyContactListActivity;
import com.alibaba.taurus.contactselect.MyGroupSelectActivity;
import com.alibaba.taurus.contactselect.SelectContactActivity;
import com.alibaba.taurus.contactselect.components.selectgroupcontactlist.SelectGroupContactListActivity;

import java.util.Map;

public class ARouter$$Group$$contactselect implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each of the five chat_* keys starts a different Chat...Activity; the order of these lines
    // follows the key text and has no bearing on lookup.
    atlas.put("/contactselect/chat_contact_select.html", RouteMeta.build(RouteType.ACTIVITY, ChatContactSelectActivity.class, "/contactselect/chat_contact_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/chat_cross_domain_select.html", RouteMeta.build(RouteType.ACTIVITY, ChatCrossDomainActivity.class, "/contactselect/chat_cross_domain_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/chat_group_select.html", RouteMeta.build(RouteType.ACTIVITY, ChatGroupSelectActivity.class, "/contactselect/chat_group_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/chat_sub_conv_select.html", RouteMeta.build(RouteType.ACTIVITY, ChatSubConvSelectActivity.class, "/contactselect/chat_sub_conv_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/chat_top_chat_select.html", RouteMeta.build(RouteType.ACTIVITY, ChatTopSelectActivity.class, "/contactselect/chat_top_chat_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_attention.html", RouteMeta.build(RouteType.ACTIVITY, ContactAttentionActivity.class, "/contactselect/contact_attention.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // contact_common_user starts SelectContactActivity, a name that shares no wording with the
    // key, so use this table rather than the class name to trace where a path goes.
    atlas.put("/contactselect/contact_common_user.html", RouteMeta.build(RouteType.ACTIVITY, SelectContactActivity.class, "/contactselect/contact_common_user.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_complex_search.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectComplexSearchActivity.class, "/contactselect/contact_complex_search.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_cooperation_list.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectCooperationListActivity.class, "/contactselect/contact_cooperation_list.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // contact_group_new starts MyGroupSelectActivity, not a class named after "group_new".
    atlas.put("/contactselect/contact_group_new.html", RouteMeta.build(RouteType.ACTIVITY, MyGroupSelectActivity.class, "/contactselect/contact_group_new.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_line_list.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectLineListActivity.class, "/contactselect/contact_line_list.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // Two search keys go to two different classes. contact_person_search starts
    // ContactSearchActivity, while contact_search on the next line starts
    // ContactSelectStaffSearchActivity, so the shorter key is not the one tied to
    // ContactSearchActivity.
    atlas.put("/contactselect/contact_person_search.html", RouteMeta.build(RouteType.ACTIVITY, ContactSearchActivity.class, "/contactselect/contact_person_search.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_search.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectStaffSearchActivity.class, "/contactselect/contact_search.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // contact_search_confirm maps to ContactSelectStaffCheckActivity, whose name uses "Check"
    // where the key says "confirm".
    atlas.put("/contactselect/contact_search_confirm.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectStaffCheckActivity.class, "/contactselect/contact_search_confirm.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_select.html", RouteMeta.build(RouteType.ACTIVITY, ContactStaffSelectActivity.class, "/contactselect/contact_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // contact_select_home and contact_select_home_new are separate keys with separate classes.
    // Both stay registered, and which one opens depends only on the key the caller passes.
    atlas.put("/contactselect/contact_select_home.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectHomeActivity.class, "/contactselect/contact_select_home.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/contact_select_home_new.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectHomeNewActivity.class, "/contactselect/contact_select_home_new.html", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/global_org_select.html", RouteMeta.build(RouteType.ACTIVITY, ContactSelectGlobalActivity.class, "/contactselect/global_org_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // This is the only PROVIDER entry in the group: resolving "/contactselect/init" yields a
    // ContactSelectProvider instance through the library's provider lookup instead of starting an
    // activity.
    atlas.put("/contactselect/init", RouteMeta.build(RouteType.PROVIDER, ContactSelectProvider.class, "/contactselect/init", "contactselect", null, -1, Integer.MIN_VALUE));
    atlas.put("/contactselect/my_contacts_select.html", RouteMeta.build(RouteType.ACTIVITY, MyContactListActivity.class, "/contactselect/my_contacts_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // SelectGroupContactListActivity comes from the components.selectgroupcontactlist sub-package,
    // unlike every other class registered in this group.
    atlas.put("/contactselect/select_group_contacts_select.html", RouteMeta.build(RouteType.ACTIVITY, SelectGroupContactListActivity.class, "/contactselect/select_group_contacts_select.html", "contactselect", null, -1, Integer.MIN_VALUE));
    // select_recipient maps to GroupMemberSelectActivity.
    atlas.put("/contactselect/select_recipient.html", RouteMeta.build(RouteType.ACTIVITY, GroupMemberSelectActivity.class, "/contactselect/select_recipient.html", "contactselect", null, -1, Integer.MIN_VALUE));
  }
}
