package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;
import java.util.List;

/** The objects of a sync push and the sync points that they bring the client to. */
public class SyncPushPackageModel implements Serializable {
    public List<SyncDataModel> data;
    public Long startSeq;
    public Long endSeq;
    public Long maxPts;
    public Long maxHighPts;
    public Long timestamp;
    public Long minCreateTime;
    public Boolean hasMore;
}
