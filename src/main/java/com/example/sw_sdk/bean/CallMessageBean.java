package com.example.sw_sdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Plain holder. Any field not assigned stays null, 0 or false.
 */
public class CallMessageBean implements Serializable {

    public String action;
    public String result;
    public String msgType;
    public String AUserID;
    public String BUserID;
    public String  channelName;
    public String   calleeDevId;
    public String  callerDevId;
    public String callId;
    public boolean videoToVoice;
    public long    ts;
    public JSONObject ext;
    public String AName;
    public String BName;
    public String AAvatarUrl;
    public String BAvatarUrl;

    public String APhone;
    public String BPhone;

    public int type;
    public boolean status;
}
