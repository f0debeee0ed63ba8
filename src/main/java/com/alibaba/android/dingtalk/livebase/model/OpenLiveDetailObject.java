package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** The details of a live as the open API hands them out (LiveInterface.getLiveDetail). */
public class OpenLiveDetailObject implements Serializable {
}
