// Stand-in for the maker's DingTalk share SDK IDDShareApi: talks to the installed DingTalk app
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean isDDSupportDingAPI();

    int getDDSupportAPI();
}
