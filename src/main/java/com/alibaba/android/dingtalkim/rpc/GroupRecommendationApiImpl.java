package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkim.models.idl.service.GroupRecommendationIService;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;

/**
 * Group recommendation requests of the session list: the pinned groups that the server suggests
 * unpinning.
 */
public class GroupRecommendationApiImpl {

    private static final GroupRecommendationApiImpl INSTANCE = new GroupRecommendationApiImpl();

    public static GroupRecommendationApiImpl getInstance() {
        return INSTANCE;
    }

    public void getCancelTopGroups(ApiEventListener<List<String>> listener) {
        GroupRecommendationIService service = ServiceFactory.get(GroupRecommendationIService.class);
        if (service == null) {
            return;
        }
        service.getCancelTopGroups(new RPCRequestHandler<List<String>>(listener) {
        });
    }
}
