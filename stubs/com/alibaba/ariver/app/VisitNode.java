// Stand-in for the maker's Ariver VisitNode: a node that hangs under a page node
package com.alibaba.ariver.app;

import com.alibaba.ariver.kernel.api.node.Node;

public class VisitNode implements Node {
    private final Node parent;

    public VisitNode(Node parent) {
        this.parent = parent;
    }

    @Override
    public Node getParentNode() {
        return parent;
    }
}
