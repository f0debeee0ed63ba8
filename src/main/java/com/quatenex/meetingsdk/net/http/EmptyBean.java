package com.quatenex.meetingsdk.net.http;

/**
 * Stands for the data of a successful answer that carries none, keeping its status fields.
 */
public class EmptyBean {
    public int errcode;
    public String errmsg;
    public String version;
    public String access_token;

    public EmptyBean(int errcode, String errmsg, String version, String access_token) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.version = version;
        this.access_token = access_token;
    }
}
