package com.alibaba.lightapp.runtime;

/**
 * Decides whether a page may call an action; the PluginManager runs the action only on onPermit.
 */
public interface PermissionService {

    void requestPermission(ActionRequest request, Callback callback);

    interface Callback {
        void onPermit();

        void onDeny();

        void onError(int errorCode, String message);
    }
}
