package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** One object of a sync push: its type and its encoded body. */
public class SyncDataModel implements Serializable {
    /** The id of the object in the sync stream, by which a repeated push is known. */
    public String syncId;
    public Integer objectType;
    public byte[] data;
}
