package com.alibaba.lightapp.runtime.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime's plugin manifest: the app registers, per plugin type, the builder of its own
 * implementation, which the mini widget runtime uses in place of the default one.
 */
public final class ModuleManifest {

    /** Builds the implementation registered for a plugin type. */
    public interface Builder {
        Object build();
    }

    private static final Map<Class<?>, Builder> PROXY_BUILDERS = new ConcurrentHashMap<>();

    private ModuleManifest() {
    }

    /** A later registration for the same type replaces the earlier one. */
    public static void regProxyBuilder(Class<?> type, Builder builder) {
        PROXY_BUILDERS.put(type, builder);
    }
}
