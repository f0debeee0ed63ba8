/*
 * Serializable response envelope: success flag, numeric code, message, request id and untyped
 * payload.
 */
package com.alibaba.taurus.vip.model;

import java.io.Serializable;

public class VipResponse implements Serializable {

    public boolean success;
    public int responseCode;
    public String responseMessage;
    public String requestId;
    public Object data;
}
