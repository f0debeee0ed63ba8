package com.alibaba.android.dingtalkbase.bizframework.ipc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The names under which processes share services through the IPC service manager: the core
 * services whose hosting process DDServiceManageImpl launches when one is missing.
 */
public final class ServiceRegistry {
    private static final Set<String> NAMES = new HashSet<>(Arrays.asList("faceboxrpc", "main", "user"));

    private ServiceRegistry() {
    }

    public static boolean isRegistered(String serviceName) {
        return serviceName != null && NAMES.contains(serviceName);
    }
}
