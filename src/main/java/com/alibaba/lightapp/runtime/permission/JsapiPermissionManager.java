package com.alibaba.lightapp.runtime.permission;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.PermissionService;

/**
 * The JSAPI permission check of calls made outside a page: a call is permitted when it names a
 * service and an action and comes from a mini app; anything else is denied.
 */
public final class JsapiPermissionManager implements PermissionService {
    private static final JsapiPermissionManager INSTANCE = new JsapiPermissionManager();

    private JsapiPermissionManager() {
    }

    public static JsapiPermissionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void requestPermission(ActionRequest request, Callback callback) {
        if (callback == null) {
            return;
        }
        if (request != null && !TextUtils.isEmpty(request.service) && !TextUtils.isEmpty(request.action)
                && request.miniAppInfo != null && !TextUtils.isEmpty(request.miniAppInfo.miniAppId)) {
            callback.onPermit();
        } else {
            callback.onDeny();
        }
    }
}
