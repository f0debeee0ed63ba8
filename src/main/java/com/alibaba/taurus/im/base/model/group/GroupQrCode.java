/*
 * Holds a QR code value plus bornTime and expireMills as boxed Longs, which may be null; the
 * getters return the public fields.
 */
package com.alibaba.taurus.im.base.model.group;

public class GroupQrCode {
    public String value;
    public Long bornTime;
    public Long expireMills;

    public String getValue() {
        return value;
    }

    public Long getBornTime() {
        return bornTime;
    }

    public Long getExpireMills() {
        return expireMills;
    }
}
