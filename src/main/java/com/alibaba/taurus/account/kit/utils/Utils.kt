/*
 * Small account UI helpers: a localized password rule hint read from remote config, a horizontal
 * shake animation and keyboard dismissal. The helpers share no state.
 */
package com.alibaba.taurus.account.kit.utils

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.model.LanguageModel
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.utils.language.LanguageManager

object Utils {
    private const val TAG = "AccountUtils"
    private const val PWD_RULES_KEY = "mozi_info_uc_pwd_rules"

    /**
     * 密码规则提示
     */
    fun getPswTips(): String {
        // The hint is resolved in order: first the config entry that matches the current language,
        // otherwise the bundled string resource. The resource is also used when the config service
        // is missing or anything throws.
        var pswRound: String
        val configService = BundlePlatform.getService(
            ConfigService::class.java
        )
        if (configService != null) {
            try {
                // The config value is parsed as a JSON array of LanguageModel entries. Each entry
                // is matched by code against the current language code and supplies the text.
                val pswRounds = JSON.parseArray(configService.getStringConfigWithFallback(
                    "app_config",
                    PWD_RULES_KEY,
                    DinggovAppContext.getApplication()
                        .getString(R.string.account_input_password_with_rule)
                ), LanguageModel::class.java)
                // A null current language makes the !! throw, and the catch below turns that into
                // the resource fallback.
                val currentLanguage = LanguageManager.getCurrentLanguageModel()!!
                val lang = pswRounds
                    .firstOrNull{it.code == currentLanguage.languageCode}
                    ?.text
                    ?: DinggovAppContext.getApplication().getString(R.string.account_input_password_with_rule)
                pswRound = lang
            } catch (e: Exception) {
                AccountLogger.logException(TAG, "getPswTips failed!", e)
                pswRound =  DinggovAppContext.getApplication().getString(R.string.account_input_password_with_rule)
            }
        }else{
            pswRound = DinggovAppContext.getApplication().getString(R.string.account_input_password_with_rule)
        }
        return pswRound
    }

    /**
     * 左右抖动
     */
    fun shake(view: View, offset: Int, duration: Long): ObjectAnimator {
        // Keyframes alternate between -offset and +offset and start and end at 0. With offset 10
        // and duration 500, the view is at -10 at 50ms, +10 at 100ms, -10 at 150ms, +10 at 250ms,
        // -10 at 350ms, +10 at 450ms and 0 at 500ms, so the later swings are slower.
        val keyv1 = Keyframe.ofFloat(0f, 0f)
        val keyv2 = Keyframe.ofFloat(.1f, -offset.toFloat())
        val keyv3 = Keyframe.ofFloat(.2f, offset.toFloat())
        val keyv4 = Keyframe.ofFloat(.3f, -offset.toFloat())
        val keyv5 = Keyframe.ofFloat(.5f, offset.toFloat())
        val keyv6 = Keyframe.ofFloat(.7f, -offset.toFloat())
        val keyv7 = Keyframe.ofFloat(.9f, offset.toFloat())
        val keyv8 = Keyframe.ofFloat(1f, 0f)

        val pvhRotation = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            keyv1,
            keyv2,
            keyv3,
            keyv4,
            keyv5,
            keyv6,
            keyv7,
            keyv8
        )
        // The animator is returned without being started, so callers must call start themselves.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(duration)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(view: View) {
        // If the input method service is missing, the call is skipped. Flag 0 asks for no special
        // hide behavior.
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
