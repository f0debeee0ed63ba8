/*
 * Plain holder of a notification's title, content, app id and int-keyed extras; extras is created
 * with the object, so it starts empty rather than null.
 */
package com.alibaba.dingtalk.runtimebase.object;

import android.util.SparseArray;

public class LightAppNotificationObject {
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 小程序的 appId
     */
    public String appId;
    /**
     * 小程序的其他信息。
     */
    public SparseArray<Object> extras = new SparseArray<Object>();
}
