package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The space service's answer to a file link request: the link, or the error code.
 */
public final class CSpaceFileUrlResultModel implements Marshal {

    @FieldId(1)
    public String url;

    @FieldId(2)
    public String code;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                url = (String) value;
                break;
            case 2:
                code = (String) value;
                break;
        }
    }
}
