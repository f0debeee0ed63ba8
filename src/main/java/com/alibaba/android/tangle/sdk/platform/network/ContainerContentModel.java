/*
 * Carries one container's content for the fetch responses: its snapshot, an ordered list of
 * deltas, a flag telling whether the container holds more deltas than this list, and the
 * container's metadata.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.ArrayList;

public final class ContainerContentModel {

    public SnapshotModel snapshot;                  // container snapshot
    public ArrayList<DeltaModel> deltas;            // delta list in the container
    /**
     * False unless a caller sets it, which reads as "no further deltas".
     */
    public boolean hasMore = false;                 // whether has more delta data in current container
    public ContainerMetaModel meta;                 // container meta data

    /**
     * public init
     */
    public ContainerContentModel() {
        super();
    }

    public ContainerContentModel(SnapshotModel snapshot,
                                 ArrayList<DeltaModel> deltas,
                                 boolean hasMore,
                                 ContainerMetaModel meta) {
        this.snapshot = snapshot;
        // The list is kept by reference, so later changes to the caller's list show up here.
        this.deltas = deltas;
        this.hasMore = hasMore;
        this.meta = meta;
    }

    public SnapshotModel getSnapshot() {
        return this.snapshot;
    }

    public ArrayList<DeltaModel> getDeltas() {
        return this.deltas;
    }

    public boolean getHasMore() {
        return this.hasMore;
    }

    public ContainerMetaModel getMeta() {
        return this.meta;
    }

    @Override
    public String toString() {
        // Nested models print through their own toString, and the delta list prints through
        // ArrayList's element format.
        return "ContainerContentModel{" +
                "snapshot=" + snapshot +
                ",deltas=" + deltas +
                ",hasMore=" + hasMore +
                ",meta=" + meta +
                "}";
    }
}
