package com.obravex.meeting.api.network;

import java.util.Map;

/**
 * Sends the meeting layer's server calls (apiName is the path, params the query), handed in by
 * the app with the meeting's configuration; the answer, read as callBack.getType(), goes to
 * callBack.
 */
public interface AMSDKNetworkCallClient {
    <T> void networkCall(String apiName, Map<String, String> params, AMSDKResultCallBack<T> callBack);
}
