/*
 * Services one VolleyRequest on a worker thread. It first tries to deliver from cache, and fails
 * at once if the request may only read cache. Otherwise it skips cancelled requests, runs the
 * request through a fresh RequestChain, parses the NetworkResponse and posts the result to the
 * ResponseDelivery. Errors from the chain are converted by the request's own parseNetworkError
 * before posting, while a RequestChainException is rethrown instead of delivered. The StatModel
 * shared with the chain records timing and whether the result came from cache (hitFrom 4) or the
 * network (hitFrom 5).
 */
package com.alibaba.doraemon.impl.request.http;

import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.request.CacheDispatcher;
import com.alibaba.doraemon.impl.request.Network;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.RequestStatisticsPoster;
import com.alibaba.doraemon.impl.request.ResponseDelivery;
import com.alibaba.doraemon.impl.request.Util;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyLog;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.VolleyResponse;
import com.alibaba.doraemon.impl.request.http.chain.RequestChain;
import com.alibaba.doraemon.impl.request.http.chain.RequestChainException;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.track.StatModel;
import com.alibaba.doraemon.track.StatModelHelper;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.UrlUtil;

import java.util.Map;

public class NetworkDispatcherV3 implements Runnable {
    /** The request to service. */
    protected VolleyRequest<?> mRequest;

    /** Used for posting responses and errors. */
    protected ResponseDelivery mDelivery;

    /**
     * Statistics attached to the request; it may be null, so every write to it below is guarded.
     */
    protected StatModel mStatModel;
    /**
     * The network argument is not stored, because the chain performs the I/O itself. The
     * dispatcher timestamp is taken here at construction, before run is called.
     */
    public NetworkDispatcherV3(VolleyRequest<?> request, Network network, ResponseDelivery delivery) {
        mRequest = request;
        mDelivery = delivery;
        mStatModel = StatModelHelper.getStatModelFromRequest(request);
        if (mStatModel != null) {
            mStatModel.dispatcherTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void run() {
            sendRequest();
    }

    private void sendRequest() {
        // Stays empty when the request has no params, but becomes null when params exist without a
        // bizType key; either value is passed to the statistics poster.
        String bizType = "";
        Map<String,String> params = mRequest.getParams();
        if (params != null) {
            bizType = params.get("bizType");
        }

        // A cache hit is delivered inside deliveryDataFromCache and ends the run with no network
        // call.
        if (CacheDispatcher.deliveryDataFromCache(mRequest, mDelivery)) {
            if (mStatModel != null) {
                mStatModel.hitFrom = 4;
            }
            Util.networkLog("networkDispatcher, url deliver from cache ", UrlUtil.getDesensitizationData(mRequest.getUrl()), ",result: success");
            RequestStatisticsPoster.notifyHitCacheSuccess(bizType, mRequest.getUrl(), (String) mRequest.getTag());
            return;
        }
        RequestStatisticsPoster.notifyHitCacheFailed(bizType, mRequest.getUrl(), (String) mRequest.getTag());

        // A read-cache-only request that missed the cache is failed here rather than sent.
        if (mRequest.getRequest().isReadCacheOnly()) {
            //不发送请求，直接返回错误
            Util.networkLog("networkDispatcher, url deliver from cache failed ", UrlUtil.getDesensitizationData(mRequest.getUrl()), ",result: success");
            mDelivery.postError(mRequest, new VolleyError(new Exception("No hit cache")));
            return;
        }

        if (mStatModel != null) {
            mStatModel.hitFrom = 5;
        }

            VolleyRequest<?> request = mRequest;
            try {
                request.addMarker("network-queue-take");

                // If the request has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    Util.networkLog("networkDispatcher, url deliver from cache canceled ", UrlUtil.getDesensitizationData(mRequest.getUrl()), ",result: success");
                    // The request is finished with a marker, and no response or error is posted
                    // here.
                    request.finish("network-discard-cancelled");
                    return;
                }

                // Tag the request (if API >= 14)
                addTrafficStatsTag(request);

                // Perform the network request.
                VolleyRequestExt requestExt = new VolleyRequestExt(request);
                // Sharing the StatModel lets downstream interceptors record fields such as
                // protocol and rewriteState on the same object.
                requestExt.setStatModel(mStatModel);
                // A new chain per request gives each request its own interceptor instances, so
                // state held by an interceptor, such as the chosen network client, is not shared
                // between requests.
                NetworkResponse networkResponse = new RequestChain().request(requestExt);
                request.addMarker("network-http-complete");

                // Parse the response here on the worker thread.
                VolleyResponse response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");

                // Mark the request as delivered.
                request.markDelivered();
                if (response.isSuccess()) {
                    Util.networkLog("networkDispatcher, url ", UrlUtil.getDesensitizationData(request.getUrl()), ",result: success");
                } else {
                    Util.networkLog("networkDispatcher, url ",  UrlUtil.getDesensitizationData(request.getUrl()), ",result: failed", response.error != null ? response.error.toString() : "");
                }

                // Post the response back.
                if (mStatModel != null) {
                    // The end time is taken after parsing, so the segment covers both the chain
                    // and the parse step.
                    mStatModel.endSegmentTimeStamp = System.currentTimeMillis();
                }

                mDelivery.postResponse(request, response);

            } catch (VolleyError volleyError) {
            DoraemonLog.outLogError("", CommonUtils.getAppendString(UrlUtil.getDesensitizationData(request.getUrl()),", VolleyError:",CommonUtils.getStackMsg(volleyError)));
            // The request may replace the error with its own parsed version before it is posted.
            volleyError = parseAndDeliverNetworkError(request, volleyError);
                mDelivery.postError(request, volleyError);
            } catch (RequestChainException requestChainException){
            DoraemonLog.outLogError("", requestChainException.getMessage());
            // RequestChainException is unchecked, such as the one BaseInterceptor throws when an
            // interceptor has no successor. It is caught before the generic Exception clause, so
            // it escapes run instead of becoming a delivered VolleyError.
            throw requestChainException;
        }catch (Exception e) {
            // Any other failure, including runtime errors from parsing, is wrapped as an
            // unhandled-exception VolleyError so the caller still gets an error callback.
            DoraemonLog.outLogError("", CommonUtils.getAppendString(UrlUtil.getDesensitizationData(request.getUrl()),", exception:",CommonUtils.getStackMsg(e)));
            VolleyLog.e(e, "Unhandled exception %s", e.toString());
            mDelivery.postError(request, new VolleyError("Unhandled exception", e));
        }

    }

    private VolleyError parseAndDeliverNetworkError(VolleyRequest<?> request, VolleyError error) {
        error = request.parseNetworkError(error);
        return error;
    }

    private void addTrafficStatsTag(VolleyRequest<?> request) {
        // Tag the request (if API >= 14)
        if (Build.VERSION.SDK_INT >= 14) {
            // Tags sockets opened on this thread with the request's traffic-stats tag for
            // Android's per-tag traffic accounting; the check skips the call below API 14.
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }
}
