package com.alibaba.taurus.im.sync.model;

/** One sync registration: the biz type of a topic and the data type its handler takes. */
public class SyncConfigModel {
    private final int bizType;
    private final int dataType;

    public SyncConfigModel(int bizType, int dataType) {
        this.bizType = bizType;
        this.dataType = dataType;
    }

    public int getBizType() {
        return bizType;
    }

    public int getDataType() {
        return dataType;
    }
}
