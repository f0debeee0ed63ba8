package com.alibaba.taurus.im.group.component;

/**
 * What the group QR code card shows: the group (from the page's arguments), the current QR code
 * token with its lifetime, and whether the last fetch failed or was a refresh.
 */
public class GroupOfQrCodeComponentVO {
    public String groupAvatar;
    public String groupName;
    public int groupPersonCount;
    public String qrCodeValue;
    public long bornTime;
    public long expireMills;
    /** The token was replaced by a refresh, so only the code and its expiry need redrawing. */
    public boolean refreshed;
    public boolean failed;
    public String errorMessage;
}
