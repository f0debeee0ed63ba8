package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** The business context of a sync push: how it was pushed. */
public class BizContext implements Serializable {
    public Integer pushType;
}
