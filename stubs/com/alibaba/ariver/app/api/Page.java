// Stand-in for the maker's Ariver Page: one page of a mini app
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
    App getApp();

    Render getRender();

    PageContext getPageContext();
}
