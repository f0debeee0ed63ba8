// Stand-in for the maker's Ariver App: a running mini app
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    Page getActivePage();
}
