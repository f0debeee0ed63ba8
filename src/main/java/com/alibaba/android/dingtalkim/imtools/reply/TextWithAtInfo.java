package com.alibaba.android.dingtalkim.imtools.reply;

import com.alibaba.wukong.idl.im.models.AuthMediaParam;

import java.util.Map;

/** A quote's markdown text, the users it mentions (uid to name) and the auth of its images. */
public class TextWithAtInfo {
    public String text;
    public Map<Long, String> atInfo;
    public Map<String, AuthMediaParam> authMediaParams;
}
