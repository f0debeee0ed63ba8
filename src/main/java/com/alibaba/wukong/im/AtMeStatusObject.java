package com.alibaba.wukong.im;

import java.io.Serializable;

/** Whether one user named by a message's @ has read it, as a {@link Message.ReadStatus} value. */
public class AtMeStatusObject implements Serializable {
    public long openId;
    public int readStatus;
}
