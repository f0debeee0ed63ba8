package com.alibaba.doraemon.impl.request.load;

import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyResponse;
import com.alibaba.doraemon.track.StatModel;

import java.util.Map;

/**
 * Loads one request's data from one source (NetworkDataFetcher: the network) and hands the
 * response or the error to its DataCallback.
 */
public interface DataFetcher {

    interface DataCallback {
        void onSuccess(VolleyResponse<?> response);

        void onError(VolleyError error);
    }

    void setTrackModel(StatModel statModel);

    void setPerfTag(String perfItemName);

    void setRequestParams(Map<String, String> params);

    void setRequestHeader(Map<String, String> header);

    void load();

    void cancel();

    void cleanUp();
}
