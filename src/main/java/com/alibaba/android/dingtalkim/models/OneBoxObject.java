package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.OneboxModel;

import java.io.Serializable;

/** The onebox strip of a conversation, as the screens read it. */
public class OneBoxObject implements Serializable {

    public long boxId;

    public MiniProfileObject miniProfile;

    /** Null for a null model. */
    public static OneBoxObject fromModelIDL(OneboxModel model) {
        if (model == null) {
            return null;
        }
        OneBoxObject object = new OneBoxObject();
        object.boxId = model.boxId == null ? 0 : model.boxId;
        if (model.miniProfile != null) {
            object.miniProfile = new MiniProfileObject();
            object.miniProfile.identity = model.miniProfile.identity;
        }
        return object;
    }

    /** The mini profile of the conversation's sender. */
    public static class MiniProfileObject implements Serializable {

        public String identity;
    }
}
