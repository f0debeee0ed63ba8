/*
 * Builds a JSONObject holding the bean under "param" and the target and method under "api", "v"
 * and "type", then sends it through TunnelIServiceUtil with this object as the listener. Replies
 * come back as strings in onDataReceived, which wraps them in an MtopResponse to check the API
 * name and success before parsing them into the response class; transport failures come through
 * onException. The emitter from subscribe is kept in a field for these callbacks, so a second
 * subscribe on the same instance replaces the first emitter. The ECode and session methods leave
 * the request unchanged.
 */
package com.taobao.taopai.business.request;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.hotpatch.TunnelIServiceUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.dingtalk.DDReqLocalDataStore;

import io.reactivex.SingleEmitter;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底层网络访问框架的请求封装
 */
public class DDRequestBuilder<A, R> extends AbsRequestBuilder<A, R> implements ApiEventListener<String> {
    private final Class<? extends Response<R>> mResponseType;
    private JSONObject mRequest;
    private String mApi;
    private SingleEmitter<Response<R>> emitter;
    private String mLocalCacheKey;

    /**
     * If org.json rejects the serialized bean, the failure is printed and the request is left
     * without a "param" entry.
     */
    public DDRequestBuilder(A bean, Class<? extends Response<R>> clasz) {
        mResponseType = clasz;
        mRequest = new JSONObject();
        try {
            String inPutString = JSON.toJSONString(bean);
            mRequest.put("param", new JSONObject(inPutString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改请求的目标
     *
     * @param api     API 全称，
     * @param version API 版本号
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> setTarget(String api, String version) {
        try {
            // The API name is also kept apart so onDataReceived can match replies against it.
            mApi = api;
            mRequest.put("api", api);
            mRequest.put("v", version);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return this;
    }

    /**
     * SafeCode 不用传
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withoutECode() {
        return this;
    }

    /**
     * 需要传递 safeCode
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withECode() {
        return this;
    }

    /**
     * Session 不用传
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withoutSession() {
        return this;
    }

    /**
     * 需要传递 session
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withSession() {
        return this;
    }

    @Override
    public AbsRequestBuilder<A, R> useMethod(MethodEnum method) {
        try {
            // The method is stored as the string returned by getMethod.
            mRequest.put("type", method.getMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void subscribe(SingleEmitter<Response<R>> emitter) throws Exception {
        // The emitter is saved before the cache check so the callbacks can reach it later.
        this.emitter = emitter;
        if (mUseLocalCache) {
            if (mLocalCacheKey == null) {
                // The key is the JSON text of the whole request (param, api, v and type) as it
                // stands at the first subscribe.
                mLocalCacheKey = mRequest.toString();
            }
            String value = DDReqLocalDataStore.getLocalData(mLocalCacheKey);
            if (!TextUtils.isEmpty(value)) {
                try {
                    Response<R> response = JSON.parseObject(value.getBytes(), mResponseType);
                    if (response != null) {
                        MainLooperHandler.getInstance().post(() -> {
                            if (emitter != null) {
                                emitter.onSuccess(response);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        // The outcome arrives asynchronously through onDataReceived or onException.
        TunnelIServiceUtil.sendMtopRequest(mRequest, this);
    }


    @Override
    public void cancel() throws Exception {
    }

    @Override
    public void onDataReceived(String content) {
        if (emitter != null) {
            MtopResponse mMtopResponse = new MtopResponse();
            mMtopResponse.setBytedata(content.getBytes());
            // A null mApi, an API name that differs, or an unsuccessful response all skip to the
            // error at the end.
            if (mApi != null && mApi.equals(mMtopResponse.getApi())) {
                if (mMtopResponse.isApiSuccess()) {
                    try {
                        Response<R> result;
                        if (mUseLocalCache && mLocalCacheKey != null) {
                            // The raw content is saved before parsing, so a reply that then fails
                            // to parse is still cached.
                            DDReqLocalDataStore.saveLocalData(mLocalCacheKey, content);
                        }
                        result = JSON.parseObject(mMtopResponse.getBytedata(), mResponseType);
                        emitter.onSuccess(result);
                        return;
                    } catch (Exception e) {
                        // A failure while saving or parsing is only printed, and control falls
                        // through to the error below.
                        e.printStackTrace();

                    }
                }
            }
            // Unlike onException, this message holds only retMsg, without the request info.
            emitter.onError(new Exception(mMtopResponse.getRetMsg()));
        }

    }


    @Override
    public void onProgress(Object obj, int progress) {

    }

    @Override
    public void onException(String failCause, String failMessage) {
        SingleEmitter<Response<R>> tmp = this.emitter;
        if (tmp != null) {
            // A disposed emitter is skipped here, while onDataReceived emits without this check.
            if (!tmp.isDisposed()) {
                tmp.onError(new Exception(failCause + ":" + failMessage + getRequestInfo()));
            }
        }
    }

    private String getRequestInfo() {
        return mRequest == null ? "Request is null" : " RequestInfo: " + mRequest.toString() + " ";
    }
}
