/*
 * Holds two lists of DeltaMeta, pending and acknowledged, as the single value
 * OnGetPendingDeltasAndAckDeltasCallback.onSuccess receives. Both lists are kept by reference and
 * stay null after the no-arg constructor.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.ArrayList;

/**
 * Tangle Deltas 序列化数据结构定义
 */
public final class DeltaMetasWrap {
    public ArrayList<DeltaMeta> pendingDeltas;
    public ArrayList<DeltaMeta> ackDeltas;

    public DeltaMetasWrap(ArrayList<DeltaMeta> pendingDeltas, ArrayList<DeltaMeta> ackDeltas) {
        this.pendingDeltas = pendingDeltas;
        this.ackDeltas = ackDeltas;
    }

    public DeltaMetasWrap(){}

    public ArrayList<DeltaMeta> getPendingDeltas() {
        return this.pendingDeltas;
    }
    public ArrayList<DeltaMeta> getAckDeltas() {
        return this.ackDeltas;
    }
    @Override
    public String toString() {
        return "DeltaMetasWrap{" +
                "pendingDeltas=" + pendingDeltas +
                ",ackDeltas=" + ackDeltas +
                "}";
    }
}
