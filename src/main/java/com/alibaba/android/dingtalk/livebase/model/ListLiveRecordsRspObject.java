package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A page of live records, as the live module answers listLiveRecords and getPlaybackList. */
public class ListLiveRecordsRspObject implements Serializable {
}
