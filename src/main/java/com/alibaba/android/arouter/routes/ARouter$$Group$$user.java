package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.activity.PicturePickerActivity;
import com.alibaba.taurus.component.PreviewAvatarActivity;
import com.alibaba.taurus.user.kit.jsapi.grouprequest.RequestPageActivity;
import com.alibaba.taurus.user.kit.profile.ProfileEditActivity;
import com.alibaba.taurus.user.kit.profile.ProfileEditOptionActivity;
import com.alibaba.taurus.user.kit.profile.ProfileEditTextActivity;
import com.alibaba.taurus.user.kit.profile.ProfileOrgInfoActivity;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import java.util.Map;

/**
 * Maps each "/user/..." path to its activity class, in the form of the other groups: group
 * "user", null parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/applicant_group_page.html", RouteMeta.build(RouteType.ACTIVITY, RequestPageActivity.class, "/user/applicant_group_page.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/choose_picture.html", RouteMeta.build(RouteType.ACTIVITY, PicturePickerActivity.class, "/user/choose_picture.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/profile.html", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivity.class, "/user/profile.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/profile_edit.html", RouteMeta.build(RouteType.ACTIVITY, ProfileEditActivity.class, "/user/profile_edit.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/profile_edit_option.html", RouteMeta.build(RouteType.ACTIVITY, ProfileEditOptionActivity.class, "/user/profile_edit_option.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/profile_edit_text.html", RouteMeta.build(RouteType.ACTIVITY, ProfileEditTextActivity.class, "/user/profile_edit_text.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/profile_org_info.html", RouteMeta.build(RouteType.ACTIVITY, ProfileOrgInfoActivity.class, "/user/profile_org_info.html", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/user_avatar.html", RouteMeta.build(RouteType.ACTIVITY, PreviewAvatarActivity.class, "/user/user_avatar.html", "user", null, -1, Integer.MIN_VALUE));
  }
}
