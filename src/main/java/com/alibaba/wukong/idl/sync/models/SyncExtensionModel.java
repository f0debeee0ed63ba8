package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;
import java.util.List;

/** What a sync push says about the connection and unit it came over. */
public class SyncExtensionModel implements Serializable {
    public Integer reconnectType;
    public Integer xpnState;
    public String unit;
    public Boolean failOver;
    public List<Integer> tooLong2ObjectType;
    public List<String> activeUnit;
    public BizContext bizContext;
}
