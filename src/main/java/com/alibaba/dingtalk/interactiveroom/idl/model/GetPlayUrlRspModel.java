package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The play URL of one music.
 */
public final class GetPlayUrlRspModel implements Marshal {

    @FieldId(1)
    public String playUrl;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                playUrl = (String) value;
                break;
        }
    }
}
