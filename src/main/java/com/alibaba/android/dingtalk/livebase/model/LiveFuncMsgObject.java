package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A function message of a group's lives (LiveInterface.getLiveFuncMsgs). */
public class LiveFuncMsgObject implements Serializable {
}
