package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** Which live records to list (LiveInterface.listLiveRecords). */
public class ListLiveRecordsReqObject implements Serializable {
}
