// Stand-in for the maker's Ariver RVInitializer: the container's extension manager
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.DefaultExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

public class RVInitializer {
    private static final ExtensionManager MANAGER = new DefaultExtensionManager();

    public static ExtensionManager getExtensionManager() {
        return MANAGER;
    }
}
