package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * The state of a call or conference, as a chat system message carries it: type (0, 1, 2 tell the
 * kind of call), its state (0 while nothing happened), the error code it ended with and the uids of
 * its members.
 */
public class ConfStateDo implements Serializable {
    public int type;
    public int state;
    public int errCode;
    public Long[] users;
}
