package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks for the play URL of one music.
 */
public final class GetPlayUrlReqModel implements Marshal {

    @FieldId(1)
    public String musicId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                musicId = (String) value;
                break;
        }
    }
}
