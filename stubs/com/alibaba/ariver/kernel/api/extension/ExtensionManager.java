// Stand-in for the maker's Ariver ExtensionManager: holds the container's extensions
package com.alibaba.ariver.kernel.api.extension;

public interface ExtensionManager {
}
