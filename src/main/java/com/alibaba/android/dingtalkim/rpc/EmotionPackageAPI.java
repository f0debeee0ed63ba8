package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.EmotionPackageBannerObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageDetailObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageListObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.GetOrgEmotionPackageReqModel;
import com.alibaba.android.dingtalkim.models.OrgEmotionPackageObject;

import java.util.List;

/**
 * 表情商店API提供列表下载能力
 */

public interface EmotionPackageAPI {
    /**
     * 获取表情包列表
     */
    void getEmotionPackageList(long emotionPackageId, ApiEventListener<EmotionPackageListObject> listener);

    /**
     * 获取表情详情
     */
    void getEmotionPackageDetail(long emotionPackageId, ApiEventListener<EmotionPackageDetailObject> listener);

    /**
     * 购买表情包
     */
    void purchaseEmotionPackage(long emotionPackageId, ApiEventListener<Void> listener);

    /**
     * 获取表情包购买记录
     */
    void getEmotionPackagePurchaseHistory(ApiEventListener<List<EmotionPackageObject>> listener);

    /**
     * 获取表情包banner
     */
    void getEmotionPackageBanners(ApiEventListener<List<EmotionPackageBannerObject>> listener);

    /**
     * get org emotion packages
     */
    void getOrgEmotionPackages(GetOrgEmotionPackageReqModel reqModel, ApiEventListener<List<OrgEmotionPackageObject>> listener);

}
