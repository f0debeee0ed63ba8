/*
 * Exposes two permission operations over both the runtime plugin path and the JsApiService path:
 * checking whether the app already holds a set of Android permissions, and requesting them. Each
 * operation reads the "permissions" array from its params into a String array. Null params, or a
 * missing or empty array, are rejected with error code "2". A check reports a boolean. A request
 * reports an empty JSON object when the permissions are granted and error "3" when they are
 * denied. The entry path decides only which callback type carries the result.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.Permission;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaurusInternalPermission extends Permission implements JsApiService {

    /**
     * These two names are compile-time constants, which lets process use them as switch cases.
     */
    private final static String hasSelfPermissionsApiName = "internal.permission.hasSelfPermissions";
    private final static String requestPermissionsApiName = "internal.permission.requestPermissions";

    public TaurusInternalPermission() {
    }


    @Override
    @PluginAction(async = false)
    public ActionResponse hasSelfPermissions(final ActionRequest req) {
        JSONObject params = req.args;
        // The anonymous subclass replaces only onSuccess, so errors from checkSelfPermissions
        // still go through the default tiny callback handling.
        checkSelfPermissions(params, new DefaultTinyJsonResCallBack(this, req) {
            @Override
            public void onSuccess(JsonWrapper data) {
                // The wrapped value is cast to boolean and sent as the OK payload itself; if the
                // wrapper reports any type other than OBJECT, no reply is sent from here.
                if (data.getType() == JsonWrapper.Type.OBJECT) {
                    boolean back = (boolean) data.getObject();
                    TaurusInternalPermission.this.callback(new ActionResponse(ActionResponse.Status.OK, back), req.callbackId);
                }

            }
        });
        return ActionResponse.furtherResponse();
    }
    
    private void checkSelfPermissions(JSONObject params, final JsonResCallBack resCallBack) {
        if (params == null) {
            ErrorMessage errorMessage = new ErrorMessage("2", "params is null");
            resCallBack.onError(errorMessage);
            return;
        }

        // optJSONArray returns null both when the key is missing and when its value is not an
        // array, so either case falls into the "permissions is invalid" error.
        JSONArray permissions = params.optJSONArray("permissions");
        if (permissions == null || permissions.length() == 0) {
            ErrorMessage errorMessage = new ErrorMessage("2", "permissions is invalid");
            resCallBack.onError(errorMessage);
            return;
        }

        // The array is sized from the JSON array, so an input of ["a","b"] becomes a String[] of
        // length 2 in the same order.
        String[] permissionValues = new String[permissions.length()];
        for (int i = 0; i < permissions.length(); ++i) {
            permissionValues[i] = permissions.optString(i);
        }
        // The application context is used rather than any page or activity.
        Context context = DinggovAppContext.getApplication();
        // Holding every permission in the list is reported as a single boolean, wrapped for
        // onSuccess.
        boolean result = PermissionCompat.hasSelfPermissions(context, permissionValues);
        resCallBack.onSuccess(new JsonWrapper(result));

    }

    @Override
    @PluginAction(async = false)
    public ActionResponse requestPermissions(final ActionRequest req) {
        JSONObject params = req.args;
        checkAndRequestPermissions(params, new DefaultTinyJsonResCallBack(this, req));
        return ActionResponse.furtherResponse();
    }

    /**
     * Same validation as checkSelfPermissions; the difference is that this method asks
     * PermissionUtil to prompt instead of only checking.
     */
    private void checkAndRequestPermissions(JSONObject params, final JsonResCallBack resCallBack) {
        if (params == null) {
            ErrorMessage errorMessage = new ErrorMessage("2", "params is null");
            resCallBack.onError(errorMessage);
            return;
        }

        JSONArray permissions = params.optJSONArray("permissions");
        if (permissions == null || permissions.length() == 0) {
            ErrorMessage errorMessage = new ErrorMessage("2", "permissions is invalid");
            resCallBack.onError(errorMessage);
            return;
        }

        String[] permissionValues = new String[permissions.length()];
        for (int i = 0; i < permissions.length(); ++i) {
            permissionValues[i] = permissions.optString(i);

        }
        Context context = DinggovAppContext.getApplication();
        // The lambdas capture resCallBack, so the grant or deny outcome arrives later, whenever
        // PermissionUtil invokes them; this method itself returns before that.
        PermissionUtil.with(context, permissionValues)
                .onGranted(() -> onPermissionGranted(resCallBack))
                .onDenied(() -> onPermissionDenied(resCallBack))
                .request();
    }

    /**
     * A grant reports success with an empty JSON object, because the caller only needs to know
     * that the request went through.
     */
    private static void onPermissionGranted(JsonResCallBack resCallBack) {
        resCallBack.onSuccess(new JsonWrapper(new JSONObject()));
    }

    private static void onPermissionDenied(JsonResCallBack resCallBack) {
        // Code "3" marks a denial, which keeps it apart from the code "2" used for invalid input.
        ErrorMessage errorMessage = new ErrorMessage("3", "permission denied");
        resCallBack.onError(errorMessage);
    }


    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        // The order here matches the switch cases in process; both names must be listed for the
        // JsApiService path to route them here.
        apiNameList.add(hasSelfPermissionsApiName);
        apiNameList.add(requestPermissionsApiName);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // A null or empty name returns false before the switch is reached.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        switch (apiName) {
            case hasSelfPermissionsApiName:
                // The override passes straight to the default mPaaS success handling, so the
                // boolean result is wrapped the same way as on the requestPermissions path.
                checkSelfPermissions(JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()), new DefaultMpaasJsonResCallBack(jsApiCallBack) {
                    @Override
                    public void onSuccess(JsonWrapper back) {
                        super.onSuccess(back);
                    }
                });
                return true;

            case requestPermissionsApiName:
                checkAndRequestPermissions(JsApiProcessHelper.toOrgJsonObject(jsApiContext.getParams()),new DefaultMpaasJsonResCallBack(jsApiCallBack));
                return true;

            // Any other name is left unhandled, so the method returns false below.
            default:
                break;
        }

        return false;
    }
}
