package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A live and the user's right to watch it (LiveInterface.checkLivePermission). */
public class LiveInfoObject implements Serializable {
}
