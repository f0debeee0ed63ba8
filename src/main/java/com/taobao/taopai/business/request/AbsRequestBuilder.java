package com.taobao.taopai.business.request;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Serves as both the subscribe source and the cancel hook of the Single it creates. Configure it
 * through the chained setters before calling toSingle().
 */
public abstract class AbsRequestBuilder<A, R> implements SingleOnSubscribe<Response<R>>, Cancellable {
    protected boolean mUseLocalCache;

    /**
     * 修改请求的目标
     *
     * @param api     API 全称，
     * @param version API 版本号
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> setTarget(String api, String version);

    /**
     * 修改请求方式
     *
     * @param method 请求方式，MethodEnum.POST、MethodEnum.GET
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> useMethod(MethodEnum method);

    /**
     * SafeCode 不用传
     *
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> withoutECode();

    /**
     * 需要传递 safeCode
     *
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> withECode();

    /**
     * Session 不用传
     *
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> withoutSession();

    /**
     * 需要传递 session
     *
     * @return 请求构造器
     */
    public abstract AbsRequestBuilder<A, R> withSession();

    @Override
    public abstract void subscribe(SingleEmitter<Response<R>> emitter) throws Exception;

    @Override
    public abstract void cancel() throws Exception;

    /**
     * 是否使用本地缓存
     *
     * @return 请求构造器
     */
    public AbsRequestBuilder<A, R> useLocalCache(boolean useCache) {
        // Subclasses read this only when subscribe runs, so it must be set before subscribing.
        this.mUseLocalCache = useCache;
        return this;
    }

    /**
     * 转换到一个 Single 上，支持链式调用
     *
     * @return 返回 Single
     */
    public Single<Response<R>> toSingle() {
        // Every subscription to the returned Single runs subscribe on this same builder instance,
        // so subscriptions share its state.
        return Single.create(this);
    }
}
