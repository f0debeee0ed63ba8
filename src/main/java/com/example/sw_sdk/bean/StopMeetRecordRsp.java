package com.example.sw_sdk.bean;

/**
 * The type Stop meet record rsp.
 */
public class StopMeetRecordRsp {
    private String code;
    private String msg;
    /**
     * Gets code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     * @return this instance
     */
    public StopMeetRecordRsp setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Sets msg.
     *
     * @param msg the msg
     * @return this instance
     */
    public StopMeetRecordRsp setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Is whole success boolean.
     *
     * @return the boolean
     */
    public boolean isWholeSuccess(){
        // Null, empty and "0" all count as success. Any other code, such as "1", is a failure.
        return code == null || code.isEmpty() || "0".equals(code);
    }
}
