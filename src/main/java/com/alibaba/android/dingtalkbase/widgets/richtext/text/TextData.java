/*
 * Holds an ordered list of text nodes and an expanded flag; addNode either parses a JSON object
 * through TextNode.parse or appends a node that is already built.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.text;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TextData {

    private List<TextNode> nodes = new ArrayList<TextNode>();

    private boolean expanded;

    public List<TextNode> getNodes() {
        return nodes;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addNode(JSONObject node) {
        this.nodes.add(TextNode.parse(node));
    }

    public void addNode(TextNode node) {
        nodes.add(node);
    }

}
