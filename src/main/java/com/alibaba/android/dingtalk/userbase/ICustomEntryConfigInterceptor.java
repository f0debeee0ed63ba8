/*
 * Single-method hook that receives a CustomEntryConfigObject and returns nothing, so any effect
 * comes from changing that object.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.CustomEntryConfigObject;

public interface ICustomEntryConfigInterceptor {

    /**
     * 自定义控制接口，外部可以修改配置结构体，决定入口展示状态
     **/
    public void intercept(CustomEntryConfigObject customEntryConfigObject);
}
