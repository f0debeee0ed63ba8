/*
 * Serializable outcome of a request: a result flag and a message, with the fixed message texts
 * kept as constants.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class GisRsqModel implements Serializable,Cloneable {

    public static final String SUCCESS = "获取指令成功！";
    public static final String TIMEOUT = "超时未响应";
    public static final String USER_BUSY = "用户忙，正在进行业务中";
    public static final String USER_UN_EXIST = "用户不存在";
    public static final String USER_UN_ONLINE = "用户不在线";
    public static final String USER_UN_START_FUNCTION = "用户未启用视联网功能";


    /**
     * The flag and the text are set separately; nothing here ties a message constant to true or
     * false.
     */
    public boolean result;
    public String message;
}
