package com.alibaba.android.dingtalkbase.themes;

/**
 * An org's custom theme, read from the theme.json of its unpacked theme package; init gives it the
 * org and the media id of the package it came from.
 */
public class CustomThemeObject {
    public long orgId;
    public String mediaId;

    public void init(long orgId, String mediaId) {
        this.orgId = orgId;
        this.mediaId = mediaId;
    }
}
