package com.alibaba.dingtalk.sharebase;

import android.content.Context;

import com.alibaba.laiwang.tide.share.business.BaseShareUnit;
import com.alibaba.laiwang.tide.share.business.ShareInfo;

/**
 * Android自定义分享
 */
public abstract class ICustomShareAction {
    /**
     * @param shareUnit 平台定义的 ShareUnit
     * @param shareInfo 分享信息
     */
    public void onShare(Context context, BaseShareUnit shareUnit, ShareInfo shareInfo) {}
}
