package com.alibaba.dingtalk.cmailbase.mail.model;

/**
 * One recipient address of a mail that WriteMailDo builds.
 */
public class DingMailAddrModel {
    public String address;

    public DingMailAddrModel(String address) {
        this.address = address;
    }
}
