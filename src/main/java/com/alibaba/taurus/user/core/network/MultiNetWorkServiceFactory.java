package com.alibaba.taurus.user.core.network;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkService;

/**
 * Picks how one logical request is split: a List result is fetched in batches of its list params,
 * a PageList result page by page. Any other result type has no such service (null).
 */
public class MultiNetWorkServiceFactory {

    public static NetworkService createService(String resultType, NetWorkWrapper wrapper) {
        if (NetworkRequest.ResultType.List.equals(resultType)) {
            return new MultiNetWorkListService(wrapper);
        }
        if (NetworkRequest.ResultType.PageList.equals(resultType)) {
            return new MultiNetWorkPageService(wrapper);
        }
        return null;
    }
}
