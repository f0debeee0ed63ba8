/*
 * Fills a route map supplied by the caller with the pages of the "account" group, binding each key
 * string to a RouteMeta that names the activity class to start. loadInto only writes into the map
 * it is given and keeps no state, so it can run again, and each put simply replaces the entry
 * under the same key. All 24 entries here are of type ACTIVITY. In each one the key equals the
 * stored path, and the group argument equals the first path segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.account.kit.login.face.FaceLoginActivity;
import com.alibaba.taurus.account.kit.pad.PadLogoutActivity;
import com.alibaba.taurus.account.kit.pc.DesktopLogoutActivity;
import com.alibaba.taurus.account.kit.pop.LoginPopPageActivity;
import com.alibaba.taurus.account.kit.verify.ca.ApplyCaCertificateActivity;
import com.alibaba.taurus.account.kit.verify.ca.ForgetPinPwdActivity;
import com.alibaba.taurus.account.kit.verify.ca.IdentityAndSetPinActivity;
import com.alibaba.taurus.account.kit.verify.ca.ManageCaCertificateActivity;
import com.alibaba.taurus.account.kit.verify.face.FaceVerifyActivity;
import com.alibaba.taurus.activity.AccountSecurityActivity;
import com.alibaba.taurus.activity.ActivationActivity;
import com.alibaba.taurus.activity.CaCertificateInfoActivity;
import com.alibaba.taurus.activity.ChangePINPasswordActivity;
import com.alibaba.taurus.activity.ChangePasswordActivity;
import com.alibaba.taurus.activity.ChangePhoneActivity;
import com.alibaba.taurus.activity.ChangePhoneNewActivity;
import com.alibaba.taurus.activity.FindPasswordActivity;
import com.alibaba.taurus.activity.FindPasswordAdminActivity;
import com.alibaba.taurus.activity.ForgetPwdActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.ResetDevicePreConfirmActivity;
import com.alibaba.taurus.activity.ResetDeviceSmsConfirmActivity;
import com.alibaba.taurus.activity.ResetDeviceSmsVerifyActivity;
import com.alibaba.taurus.activity.ResetPwdByPhoneActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta.build arguments are, in order: route type, destination class, path, group,
    // parameter-type map, priority and extra. Here the map is null, so no fields are declared for
    // injection, and priority -1 and extra Integer.MIN_VALUE are the library's default values.
    atlas.put("/account/account_activation.html", RouteMeta.build(RouteType.ACTIVITY, ActivationActivity.class, "/account/account_activation.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/account_security.html", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/account/account_security.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/apply_ca_certificate.html", RouteMeta.build(RouteType.ACTIVITY, ApplyCaCertificateActivity.class, "/account/apply_ca_certificate.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/ca_certificate_info.html", RouteMeta.build(RouteType.ACTIVITY, CaCertificateInfoActivity.class, "/account/ca_certificate_info.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/change_password.html", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/account/change_password.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/change_phone.html", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/account/change_phone.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/change_pin_password.html", RouteMeta.build(RouteType.ACTIVITY, ChangePINPasswordActivity.class, "/account/change_pin_password.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/face_login.html", RouteMeta.build(RouteType.ACTIVITY, FaceLoginActivity.class, "/account/face_login.html", "account", null, -1, Integer.MIN_VALUE));
    // The key and class use different wording: "face_switch" starts FaceVerifyActivity, not the
    // FaceLoginActivity on the line above, so searching by class name will not lead to this path.
    atlas.put("/account/face_switch.html", RouteMeta.build(RouteType.ACTIVITY, FaceVerifyActivity.class, "/account/face_switch.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/find_password.html", RouteMeta.build(RouteType.ACTIVITY, FindPasswordActivity.class, "/account/find_password.html", "account", null, -1, Integer.MIN_VALUE));
    // find_password and find_password_by_admin are distinct keys for two activities; the shared
    // prefix means nothing to the map, which matches whole strings only.
    atlas.put("/account/find_password_by_admin.html", RouteMeta.build(RouteType.ACTIVITY, FindPasswordAdminActivity.class, "/account/find_password_by_admin.html", "account", null, -1, Integer.MIN_VALUE));
    // forget_password and find_password lead to different classes, ForgetPwdActivity and
    // FindPasswordActivity, so callers must pass the key of the exact screen they want.
    atlas.put("/account/forget_password.html", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/account/forget_password.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/forget_pin_pwd.html", RouteMeta.build(RouteType.ACTIVITY, ForgetPinPwdActivity.class, "/account/forget_pin_pwd.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/identity_and_set_pin.html", RouteMeta.build(RouteType.ACTIVITY, IdentityAndSetPinActivity.class, "/account/identity_and_set_pin.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/login.html", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/login_pop_page.html", RouteMeta.build(RouteType.ACTIVITY, LoginPopPageActivity.class, "/account/login_pop_page.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/manage_ca_certificate.html", RouteMeta.build(RouteType.ACTIVITY, ManageCaCertificateActivity.class, "/account/manage_ca_certificate.html", "account", null, -1, Integer.MIN_VALUE));
    // new_phone starts ChangePhoneNewActivity, although its key does not contain the "change"
    // wording of the class or of the change_phone entry.
    atlas.put("/account/new_phone.html", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneNewActivity.class, "/account/new_phone.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/pad_logout.html", RouteMeta.build(RouteType.ACTIVITY, PadLogoutActivity.class, "/account/pad_logout.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/pc_logout.html", RouteMeta.build(RouteType.ACTIVITY, DesktopLogoutActivity.class, "/account/pc_logout.html", "account", null, -1, Integer.MIN_VALUE));
    // The key reset_password resolves to ResetPwdByPhoneActivity, a class name whose "ByPhone"
    // part does not appear in the key.
    atlas.put("/account/reset_password.html", RouteMeta.build(RouteType.ACTIVITY, ResetPwdByPhoneActivity.class, "/account/reset_password.html", "account", null, -1, Integer.MIN_VALUE));
    // The three device keys begin with "rest_device", while their classes are named ResetDevice.
    // Lookups must use the key exactly as spelled here, because a path built from the class name
    // would not match.
    atlas.put("/account/rest_device_confirm.html", RouteMeta.build(RouteType.ACTIVITY, ResetDevicePreConfirmActivity.class, "/account/rest_device_confirm.html", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/rest_device_sms_confirm.html", RouteMeta.build(RouteType.ACTIVITY, ResetDeviceSmsConfirmActivity.class, "/account/rest_device_sms_confirm.html", "account", null, -1, Integer.MIN_VALUE));
    // Every key within this method is distinct, so no put overwrites another entry from the same
    // call, and the order of these lines has no effect on the resulting map.
    atlas.put("/account/rest_device_sms_verify.html", RouteMeta.build(RouteType.ACTIVITY, ResetDeviceSmsVerifyActivity.class, "/account/rest_device_sms_verify.html", "account", null, -1, Integer.MIN_VALUE));
  }
}
