package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.utils.Utils;

import java.io.Serializable;

/** A user named by a message's @, with the tag of their profile. */
public class OpenIdExObject implements Serializable {
    private long openId;
    private long tag;

    /** The object of a model; null for a null model. */
    public static OpenIdExObject fromIdl(OpenIdExModel model) {
        if (model == null) {
            return null;
        }
        OpenIdExObject object = new OpenIdExObject();
        object.openId = Utils.toLong(model.openId);
        object.tag = Utils.toLong(model.tag);
        return object;
    }

    public long getOpenId() {
        return openId;
    }

    public long getTag() {
        return tag;
    }
}
