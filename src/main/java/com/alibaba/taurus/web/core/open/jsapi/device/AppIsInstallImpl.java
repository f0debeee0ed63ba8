/*
 * Answers getAppInstallStatus by telling a page whether a given package is installed, but only for
 * package names in a flavor-configured JSON array. process turns away empty names and null
 * arguments with false. queryInstallStatus then validates the packageName parameter, parses the
 * allowlist and asks the PackageManager. Once a request reaches queryInstallStatus, the callback
 * is always called and true is returned.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查是否安装某App
 */
public class AppIsInstallImpl implements JsApiService {

    private static final String apiGetAppInstallStatus = "getAppInstallStatus";
    private static final String packageNameKey = "packageName";
    private static final String installStatusKey = "installStatus";

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(apiGetAppInstallStatus);
        return apiList;
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }

        // These checks return false instead of calling fail, so with a null callback nothing is
        // reported to the page.
        if (null == jsApiContext || null == jsApiCallBack) {
            return false;
        }

        switch (api) {
            case apiGetAppInstallStatus:
                return queryInstallStatus(jsApiContext, jsApiCallBack);
            default:
                break;
        }

        return false;
    }

    private boolean queryInstallStatus(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        boolean ret = false;

        // A missing params object and an empty packageName both fail with code 2.
        if (null == jsApiContext.getParams()) {
            jsApiCallBack.fail("2");
            return true;
        }

        String reqPackageName = jsApiContext.getParams().getString(packageNameKey);
        if (TextUtils.isEmpty(reqPackageName)) {
            jsApiCallBack.fail("2");
            return true;
        }

        List<String> listQueryP = null;
        String strlistQueryP = FlavorConfigUtils.getString(R.string.web_can_query_package);
        // An empty resource, or JSON that cannot be parsed, leaves the list null, and then every
        // package is denied with code 7.
        if (!TextUtils.isEmpty(strlistQueryP)) {
            try {
                listQueryP = JSON.parseArray(strlistQueryP, String.class);
            } catch (JSONException e) {
                WebLogger.e("AppIsInstall", e.getMessage());
            }
        }

        // Matching is exact and case-sensitive: a list ["a.b.c"] allows "a.b.c" but not "A.B.C".
        if (null != listQueryP && listQueryP.contains(reqPackageName)) {

            JSONObject jsonRet = null;
            boolean bInstalled = isPackageInstalled(jsApiContext.getActivity(), reqPackageName);
            jsonRet = new JSONObject();
            // Installed is reported as 1 and not installed as 0.
            jsonRet.put(installStatusKey, bInstalled ? 1 : 0);
            jsApiCallBack.success(jsonRet);
            ret = true;

        } else {
            jsApiCallBack.fail("7", "此包名没有权限查询");
            ret = true;
        }

        return ret;
    }

    private boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for basic info. getPackageInfo throws NameNotFoundException for a
            // package that is not found, and that exception is caught so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;

    }

}
