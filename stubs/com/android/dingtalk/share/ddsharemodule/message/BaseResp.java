// Stand-in for the maker's DingTalk share SDK BaseResp: the DingTalk app's answer (error code and message), read from Intent extras
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_errcode");
        mErrStr = bundle.getString("_dd_errstr");
        mTransaction = bundle.getString("_dd_transaction");
    }
}
