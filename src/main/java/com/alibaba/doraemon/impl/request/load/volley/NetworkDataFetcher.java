/*
 * Runs one network request end to end: the constructor binds a request, a Network and a result
 * callback, the setters can attach a stat model, perf tag, extra params and headers, and load()
 * performs, parses and reports the request on the calling thread. The setters must run before
 * load() to affect it, since load() reads the request and stat model as they stand at that moment.
 * Results reach the caller only through the DataCallback, either onSuccess with the parsed
 * response or onError with a VolleyError. cancel() marks the shared request canceled, and load()
 * checks that flag once, before the network call.
 */
package com.alibaba.doraemon.impl.request.load.volley;

import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.RequestEnv;
import com.alibaba.doraemon.impl.request.BasicNetwork;
import com.alibaba.doraemon.impl.request.InputStreamRequest;
import com.alibaba.doraemon.impl.request.Network;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.VolleyResponse;
import com.alibaba.doraemon.impl.request.load.DataFetcher;
import com.alibaba.doraemon.track.StatModel;
import com.alibaba.doraemon.track.StatModelHelper;
import com.alibaba.doraemon.utils.UrlUtil;

import java.util.Map;

/**
 * 网络数据请求
 *
 */

public class NetworkDataFetcher implements DataFetcher{

    private static final String TAG = "NetworkDataFetcher";

    /**
     * Stays null unless setTrackModel is called; when set, load() writes its source and end time
     * into it.
     */
    private StatModel mStatModel = null;

    private final Network mNetwork;
    private final VolleyRequest<?> mRequest;

    /**
     * Receives the single outcome of load(); every use is null-checked, so a null callback simply
     * drops results.
     */
    private DataCallback mDataCallback = null;

    public NetworkDataFetcher(VolleyRequest<?> request, Network network, DataCallback callback) {
        mRequest = request;
        mNetwork = network;
        mDataCallback = callback;
    }

    /**
     * A null argument falls back to the model carried by the request, so passing null can still
     * enable tracking.
     */
    @Override
    public void setTrackModel(StatModel statModel) {
        mStatModel = statModel;
        if (statModel == null) {
            mStatModel = StatModelHelper.getStatModelFromRequest(mRequest);
        }
    }

    @Override
    public void setPerfTag(String perfItemName) {
        if(mRequest != null){
            mRequest.setTag(perfItemName);
        }
    }

    /**
     * Params are forwarded only to InputStreamRequest instances and only when the map is
     * non-empty; other request types and null or empty maps leave the request unchanged.
     */
    @Override
    public void setRequestParams(Map<String, String> params) {
        if (mRequest instanceof InputStreamRequest && params != null && !params.isEmpty()) {
            ((InputStreamRequest) mRequest).addReqeustParams(params);
        }
    }

    /**
     * Same filter as setRequestParams: headers reach only InputStreamRequest instances, and only
     * when the map is non-empty.
     */
    @Override
    public void setRequestHeader(Map<String, String> header) {
        if (mRequest instanceof InputStreamRequest && header != null && !header.isEmpty()) {
            ((InputStreamRequest) mRequest).addRequestHeaders(header);
        }
    }

    /**
     * Returns only after the callback has run, except when the request is already canceled: then
     * it finishes the request and calls neither onSuccess nor onError.
     */
    @Override
    public void load() {
        if (mStatModel != null) {
            // hit source: network
            mStatModel.hitFrom = 5;
        }
        final VolleyRequest<?> request = mRequest;
        // Only the desensitized form of the URL is written to the logs below.
        String url = UrlUtil.getDesensitizationData(request.getUrl());
        try{
            request.addMarker("network-queue-take");

            if (request.isCanceled()) {
                DoraemonLog.outLogError(TAG, "url deliver from cache canceled " + url + ",result: success");
                request.finish("network-discard-cancelled");
                return;
            }
            // The tag is set on the current thread before performRequest, so the traffic of this
            // call is counted under the request's tag.
            addTrafficStatsTag(request);
            // Only a BasicNetwork is told whether the request's cache client is an image client;
            // other Network types get no such hint.
            if(mNetwork instanceof BasicNetwork){
                ((BasicNetwork)mNetwork).isFromImageRequest(RequestEnv.isImageCacheClient(request.getCacheClient()));
            }
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            request.addMarker("network-http-complete");

            // Parse the response.
            VolleyResponse<?> response = request.parseNetworkResponse(networkResponse);
            request.addMarker("network-parse-complete");

            // Post the response back.
            request.markDelivered();
            // onSuccess below runs whether or not the parsed response reports success, and
            // isSuccess only changes what is logged, so callbacks must check response.isSuccess()
            // themselves.
            if (response.isSuccess()) {
                DoraemonLog.outLogError(TAG, "url " + url + ",result: success");
            } else {
                DoraemonLog.outLogError(TAG, "url " + url + ",result: failed" + (response.error != null ? response.error.toString() : ""));
            }

            // The end timestamp is set only on this path; both error paths leave it untouched.
            if(mStatModel != null){
                mStatModel.endSegmentTimeStamp = System.currentTimeMillis();
            }

            if(mDataCallback != null){
                mDataCallback.onSuccess(response);
            }
        } catch (VolleyError volleyError) {
            // A VolleyError is passed through the request's parseNetworkError before delivery,
            // while any other exception is wrapped in a new VolleyError that has it as the cause.
            DoraemonLog.outLogError(TAG, "url " + url + ", " + "VolleyError:" + volleyError.toString());
            parseAndDeliverNetworkError(request, volleyError);
        } catch (Exception e) {
            DoraemonLog.outLogError(TAG, "url " + url + ", " + "exception:" + e.toString());
            if(mDataCallback != null){
                mDataCallback.onError(new VolleyError("NetworkDataFetcher Unhandled exception "
                        ,e));
            }
        }
    }

    @Override
    public void cancel() {
        if (mRequest != null){
            mRequest.cancel();
        }
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void cleanUp() {

    }

    /**
     * Adds traffic stats tag to network request
     * @param request Request to add tag to
     */
    private void addTrafficStatsTag(VolleyRequest<?> request) {
        // Tag the request (if API >= 14)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }

    /**
     * Lets the request replace or enrich the error before onError receives it.
     */
    private void parseAndDeliverNetworkError(VolleyRequest<?> request, VolleyError error) {
        error = request.parseNetworkError(error);
        if(mDataCallback != null){
            mDataCallback.onError(error);
        }
    }
}
