/*
 * Keeps in-memory logs of RPC results, RPC errors and push messages for the developer history
 * screens, which read them through getRpcDetails and getPushDetails. NetInterceptorManager
 * registers the single instance and calls its callbacks on background threads it starts per
 * interceptor. Each RPC callback builds a NetRpcDetailDO from the builder's url, the reflected
 * Request, the arguments and the outcome, then appends it; pushes become NetPushDetailDOs holding
 * the object as JSON. Both lists are created lazily and capped at MAX_RECORDS by replacing them
 * with a copy of their newest entries.
 */
package com.alibaba.android.dingtalkbase.net.dev;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.net.NetInterceptor;
import com.alibaba.android.dingtalkbase.net.dev.model.NetPushDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.android.dingtalkbase.utils.ReflectionUtils;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.fastjson.JSON;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络消息拦截器
 */
public class DevLogNetInterceptor implements NetInterceptor {
    public static final String TAG = "DevLogNetInterceptor";

    /**
     * 日志记录的最大个数限制
     */
    private static final int MAX_RECORDS = 100;
    /**
     * request的参数的key
     */
    private static final String KEY_REQUEST = "request";

    private static volatile DevLogNetInterceptor instance;

    /**
     * 请求日志列表
     */
    private CopyOnWriteArrayList<NetRpcDetailDO> rpcDetails;

    /**
     * Push日志列表
     */
    private CopyOnWriteArrayList<NetPushDetailDO> pushDetails;

    public static DevLogNetInterceptor getInstance() {
        if (instance == null) {
            synchronized (DevLogNetInterceptor.class) {
                if (instance == null) {
                    instance = new DevLogNetInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the list on first call so the history screen gets a non-null list even before any
     * RPC was recorded.
     */
    public CopyOnWriteArrayList<NetRpcDetailDO> getRpcDetails() {
        if (rpcDetails == null) {
            rpcDetails = new CopyOnWriteArrayList<NetRpcDetailDO>();
        }
        return rpcDetails;
    }
    public CopyOnWriteArrayList<NetPushDetailDO> getPushDetails() {
        if (pushDetails == null) {
            pushDetails = new CopyOnWriteArrayList<NetPushDetailDO>();
        }
        return pushDetails;
    }

    @Override
    public void onRpcResult(Request.Builder builder, Object[] args, Object result) {
        // Without a builder there is no url or request to record, so nothing is logged.
        if (builder == null) { return; }
        String methodDescriptor = builder.url();

        recordRpcResult(methodDescriptor, builder, args, result);
    }

    @Override
    public void onRpcError(Request.Builder builder, Object[] args, ResultError error, Throwable throwable) {
        if (builder == null) { return; }
        String methodDescriptor = builder.url();
        recordRpcError(methodDescriptor, builder, args, error, throwable);
    }

    @Override
    public void onPush(String subKey, Object obj) {
        if (TextUtils.isEmpty(subKey)) { return;}

        if (pushDetails == null) {
            pushDetails = new CopyOnWriteArrayList<NetPushDetailDO>();
        }

        // The object is serialized to a fastjson string now, so the log holds its state at arrival
        // time.
        NetPushDetailDO netPushDetailDO = new NetPushDetailDO(subKey,JSON.toJSONString(obj));

        pushDetails.add(netPushDetailDO);

        // Example: the 101st push makes size 101, so subList(1, 101) keeps the newest 100 and the
        // oldest entry falls out when the new list is built.
        if (pushDetails.size() > MAX_RECORDS) {
            List<NetPushDetailDO> subList = pushDetails.subList(pushDetails.size() - MAX_RECORDS, pushDetails.size());
            pushDetails = new CopyOnWriteArrayList<NetPushDetailDO>(subList);
        }
    }

    /**
     * 记录某次请求的失败信息
     *
     * @param methodDescriptor  请求的标识
     * @param requestBuilder    请求对象
     * @param args              请求参数
     * @param error             请求结果
     * @param throwable         请求异常
     */
    private void recordRpcError(String methodDescriptor,
                              Request.Builder requestBuilder,
                              Object[] args, ResultError error, Throwable throwable) {
        NetRpcDetailDO detailDO = buildRpcDetail(methodDescriptor, requestBuilder, args, error);
        // An error entry passes the ResultError to buildRpcDetail as the result, so it is logged
        // as the response JSON, and the entry is flagged false.
        detailDO.result = false;
        detailDO.throwable = throwable;

        addRpcDetail(detailDO);
    }

    /**
     * 记录某次请求的返回信息
     *
     * @param methodDescriptor 请求的标识
     * @param requestBuilder   请求对象
     * @param args             请求参数
     * @param result           请求结果
     */
    private void recordRpcResult(String methodDescriptor,
                               Request.Builder requestBuilder,
                               Object[] args, Object result) {
        NetRpcDetailDO detailDO = buildRpcDetail(methodDescriptor, requestBuilder, args, result);
        detailDO.result = true;

        addRpcDetail(detailDO);
    }

    /**
     * 创建一个基本的详情DO
     *
     * @param methodDescriptor 请求的标识
     * @param requestBuilder   请求对象
     * @param sourceData             请求参数
     * @param result           请求结果
     */
    private NetRpcDetailDO buildRpcDetail(String methodDescriptor, Request.Builder requestBuilder, Object[] sourceData, Object result) {
        NetRpcDetailDO detailDO = new NetRpcDetailDO();

        detailDO.url = methodDescriptor;

        Request request = extractRequest(requestBuilder);

        Map<String, String> headers = extractHeaders(request);

        try {
            if (sourceData != null) {
                if (sourceData.length > 1) {
                    // Every argument except the last is serialized; for example three arguments
                    // log the first two, while one or zero arguments leave request null rather
                    // than falling back to the payload.
                    detailDO.request = JSON.toJSONString(Arrays.copyOfRange(sourceData, 0, sourceData.length - 1));
                }
            } else {
                // Only a null argument array uses the raw payload of the reflected Request,
                // decoded as UTF-8.
                detailDO.request = extractPayloadString(request);
            }

            if (headers != null) {
                detailDO.headers = JSON.toJSONString(headers);
            }

            if (result != null) {
                detailDO.response = JSON.toJSONString(result);
            }
        } catch (Throwable e) {
            // A serialization failure is only logged; fields assigned before it stay set and the
            // entry is still returned and recorded.
            RimetLog.verbose(TAG, e);
        }

        return detailDO;
    }

    /**
     * 记录一次具体的请求信息
     *
     * @param detailDO 请求详情
     */
    private void addRpcDetail(NetRpcDetailDO detailDO) {
        // A null entry is ignored, and so is one whose url, request and response are all empty,
        // even if it carries headers.
        if (detailDO == null) { return;}

        //全部为空的对象，不添加
        if (TextUtils.isEmpty(detailDO.url)
                && TextUtils.isEmpty(detailDO.request)
                && TextUtils.isEmpty(detailDO.response)) {
            return;
        }

        // Adding, the size check and the list replacement happen under the instance lock so two
        // RPC callback threads cannot interleave them.
        synchronized (this) {
            if (rpcDetails == null) {
                rpcDetails = new CopyOnWriteArrayList<NetRpcDetailDO>();
            }

            rpcDetails.add(detailDO);

            if (rpcDetails.size() > MAX_RECORDS) {
                // Keeps the newest MAX_RECORDS entries in a new list, the same way onPush trims.
                List<NetRpcDetailDO> subList = rpcDetails.subList(rpcDetails.size() - MAX_RECORDS, rpcDetails.size());
                rpcDetails = new CopyOnWriteArrayList<NetRpcDetailDO>(subList);
            }
        }
    }

    /**
     * 利用反射，从Request.Builder中提取出当前的Request对象
     *
     * @param builder 请求的builder
     * @return 当前请求对象
     */
    private Request extractRequest(Request.Builder builder) {
        if (builder != null) {
            //通过反射，获得Request
            Object object = ReflectionUtils.getFieldValue(Request.Builder.class, KEY_REQUEST, builder);
            // Returns null when the builder is null or its request field does not hold a Request,
            // which leaves headers unset and the payload fallback null.
            if (object instanceof Request) {
                return (Request) object;
            }
        }

        return null;
    }

    /**
     * 从请求体中，获得请求参数
     *
     * @param request 请求对象
     * @return 请求参数json
     */
    private String extractPayloadString(Request request) {
        if (request == null) { return null;}

        byte[] data = request.payload();

        // An empty or missing payload yields null rather than an empty string.
        if (data != null && data.length > 0) {
            try {
                return new String(data,"utf-8");
            } catch (Throwable e) {
                RimetLog.verbose(TAG, e);
            }
        }

        return null;
    }


    /**
     * 从请求体中，获得headers
     *
     * @param request 请求对象
     * @return headers
     */
    private Map<String, String> extractHeaders(Request request) {
        if (request != null) {
            // The header map is returned as is and serialized to JSON in buildRpcDetail.
            return request.getHeaders();
        }

        return null;
    }
}
