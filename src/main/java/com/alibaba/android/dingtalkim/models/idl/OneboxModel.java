package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The onebox strip of a conversation as the server sends it: the box id and the sender's mini profile. */
public final class OneboxModel implements Marshal {

    @FieldId(1)
    public Long boxId;

    @FieldId(2)
    public MiniProfileModel miniProfile;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                boxId = (Long) value;
                break;
            case 2:
                miniProfile = (MiniProfileModel) value;
                break;
            default:
                break;
        }
    }

    /** The mini profile shown for the conversation's sender. */
    public static final class MiniProfileModel implements Marshal {

        @FieldId(1)
        public String identity;

        @Override
        public void decode(int tag, Object value) {
            if (tag == 1) {
                identity = (String) value;
            }
        }
    }
}
