package com.alibaba.android.dingtalkim.context.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One scene context from the server, valid until expire. */
public final class SceneContextResponseModel implements Marshal {

    @FieldId(1)
    public String sceneId;

    @FieldId(2)
    public String sceneType;

    @FieldId(3)
    public Long version;

    @FieldId(4)
    public Long expire;

    @FieldId(5)
    public String contextData;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                sceneId = (String) value;
                break;
            case 2:
                sceneType = (String) value;
                break;
            case 3:
                version = (Long) value;
                break;
            case 4:
                expire = (Long) value;
                break;
            case 5:
                contextData = (String) value;
                break;
        }
    }
}
