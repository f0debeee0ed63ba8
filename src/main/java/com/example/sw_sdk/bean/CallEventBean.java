/*
 * Serializable carrier for a call signal. It holds the signal name and sender set by the
 * constructor, the recipient, a message, a type and a result flag, and a nested DataBean that
 * describes both parties and the RTC session.
 */
package com.example.sw_sdk.bean;

import java.io.Serializable;

public class CallEventBean implements Serializable {

    public String key;
    public String from;

    //在此处设置传入的uid
    public String to;

    public String message;
    public int signalType;
    public boolean result;

    // ctor(string signalName, string from)
    public CallEventBean(String signalName, String from) {
        // signalName is declared further down but is set first here; to, data and the flags keep
        // their defaults until assigned.
        this.signalName = signalName;
        this.from = from;
    }

    /**
     * DataBean is Serializable because data is written with the outer bean; without it,
     * serialization would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        public String rtcToken;
        public String rtcChannel;
        public String callMode;
        //呼叫方名称
        public  String  aName;

        //呼叫方头像
        public   String  aAvatarUrl;

        //呼叫方唯一标识
        public String aAccount;

        //呼叫方终端类型
        public String aTerminalType;

        //接听方名称
        public  String  bName;

        //接听方头像
        public   String  bAvatarUrl;

        //接听方唯一标识
        public String bAccount;

        //接听方终端类型
        public String bTerminalType;
    }

    public DataBean data;

    //信令名称
    public String signalName;


    public  boolean  isVoiceCall;
}
