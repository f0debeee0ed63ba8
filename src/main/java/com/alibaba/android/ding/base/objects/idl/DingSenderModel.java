package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a ding seen by its sender: the ding, its remaining time and its send status. */
public class DingSenderModel implements Serializable {
    public DingModel dingModel;
    public Long dingRemainTime;
    public Integer status;
}
