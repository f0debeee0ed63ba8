package com.alibaba.android.dingtalk.circlebase.linkversion.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The version of one business data of a user, as the server sends it.
 */
public final class LinkVersionModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String versionBiz;

    @FieldId(3)
    public Long version;

    @FieldId(4)
    public String extension;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                versionBiz = (String) value;
                break;
            case 3:
                version = (Long) value;
                break;
            case 4:
                extension = (String) value;
                break;
        }
    }
}
