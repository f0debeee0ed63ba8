package com.alibaba.android.dingtalkim.chat.member.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

/**
 * Opens the group-role pages, which are web pages: a group's role management page and the page
 * that sets one member's roles. Their addresses come from the app config (namespace app_config);
 * with none configured, nothing opens.
 */
public final class GroupRoleNavigator {

    private static final String TAG = "GroupRoleNavigator";
    private static final String KEY_ROLE_MANAGE_URL = "group_role_manage_h5_url";
    private static final String KEY_SET_ROLE_URL = "group_role_set_h5_url";

    private GroupRoleNavigator() {
    }

    /** The role management page of the group cid. */
    public static void navToGroupRoleManage(Activity activity, String cid) {
        String url = getConfigUrl(KEY_ROLE_MANAGE_URL);
        if (activity == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(url)) {
            IMTraceUtils.trace(TAG, "navToGroupRoleManage skipped, cid=", cid);
            return;
        }
        openUrl(UrlUtil.addParam(url, "cid", cid));
    }

    /** The page that sets the roles of one member; props are the conversation's props. */
    public static void openSetRolePage(Activity activity, String name, long memberId, Map<String, String> props) {
        String url = getConfigUrl(KEY_SET_ROLE_URL);
        if (activity == null || memberId <= 0 || TextUtils.isEmpty(url)) {
            IMTraceUtils.trace(TAG, "openSetRolePage skipped, uid=", memberId);
            return;
        }
        url = UrlUtil.addParam(url, "uid", String.valueOf(memberId));
        if (!TextUtils.isEmpty(name)) {
            url = UrlUtil.addParam(url, "name", name);
        }
        if (props != null && !TextUtils.isEmpty(props.get("chat_cid"))) {
            url = UrlUtil.addParam(url, "cid", props.get("chat_cid"));
        }
        openUrl(url);
    }

    private static String getConfigUrl(String key) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService == null ? null : configService.getStringConfigForNamespace("app_config", key, null);
    }

    private static void openUrl(String url) {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.openUrl(url);
        }
    }
}
