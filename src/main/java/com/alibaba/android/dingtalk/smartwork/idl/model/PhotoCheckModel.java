package com.alibaba.android.dingtalk.smartwork.idl.model;

/**
 * A photo taken for a check, e.g. a face photo: its type ("face") and the url it was uploaded to.
 */
public class PhotoCheckModel {
    public String photoType;
    public String photoUrl;
}
