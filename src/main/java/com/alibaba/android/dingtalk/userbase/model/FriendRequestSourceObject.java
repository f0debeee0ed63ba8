package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FriendRequestSourceModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by FriendRequestSourceObject$$Scheme.
 */
public class FriendRequestSourceObject implements Serializable {

    public String cid;
    public int source;
    public String sourceDesc;

    /** A null model gives null. */
    public static FriendRequestSourceObject fromIdl(FriendRequestSourceModel model) {
        if (model == null) {
            return null;
        }
        FriendRequestSourceObject object = new FriendRequestSourceObject();
        object.cid = model.cid;
        object.source = ConvertVoUtil.toInt(model.source);
        object.sourceDesc = model.sourceDesc;
        return object;
    }

    public FriendRequestSourceModel toIdl() {
        FriendRequestSourceObject object = this;
        FriendRequestSourceModel model = new FriendRequestSourceModel();
        model.cid = object.cid;
        model.source = object.source;
        model.sourceDesc = object.sourceDesc;
        return model;
    }
}
