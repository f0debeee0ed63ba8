package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** What a live view shows when it is refreshed (LiveInterface.refreshLiveView). */
public class LivePlayObject implements Serializable {
}
