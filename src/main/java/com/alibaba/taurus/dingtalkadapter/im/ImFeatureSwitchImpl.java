/*
 * Overrides three IM feature flags by name and leaves every other flag to the base switch. The
 * do-not-disturb-only-at flag follows whether categories are enabled, while the efficient-mode and
 * voice-call-tip flags are forced off.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.wukong.im.category.CategoryTools;

public class ImFeatureSwitchImpl extends FeatureSwitchInterface {

    @Override
    public boolean isFeatureOpen(String featureName) {
        if (TextUtils.equals(featureName, "f_im_not_disturb_only_at")) {
            return CategoryTools.isCategoryEnabled();
        } else if (TextUtils.equals(featureName, "f_im_efficient_mode_v2")) {
            // 消息列表组件隐藏高效模式
            return false;
        } else if  (TextUtils.equals(featureName, "f_im_voip_not_connect_tip_show")) {
            //隐藏语音异常状态提示
            return false;
        }
        return super.isFeatureOpen(featureName);
    }

    @Override
    public boolean isFeatureOpen(String featureName, boolean isCorp) {
        // The corp-aware overload applies none of the name overrides above.
        return super.isFeatureOpen(featureName, isCorp);
    }

}
