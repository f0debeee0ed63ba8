// Stand-in for the maker's DingTalk share SDK BaseReq: a request to the DingTalk app, carried as Intent extras
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {
    public String mTransaction;

    public abstract int getType();

    /** The lowest DingTalk share API level that handles this request. */
    public int getSupportVersion() {
        return 1;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_dd_command_type", getType());
        bundle.putString("_dd_transaction", mTransaction);
    }
}
