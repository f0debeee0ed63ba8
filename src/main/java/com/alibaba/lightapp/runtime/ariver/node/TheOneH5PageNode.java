package com.alibaba.lightapp.runtime.ariver.node;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * A page node of the mini-app container for an H5 page: it hangs under its app node and knows the
 * page context, and through it the activity, the page is shown in.
 */
public class TheOneH5PageNode implements Node {
    private final Node parentNode;
    private final PageContext pageContext;

    public TheOneH5PageNode(Node parentNode, PageContext pageContext) {
        this.parentNode = parentNode;
        this.pageContext = pageContext;
    }

    @Override
    public Node getParentNode() {
        return parentNode;
    }

    public PageContext getPageContext() {
        return pageContext;
    }
}
