package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A page of a live's viewers (LiveInterface.listLiveViewers). */
public class ListLiveViewersRspObject implements Serializable {
}
