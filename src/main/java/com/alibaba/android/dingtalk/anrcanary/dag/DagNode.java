package com.alibaba.android.dingtalk.anrcanary.dag;

import java.util.List;

/**
 * A node of a directed graph given by its edges: one from its from-key to each of its to-keys.
 * The extra is what the node stands for.
 */
public interface DagNode<KEY, EXTRA> {
    KEY getFromKey();

    List<KEY> getToKeyList();

    EXTRA getExtra();
}
