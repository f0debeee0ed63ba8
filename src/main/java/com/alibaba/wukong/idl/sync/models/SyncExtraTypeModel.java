package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** The kind of a sync push beyond the ordinary one. */
public class SyncExtraTypeModel implements Serializable {
    public Integer type;
}
