// Stand-in for the maker's Ariver ExternalExtensionDispatchProxy: names the actions that an external bridge extension answers
package com.alibaba.ariver.kernel.api.extension.registry;

import java.lang.reflect.Method;

public interface ExternalExtensionDispatchProxy {
    /**
     * The action names that extensionClass handles, or null when it is not an external extension.
     */
    String[] getExtensionActions(Class<?> extensionClass, Method method);
}
