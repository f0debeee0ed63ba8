/*
 * Plain holder for one URL request: its target, headers, body and timeout.
 */
package com.dingtalk.quic.http;

import java.util.HashMap;

public class UrlTaskInfo {
    public String url;
    public HashMap<String,String> headers;
    public byte[] body;
    public long timeout;
}
