// Stand-in for the maker's Ariver node extension map access: the map of node -> extensions of a DefaultExtensionManager
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.Map;

public class DefaultNodeExtensionMapGetter {
    public static Map<Node, Map<String, Extension>> getNodeExtensionMap(DefaultExtensionManager manager) {
        return manager.nodeExtensions;
    }
}
