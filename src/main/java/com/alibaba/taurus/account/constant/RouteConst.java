/*
 * Page route paths for the account module, plus one area-selection route under /setting, the home
 * route under /common, and the key string keySuccess. Each route is a plain relative path ending
 * in .html.
 */
package com.alibaba.taurus.account.constant;

public class RouteConst {

    /**
     * login module
     */
    public static final String accountSecurityRoute = "/account/account_security.html";   // 账号安全
    /**
     * CA certificate pages: apply for a certificate, manage certificates, and show one
     * certificate's details.
     */
    public static final String applyCaCertificateRoute = "/account/apply_ca_certificate.html";   // CA证申领
    public static final String manageCaCertificateRoute = "/account/manage_ca_certificate.html";   // CA证管理
    public static final String caCertificateInfoRoute = "/account/ca_certificate_info.html";   // CA详情
    public static final String forgetPinPwdRoute = "/account/forget_pin_pwd.html";   // 忘记PIN密码
    public static final String identityAndSetPinRoute = "/account/identity_and_set_pin.html";   // 忘记PIN密码(设置新密码)
    public static final String changePinPasswordRoute = "/account/change_pin_password.html";
    /**
     * Phone change uses two pages, changePhoneRoute and newPhoneRoute.
     */
    public static final String changePhoneRoute = "/account/change_phone.html";
    public static final String newPhoneRoute = "/account/new_phone.html";
    public static final String changePasswordRoute = "/account/change_password.html";


    //登录
    public static final String loginRoute = "/account/login.html";   // 登录
    public static final String loginByPhoneRoute = "/account/login_by_phone.html";   // 手机短信登录
    public static final String faceLoginRoute = "/account/face_login.html";//人脸识别
    public static final String faceSwitchRoute = "/account/face_switch.html";//人脸识别

    /**
     * Not a route: a plain key string kept beside the routes.
     */
    public static final String keySuccess = "KEY_SUCCESS";

    //忘记密码
    public static final String forgetPasswordRoute = "/account/forget_password.html";   // 忘记密码
    public static final String findPasswordRoute = "/account/find_password.html";
    public static final String resetPasswordRoute = "/account/reset_password.html";
    public static final String findPasswordByAdminRoute = "/account/find_password_by_admin.html";
    //新设备重置密码流程
    public static final String restDeviceConfirmRoute = "/account/rest_device_confirm.html";   // 新设备变更密码确认页面
    public static final String restDeviceSmsConfirmRoute = "/account/rest_device_sms_confirm.html";   // 新设备短信密码确认页面
    public static final String restDeviceSmsVerifyRoute = "/account/rest_device_sms_verify.html";   // 新设备短信重置密码验证页面

    // 激活流程
    public static final String accountActivationRoute = "/account/account_activation.html";   // 激活流程



    /**
     * select area
     */
    public static final String chooseCountryAreaRoute = "/setting/choose_country_area.html"; //选择区号
    



    /**
     * home start
     */
    public static final String homeRoute = "/common/home.html";



}
