package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.IThreadFrameCompareCallback;

/**
 * 丢失线程检测回调接口
 */
public interface ILostThreadDetectCallback extends IThreadFrameCompareCallback {


    /**
     * 检测行为结束时，通知回调处理
     */
    void onBehaviorFinished(BaseLostThreadDetectBehavior behavior);

}
