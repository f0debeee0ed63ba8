package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a request for one common config entry: its key and the version held. */
public class CommonConfigReqModel implements Serializable {
    public String key;
    public Integer version;
}
