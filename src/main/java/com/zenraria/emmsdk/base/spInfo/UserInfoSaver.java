/*
 * Copies server-returned user data into the preference classes. saveUserInfo spreads
 * ReplyInfo.userInfo across DeviceInfo2, UserPrefs, DeviceSettingInfo and HpnsInfo, sends the
 * uninstall state to SafeLauncherUtil, and calls PolicyUtil only after every value is stored.
 * saveEndpoint joins the server address with an optional port and stores it in ServerInfo together
 * with the tenant id.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.component.net.response.info.UserInfo;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.PolicyUtil;
import app.device.SafeLauncherUtil;

public class UserInfoSaver {
    /**
     * 存储用户信息，比如userName,groupName,commonName等
     */
    public static void saveUserInfo(Context context, ReplyInfo replyInfo) {
        // replyInfo itself must be non-null; a null userInfo turns the whole call into a no-op.
        UserInfo userInfo = replyInfo.userInfo;
        if (userInfo != null) {
            DeviceInfo2.setUserDeviceName(userInfo.deviceName);
            NsLog.d("user_name_key", "saveDeviceInfo ready to save user name : " + replyInfo.userInfo.userName);
            UserPrefs.setUserName(replyInfo.userInfo.userName);
            UserPrefs.setGroupName(replyInfo.userInfo.groupName);
            NsLog.d("user_name_key", "saveDeviceInfo ready to save group name : " + replyInfo.userInfo.groupName);
            UserPrefs.setCommonName(replyInfo.userInfo.commonName);
            NsLog.d("user_name_key", "saveDeviceInfo ready to save common name : " + replyInfo.userInfo.commonName);
            DeviceInfo2.setShortUdid(replyInfo.userInfo.ShortUdid);

            // EMM卸载
            DeviceSettingInfo.setEmmForbidUnload(replyInfo.userInfo.forbidUnstall);

            // 密码强度
            UserPrefs.setPwStrength(replyInfo.userInfo.pwStrength);
            NsLog.d("user_name_key", "saveDeviceInfo ready to save pw strength : " + replyInfo.userInfo.pwStrength);

            // 是否需要锁屏密码
            UserPrefs.setNeedLockPasswd(replyInfo.userInfo.needLockPasswd);

            // Uninstall is allowed only when forbidUnstall is exactly "0"; null or any other value
            // keeps it forbidden, and the same flag goes to SafeLauncherUtil.
            boolean allowCancel = "0".equals(replyInfo.userInfo.forbidUnstall);
            DeviceSettingInfo.setCancelDeviceAdminPwd(allowCancel);
            SafeLauncherUtil.sendUninstallStatus(context, allowCancel, null);

            // The four push-server fields are updated together and only when a server is given, so
            // an empty pnServer leaves the stored push settings unchanged.
            if (!TextUtils.isEmpty(replyInfo.userInfo.pnServer)) {
                HpnsInfo.setHpnsServer(replyInfo.userInfo.pnServer);
                HpnsInfo.setHpnsPort(replyInfo.userInfo.pnPort);
                HpnsInfo.setHpnsPortNumber(replyInfo.userInfo.pnPortNumber);
                HpnsInfo.setHpnsTcpPort(replyInfo.userInfo.pnTcpPort);
            }

            // 更新用户邮箱和电话
            UserPrefs.setUserEmail(replyInfo.userInfo.email);
            UserPrefs.setUserPhone(replyInfo.userInfo.phone);

            // Runs after all the writes above, so policy code reads the updated user data.
            PolicyUtil.onUserInfoSaved(context);
        }
    }

    /**
     * 拼接服务器地址与代理端口后保存，租户为空时使用"mdm"
     */
    public static void saveEndpoint(String mdmUrl, String webProxyIpPort, String uid) {
        String proxyUrl = mdmUrl;
        // Example: mdmUrl "host" with port "8443" gives "host:8443"; an empty port keeps the bare
        // address, and the proxy and server entries both receive that same string.
        if (!TextUtils.isEmpty(webProxyIpPort)) {
            proxyUrl = mdmUrl + ":" + webProxyIpPort;
        }

        ServerInfo.setProxyIp(proxyUrl);

        if (TextUtils.isEmpty(uid)) {
            uid = "mdm";
        }
        ServerInfo.setTenantId(uid);

        ServerInfo.setServerIp(proxyUrl);
    }
}
