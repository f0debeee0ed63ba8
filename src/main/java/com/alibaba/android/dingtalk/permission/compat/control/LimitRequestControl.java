package com.alibaba.android.dingtalk.permission.compat.control;

import com.alibaba.android.dingtalk.permission.compat.util.rimet.DingtalkManager;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.PermissionInterface;

/**
 * Counts the system prompts shown for each permission, in the host's storage. Once a permission
 * has been asked for MAX_REQUEST_COUNT times without being granted, it is treated as "never ask"
 * and the user is sent to the settings page instead. Without the host's storage nothing is
 * limited.
 */
public class LimitRequestControl {

    static final int MAX_REQUEST_COUNT = 2;
    private static final String KEY_PREFIX = "key_permission_request_count_";

    private LimitRequestControl() {
    }

    /**
     * Whether one of the permissions has reached the limit; counts nothing.
     */
    public static boolean isRequestLimited(String... permissions) {
        PermissionInterface storage = DingtalkManager.getInstance().getPermissionInterface();
        if (storage == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (storage.getLong(KEY_PREFIX + permission, 0) >= MAX_REQUEST_COUNT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called before a system prompt: true when the limit is reached, otherwise the prompt is
     * counted for each permission.
     */
    public static synchronized boolean isOverLimit(String[] permissions) {
        if (isRequestLimited(permissions)) {
            return true;
        }
        PermissionInterface storage = DingtalkManager.getInstance().getPermissionInterface();
        if (storage != null && permissions != null) {
            for (String permission : permissions) {
                String key = KEY_PREFIX + permission;
                storage.putLong(key, storage.getLong(key, 0) + 1);
            }
        }
        return false;
    }
}
