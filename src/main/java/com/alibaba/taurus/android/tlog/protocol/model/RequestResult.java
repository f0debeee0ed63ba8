/*
 * Public-field record of one request's outcome: its body, error, code and URL.
 */
package com.alibaba.taurus.android.tlog.protocol.model;

public class RequestResult {

    public String body;

    public String error;

    public String code;

    public String url;

}
