/*
 * Collects the ATM check-in request fields through setters, then copies them into a new
 * SupportAtmCheckInParam.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.SupportAtmCheckInParam;

public class SupportAtmCheckInParamObject {
    private String scene;
    private String outerId;
    private boolean owner;
    private String from;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Each call builds a fresh param. Fields never set go out as null, and owner goes out as
     * false.
     */
    public SupportAtmCheckInParam toParam() {
        SupportAtmCheckInParam param = new SupportAtmCheckInParam();
        param.scene = this.scene;
        param.outerId = this.outerId;
        param.owner = this.owner;
        param.from = this.from;
        return param;
    }
}
