/*
 * Turns a BindAlipayBySmsVerifyCodeResponse into a flat object holding a success flag, an int
 * result code, the user message and the auth info model. The ConvertVoUtil helpers convert the
 * response's bind fields into the primitive boolean and int types.
 */
package com.alibaba.android.dingtalk.alipayinterface.model;

import com.alibaba.android.dingtalk.alipayinterface.idl.AlipayAuthInfoModel;
import com.alibaba.android.dingtalk.alipayinterface.idl.BindAlipayBySmsVerifyCodeResponse;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class BindAlipayBySmsVerifyCodeResponseObject {
    /**
     * The BIND_CODE constants are the ints 1 to 4, and nothing in this class compares resultCode
     * with them.
     */
    public static final int BIND_CODE_1 = 1;
    public static final int BIND_CODE_2 = 2;
    public static final int BIND_CODE_3 = 3;
    public static final int BIND_CODE_4 = 4;

    public BindAlipayBySmsVerifyCodeResponseObject() {
    }

    public boolean success;
    public int resultCode;
    public String message;
    public AlipayAuthInfoModel authInfo;

    public static BindAlipayBySmsVerifyCodeResponseObject fromResponse(BindAlipayBySmsVerifyCodeResponse response) {
        // A null response gives null rather than an object with default fields, so callers must
        // null-check the result.
        if (null == response) {
            return null;
        }
        BindAlipayBySmsVerifyCodeResponseObject bindAlipayBySmsVerifyCodeResponseObject =
                new BindAlipayBySmsVerifyCodeResponseObject();
        bindAlipayBySmsVerifyCodeResponseObject.success = ConvertVoUtil.toBoolean(response.bindSuccess);
        bindAlipayBySmsVerifyCodeResponseObject.resultCode = ConvertVoUtil.toInt(response.bindResultCode);
        bindAlipayBySmsVerifyCodeResponseObject.message = response.userMsg;
        // Shares the response's model object by reference rather than copying it.
        bindAlipayBySmsVerifyCodeResponseObject.authInfo = response.alipayAuthInfoModel;
        return bindAlipayBySmsVerifyCodeResponseObject;
    }
}
