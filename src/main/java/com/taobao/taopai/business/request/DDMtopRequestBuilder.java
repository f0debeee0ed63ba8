/*
 * Turns a request bean into JSON, sends it through the Mtop SDK when the Single from toSingle is
 * subscribed, and parses the reply bytes into the given response class. The chain setters only
 * change the shared MtopRequest or the stored method, so they take effect only if called before
 * subscribe reads them. With the local cache flag on, subscribe first looks up a stored reply
 * keyed by the request's string form and, if it parses, emits it without any network call. A
 * successful network reply is stored under that key, and results and errors are both posted to the
 * main looper before reaching the emitter.
 */
package com.taobao.taopai.business.request;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.taopai.business.dingtalk.DDReqLocalDataStore;

import io.reactivex.SingleEmitter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 使用 Mtop 的接口请求
 */
public class DDMtopRequestBuilder<A, R> extends AbsRequestBuilder<A, R> implements MtopListener {
    private final MtopBuilder mBuilder;
    private final MtopRequest mRequest;
    private final Class<? extends Response<R>> mResponseType;

    /**
     * 请求方式
     */
    private MethodEnum method;

    private String mLocalCacheKey;

    /**
     * Builds the ttid by joining the channel id with a fixed suffix and forces the ONLINE
     * environment; if serializing the bean throws JSONException, the request gets no data and the
     * failure is only printed.
     */
    public DDMtopRequestBuilder(A bean, Class<? extends Response<R>> clasz) {
        Application application = DingtalkBase.getInstance().getApplication();
        String ttid = StringUtils.concat(new String[]{UserTrackTools.getChannelId(application), "@taobao_android_1.0.0"});
        Mtop mtop = Mtop.instance(application, ttid);
        mtop.switchEnvMode(EnvModeEnum.ONLINE);
        mRequest = new MtopRequest();
        try {
            mRequest.setData(JSON.toJSONString(bean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBuilder = mtop.build(mRequest, ttid);
        mResponseType = clasz;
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
        mRequest.setApiName(api);
        mRequest.setVersion(version);
        return this;
    }

    /**
     * SafeCode 不用传
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withoutECode() {
        mRequest.setNeedEcode(false);
        return this;
    }

    /**
     * 需要传递 safeCode
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withECode() {
        mRequest.setNeedEcode(true);
        return this;
    }

    /**
     * Session 不用传
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withoutSession() {
        mRequest.setNeedSession(false);
        return this;
    }

    /**
     * 需要传递 session
     *
     * @return 请求构造器
     */
    @Override
    public AbsRequestBuilder<A, R> withSession() {
        mRequest.setNeedSession(true);
        return this;
    }

    /**
     * Until this is called the method stays null, and subscribe hands that value to reqMethod as
     * it is.
     */
    @Override
    public AbsRequestBuilder<A, R> useMethod(MethodEnum method) {
        this.method = method;
        return this;
    }


    @Override
    public void subscribe(SingleEmitter<Response<R>> emitter) throws Exception {
        if (mUseLocalCache) {
            // The key is made only once, so it reflects the request as it was at the first
            // subscribe; setters called later don't change it.
            if (mLocalCacheKey == null) {
                mLocalCacheKey = mRequest.toString();
            }
            String value = DDReqLocalDataStore.getLocalData(mLocalCacheKey);
            // A missing or empty value, a parse exception or a null parse result all fall through
            // to the network request below.
            if (!TextUtils.isEmpty(value)) {
                try {
                    Response<R> response = JSON.parseObject(value.getBytes(), mResponseType);
                    if (response != null) {
                        MainLooperHandler.getInstance().post(() -> {
                            if (emitter != null) {
                                emitter.onSuccess(response);
                            }
                        });
                        // Returning here skips the network request entirely for this subscription.
                        return;
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        mBuilder.reqMethod(method);
        mBuilder.setJsonType(JsonTypeEnum.JSON);
        // The finish callback is reposted to the main looper; a null finish event becomes an error
        // rather than a crash.
        mBuilder.addListener((MtopCallback.MtopFinishListener) (mtopFinishEvent, o) -> MainLooperHandler.getInstance().post(() -> {
            if (mtopFinishEvent == null) {
                emitter.onError(new Exception("mtopFinishEvent is null"));
            } else {
                MtopResponse response = mtopFinishEvent.mtopResponse;
                if (response.isApiSuccess()) {
                    try {
                        // The key is set only when the cache flag was on at subscribe, and any
                        // failure while saving is swallowed so it can't block the emission.
                        if (mUseLocalCache && mLocalCacheKey != null) {
                            try {
                                DDReqLocalDataStore.saveLocalData(mLocalCacheKey, new String(response.getBytedata()));
                            } catch (Throwable ignore) {

                            }
                        }
                        // A parse failure lands in the catch below and is emitted as an error.
                        emitter.onSuccess(JSON.parseObject(response.getBytedata(), mResponseType));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                } else {
                    // The message reads as retCode, a colon, retMsg, then the request info, e.g.
                    // "CODE:msg RequestInfo: ... ".
                    emitter.onError(new Exception(response.getRetCode() + ":" + response.getRetMsg() + getRequestInfo()));
                }
            }
        }))
                .asyncRequest();

    }

    private String getRequestInfo() {
        // The leading and trailing spaces let this text follow the return message directly.
        return mRequest == null ? "Request is null" : " RequestInfo: " + mRequest.toString() + " ";
    }

    @Override
    public void cancel() throws Exception {

    }
}
