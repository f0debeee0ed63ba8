/*
 * Mutable holder of the inputs for building a document URL, plus string constants for the listed
 * source values.
 */
package com.alibaba.android.dingtalk.doc.model;

public class AliDocUrlParam {
    public String title;
    public String fileId;
    public String spaceId;
    public String folderId;
    public boolean editable;
    public String extra;
    public boolean needLogin;

    // 来源，取值范围：pan/pan_group/card/im
    public static final String TYPE_PAN = "pan";
    public static final String TYPE_PAN_GROUP = "pan_group";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_IM = "im";


}
