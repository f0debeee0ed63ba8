/*
 * Caller-side form of a download link request, turned into the request model by toRequestParam.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceDownloadUrlRequestParam;

/**
 * wrapper for {@link CSpaceDownloadUrlRequestParam}
 */
public final class CSpaceDownloadUrlRequestParamObject {

    /**
     * 空间Id
     */
    public String spaceId;

    /**
     * 文件Id
     */
    public String dentryId;


    /**
     * 文件链接有效时间 单位: 秒
     */
    public int expireSeconds;

    /**
     * Returns null for null input; otherwise it builds a new request on each call. spaceId is held
     * here as text and converted through ConvertVoUtil.toLong into the long the request expects.
     * dentryId and expireSeconds are copied unchanged.
     */
    public static CSpaceDownloadUrlRequestParam toRequestParam(final CSpaceDownloadUrlRequestParamObject object) {
        if (null == object) {
            return null;
        }
        CSpaceDownloadUrlRequestParam requestParam = new CSpaceDownloadUrlRequestParam();
        requestParam.spaceId = ConvertVoUtil.toLong(object.spaceId);
        requestParam.dentryId = object.dentryId;
        requestParam.expireSeconds = object.expireSeconds;
        return requestParam;
    }
}
