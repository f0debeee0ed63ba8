/*
 * Holds the URL, app id and schema string of a jump target; toString wraps each value in quotes,
 * so a missing one prints as 'null'.
 */
package com.alibaba.taurus.home.server.bean;

import java.io.Serializable;

public class SchemeDetail implements Serializable {
    /**
     * 协议网址
     */
    public String url;
    /**
     * ID
     */
    public String appId;
    /**
     * 协议
     */
    public String schema;

    @Override
    public String toString() {
        return "SchemeDetail{" +
                "url='" + url + '\'' +
                ", appId='" + appId + '\'' +
                ", schema='" + schema + '\'' +
                '}';
    }
}
