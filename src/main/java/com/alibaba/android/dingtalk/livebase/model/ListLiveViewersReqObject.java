package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** Which viewers of a live to list (LiveInterface.listLiveViewers). */
public class ListLiveViewersReqObject implements Serializable {
}
