/*
 * Declares how callers obtain, change and release the paired "mine" and "recent" mini program list
 * managers. The managers are delivered asynchronously through OnDataChangedListener, either
 * together in a MiniProgMgrs bundle or one at a time. Adding to or removing from either list
 * reports its outcome through OnActionCallback. A bundle is handed back to destroy(MiniProgMgrs),
 * and a manager obtained alone is handed back to destroy(IMiniProgMgr).
 */
package com.alibaba.lightapp.runtime.pull;

import android.app.Activity;

import com.alibaba.android.tangle.sdk.widgets.OnDataChangedListener;

public interface IGlobalMiniProgMgr {

    /**
     * 创建MiniProgMgrs对象
     * @param onDataChangedListener 回调
     */
    void getMiniProgMgrs(Activity activity, OnDataChangedListener<MiniProgMgrs> onDataChangedListener);

    /**
     * 释放资源
     */
    void destroy(MiniProgMgrs mgrs);

    /**
     * 获取"我的"列表；
     */
    void getMineMiniProgMgr(Activity activity, OnDataChangedListener<IMiniProgMgr> onDataChangedListener);

    /**
     * 获取"最近"列表；
     */
    void getRecentMiniProgMgr(Activity activity, OnDataChangedListener<IMiniProgMgr> onDataChangedListener);

    /**
     * 从"最近"列表里删除
     */
    void removeFromRecent(MiniProgramObject obj, OnActionCallback listener);

    /**
     * 从"我的"列表里删除
     */
    void removeFromMine(MiniProgramObject obj, OnActionCallback listener);

    /**
     * 加入"最近"列表中
     */
    void add2Recent(MiniProgramObject obj, OnActionCallback listener);

    /**
     * 加入"我的"列表中
     */
    void add2Mine(MiniProgramObject obj, OnActionCallback listener);

    /**
     * 回收资源
     */
    void destroy(IMiniProgMgr lightAppMgr);

    /**
     * Outcome of an add or remove call; on failure it carries a string error code and a message.
     */
    interface OnActionCallback {
        void onSuccess();

        void onError(String errorCode, String errorMsg);
    }

    /**
     * The constructor takes mine before recent, the reverse of the field order, so positional
     * arguments must follow the constructor.
     */
    class MiniProgMgrs {
        public final IMiniProgMgr recent;
        public final IMiniProgMgr mine;
        /**
         * Opaque caller value that is stored here and never read.
         */
        public final Object mTag;

        public MiniProgMgrs(IMiniProgMgr mine, IMiniProgMgr recent, Object tag) {
            this.recent = recent;
            this.mine = mine;
            this.mTag = tag;
        }
    }
}
