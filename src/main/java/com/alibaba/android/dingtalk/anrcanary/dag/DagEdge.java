package com.alibaba.android.dingtalk.anrcanary.dag;

/**
 * A directed edge between two keys of a graph.
 */
public class DagEdge<KEY> {
    private final KEY fromKey;
    private final KEY toKey;

    public DagEdge(KEY fromKey, KEY toKey) {
        this.fromKey = fromKey;
        this.toKey = toKey;
    }

    public KEY getFromKey() {
        return fromKey;
    }

    public KEY getToKey() {
        return toKey;
    }
}
