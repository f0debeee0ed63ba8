// Stand-in for the maker's DingTalk share SDK IDDAPIEventHandler: receives requests from and answers of the DingTalk app
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
