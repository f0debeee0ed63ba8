package com.alibaba.wukong.idl.setting.models;

import java.io.Serializable;

/** The server's answer to a device registration: a business error code and the pushed settings. */
public class RegisterModel implements Serializable {
    public Integer bizErrorCode;
    /** A packed CloudSettingPushModel, or null. */
    public byte[] cloudSettingBytes;
}
