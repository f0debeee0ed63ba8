/*
 * Privacy settings screen with two entries, a blocked list and a phone-sharing list. Each entry is
 * shown or hidden together with its tip view by a tenant boolean from UserConfigUtil. A click
 * routes through ARouter to the matching page.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.core.utils.UserConfigUtil
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.RouteConst

/**
 * 隐私设置
 */
class PrivacySettingActivity : BaseActionBarActivity<IPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = getString(R.string.common_setting_privacy)
        setTitle(title)

        // 黑名单
        val blockedView = findViewById<View>(R.id.btn_blocked)
        val blockTipView = findViewById<View>(R.id.btn_blocked_tip)
        // The two flags have opposite senses: this one hides the entry when true and defaults to
        // false, while enableShareCellPhone shows its entry when true and defaults to true. With
        // no tenant config, both entries therefore appear.
        val blockFeatureDisable = UserConfigUtil.getTenantBoolean("block_feature_disable", false)
        if (blockFeatureDisable) {
            blockedView.visibility = View.GONE
            blockTipView.visibility = View.GONE
        } else {
            blockedView.visibility = View.VISIBLE
            blockTipView.visibility = View.VISIBLE
        }
        // The listener is attached even when the entry is GONE. A gone view takes no taps, so it
        // only fires when the flag left the entry visible.
        blockedView.setOnClickListener { ARouter.getInstance().build(RouteConst.BLOCKED_LIST).navigation(this) }

        // 是否允许共享手机号, 默认true
        val sharePhoneView = findViewById<View>(R.id.btn_share_phone)
        val sharePhoneTipView = findViewById<View>(R.id.btn_share_phone_tip)
        if (UserConfigUtil.getTenantBoolean("enableShareCellPhone", true)) {
            sharePhoneView.visibility = View.VISIBLE
            sharePhoneTipView.visibility = View.VISIBLE
        } else {
            sharePhoneView.visibility = View.GONE
            sharePhoneTipView.visibility = View.GONE
        }
        sharePhoneView.setOnClickListener { ARouter.getInstance().build(RouteConst.SHARE_PHONE_LIST).navigation(this) }
    }
}
