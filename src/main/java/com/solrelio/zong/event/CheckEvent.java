package com.solrelio.zong.event;

/**
 * 流媒体校验的结果，"OK"为通过
 **/
public class CheckEvent implements RxEvent {

    public String result;

    public CheckEvent(String result) {
        this.result = result;
    }
}
