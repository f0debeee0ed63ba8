/*
 * Serializable holder whose three public fields carry @Expose in both directions, so a Gson
 * instance honouring @Expose reads and writes all of them; PersonStatusObjectExt$$Scheme addresses
 * the same fields by index.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 员工自定义状态的额外字段
 *  1、orgId 企业id 2、links 自定义状态可点击链接
 */
public class PersonStatusObjectExt implements Serializable {
    /**
     * Keeping this value fixed lets Java serialization read instances written before compatible
     * field changes.
     */
    private static final long serialVersionUID = 160152583226032633L;

    @Expose(serialize = true, deserialize = true)
    public long orgId;

    @Expose(serialize = true, deserialize = true)
    public List<PersonStatusLinkObject> links;

    @Expose(serialize = true, deserialize = true)
    public String emojiKey;
}
