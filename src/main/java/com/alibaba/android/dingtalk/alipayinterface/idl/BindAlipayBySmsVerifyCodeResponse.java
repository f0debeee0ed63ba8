package com.alibaba.android.dingtalk.alipayinterface.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The server's answer to binding Alipay with an SMS code: whether it bound, the result code, the
 * message for the user and the bound account.
 */
public final class BindAlipayBySmsVerifyCodeResponse implements Marshal {

    @FieldId(1)
    public Boolean bindSuccess;

    @FieldId(2)
    public Integer bindResultCode;

    @FieldId(3)
    public String userMsg;

    @FieldId(4)
    public AlipayAuthInfoModel alipayAuthInfoModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                bindSuccess = (Boolean) value;
                break;
            case 2:
                bindResultCode = (Integer) value;
                break;
            case 3:
                userMsg = (String) value;
                break;
            case 4:
                alipayAuthInfoModel = (AlipayAuthInfoModel) value;
                break;
        }
    }
}
