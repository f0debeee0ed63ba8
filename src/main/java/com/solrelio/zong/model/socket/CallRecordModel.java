package com.solrelio.zong.model.socket;

import java.io.Serializable;

/**
 * 通话记录信令的数据体 (the "CallRecord" request's body)
 */
public class CallRecordModel implements Serializable {
}
