// Stand-in for the maker's Ariver Node: a node of the mini-app container tree (app, page, render)
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    Node getParentNode();
}
