/*
 * Holds the two ContactNode lists of a search result: top nodes and content nodes, filled and read
 * through plain setters and getters. Both contains checks scan only the top nodes, so setTopNodes
 * must have received a non-null list before either runs, or iterating it throws
 * NullPointerException.
 */
package com.alibaba.taurus.user.kit.widget.search;

import android.text.TextUtils;

import java.util.List;

public class OrgResult {
    private List<ContactNode> topNodes;
    private List<ContactNode> contentNodes;

    public List<ContactNode> getTopNodes() {
        return topNodes;
    }

    /**
     * Compares with TextUtils.equals, so a null name matches a node whose name is also null.
     */
    public boolean isContainNode(String name) {
        for (ContactNode contactNode : getTopNodes()) {
            if (TextUtils.equals(contactNode.name, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first node flagged isAddition, and false for an empty list.
     */
    public boolean isContainAdditionNode() {
        for (ContactNode contactNode : getTopNodes()) {
            if (contactNode.isAddition) {
                return true;
            }
        }
        return false;
    }

    public void setTopNodes(List<ContactNode> topNodes) {
        this.topNodes = topNodes;
    }

    public List<ContactNode> getContentNodes() {
        return contentNodes;
    }

    public void setContentNodes(List<ContactNode> contentNodes) {
        this.contentNodes = contentNodes;
    }
}
