/*
 * Holds a login status string and the channel-name constants for PC and tablet login notices.
 */
package com.alibaba.taurus.im.notification.header.model;

public  class LoginModel {

    public static final String PC_BIZ_CHANNEL = "pcLoginNotify";
    public static final String PAD_BIZ_CHANNEL = "tabletLoginNotify";

    public String status;

}
