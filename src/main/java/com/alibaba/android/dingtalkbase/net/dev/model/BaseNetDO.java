package com.alibaba.android.dingtalkbase.net.dev.model;

import java.io.Serializable;

/** A record of the network log that the developer screens list: its name and when it was made. */
public abstract class BaseNetDO implements Serializable {
    private static final long serialVersionUID = 1L;

    public final long time = System.currentTimeMillis();

    public abstract String getKey();
}
