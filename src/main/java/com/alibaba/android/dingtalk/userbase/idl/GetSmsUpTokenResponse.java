package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The server's answer to an upstream SMS token request.
 */
public final class GetSmsUpTokenResponse implements Marshal {

    @FieldId(1)
    public String code;

    @FieldId(2)
    public String upstreamPhoneNumber;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                code = (String) value;
                break;
            case 2:
                upstreamPhoneNumber = (String) value;
                break;
        }
    }
}
