package com.alibaba.android.taurus.extension.open.auth.model;

import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 开放平台public Openapi权限数据结构
 */

public class ApiAuthResponse implements Serializable {

    /**
     * jsapi权限列表
     */
    public List<ApiAuthInfo> jsApi;

    /**
     * native api权限列表
     */
    public List<ApiAuthInfo> nativeApi;


}
