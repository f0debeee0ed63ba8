// Stand-in for the maker's Ariver DefaultExtensionManager: the extensions of each container node
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultExtensionManager implements ExtensionManager {
    final Map<Node, Map<String, Extension>> nodeExtensions = new ConcurrentHashMap<>();
}
