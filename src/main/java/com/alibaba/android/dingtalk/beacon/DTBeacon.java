package com.alibaba.android.dingtalk.beacon;

import android.os.ParcelUuid;

import java.util.UUID;

public abstract class DTBeacon {
    protected String uuid;

    /**
     * return the uuid string of the specific beacon
     * @return string of beacon's uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * set the beacon's uuid str
     * @param uuid uuid string
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * return parcel uuid
     * @return ParcelUuid
     */
    public ParcelUuid getParcelUuid() {
        // A null uuid gives null. A string that is not in UUID form makes UUID.fromString throw
        // IllegalArgumentException.
        return uuid == null ? null : new ParcelUuid(UUID.fromString(uuid));
    }

    /**
     * return byte array of beacon's info
     * @return byte array
     */
    public abstract byte[] toBytes();

    /**
     * return the beacon's protocol code
     * @return protocol code
     */
    public abstract short getProtocolCode();
}
