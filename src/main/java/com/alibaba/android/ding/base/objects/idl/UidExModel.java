package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a user reference. */
public class UidExModel implements Serializable {
    public Long uid;
}
