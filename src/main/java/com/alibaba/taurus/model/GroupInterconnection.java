/*
 * Holds a group's domain code, extension label and list of cross-domain user domain codes.
 */
package com.alibaba.taurus.model;

import java.util.List;

public class GroupInterconnection {
    /**
     * 群域编码
     */
    public String domain;
    /**
     * 群拓展标签
     */
    public String ext_label;
    /**
     * 指定跨域群用户域编码列表
     */
    public List<String> cross_domains;
}
