/*
 * Holds an upgrade package's download URL and its MD5 value.
 */
package com.alibaba.taurus.model;

public class UpgradeInfo {

    public String url;
    public String md5;
}
