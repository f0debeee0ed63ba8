/*
 * QR login details: the device id, login URL, login type and app name.
 */
package com.alibaba.dinggov.bundle.account.model;

public class QrcodeInfoResponse {

    public String deviceId; //设备id
    public String qrloginUrl;
    public String qrloginType;
    public String appName;
}
