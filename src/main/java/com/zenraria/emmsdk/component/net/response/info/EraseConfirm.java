package com.zenraria.emmsdk.component.net.response.info;

/**
 * The server's answer to an erase: the DeviceRemoved text.
 */
public class EraseConfirm {
    public String deviceRemoved;
}
