package com.alibaba.android.dingtalkbase.rpc.promotion;

import com.alibaba.android.dingtalkbase.models.dos.idl.promotion.ProInfoVO;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/** The server's paid-edition service: an organisation's edition state for one place in the app. */
@AppName("DD")
public interface ProOpenService extends SClient {
    void getProInfo(String corpId, String locationTag, RequestHandler<ProInfoVO> callback);
}
