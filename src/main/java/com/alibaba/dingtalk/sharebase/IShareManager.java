/*
 * Declares share operations on one manager instance: sharing web content, sharing from JSAPI
 * parameters with a callback Bundle, and closing or cancelling the share box.
 */
package com.alibaba.dingtalk.sharebase;

import android.os.Bundle;

public interface IShareManager {
    /**
     * 处理网页分享
     */
    public abstract void shareWebContent(String title, String content, String url, String imageurl_head);


    /**
     * JSAPI 传递进来的参数
     *
     * @param callback 分享结果回调
     */
    public abstract void shareWithExtras(String params, Bundle callback);

    /**
     * dismiss分享的页面
     */
    public abstract void dismissShareBox();

    /**
     * cancel current share
     */
    public void cancelShare();


    /**
     * Implicitly public and static, as every interface member is.
     */
    interface OnShareDismissListener {
        void onDismiss();
    }

}
