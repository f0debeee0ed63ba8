/*
 * Turns tenant configuration into settings rows. loadAction reads a JSON action description from
 * ConfigService, falling back to a string resource of the same name, and parses it into a
 * JsonAction. createTextAction wraps that result in an EpTextAction whose visibility, text and
 * click behaviour come from the parsed fields. createItem then builds a SettingItemView for an
 * EpAction, choosing a toggle row or a navigation row by the action's type.
 */
package com.alibaba.taurus.user.kit.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.alibaba.android.dingtalk.extension.action.EpAction
import com.alibaba.android.dingtalk.extension.action.EpSwitchAction
import com.alibaba.android.dingtalk.extension.action.EpTextAction
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.web.service.WebService

object EpActionUtils {

    /**
     * Returns null when both the config value and the fallback resource are empty, or when parsing
     * throws. For example, an actionId with no string resource and no tenant_config entry gives a
     * fallback of "", the lookup returns "", and no parse is attempted.
     */
    fun loadAction(context: Context, actionId: String): JsonAction? {
        var jsonAction: JsonAction? = null
        val fallback = ResourceUtils.getString(context, actionId)
        // A missing ConfigService is treated as an empty string, so the method then returns null.
        val actionJson = BundlePlatform.getService(ConfigService::class.java)?.getStringConfigWithFallback("tenant_config", actionId, fallback) ?: ""
        if (!TextUtils.isEmpty(actionJson)) {
            try {
                jsonAction = JSON.parseObject(actionJson, JsonAction::class.java)
            } catch (e: Exception) {
                // malformed JSON yields no action
            }
        }
        return jsonAction
    }

    /**
     * 配置文本扩展action
     */
    fun createTextAction(context: Context, actionId: String): EpTextAction? {
        // The action is loaded once, and the overrides read this captured result. Later config
        // changes are not seen. With no action configured, null is returned, as
        // com.alibaba.taurus.external.EpActionUtils does, so a caller keeps its own defaults.
        val jsonAction = loadAction(context, actionId) ?: return null
        return object : EpTextAction() {
            override fun getVisible(): Boolean {
                return jsonAction.visible
            }

            override fun getOnClickListener(): View.OnClickListener? {
                // 默认点击跳转跳转url中配置的地址
                if (!TextUtils.isEmpty(jsonAction.url)) {
                    // A new listener is built on every call. It opens jsonAction.url through
                    // WebService and does nothing when that service is not registered.
                    return View.OnClickListener {
                        BundlePlatform.getService(WebService::class.java)?.finishPageLegacy(context, jsonAction.url)
                    }
                }
                return null
            }

            override fun getText(): String {
                return jsonAction.text
            }
        }
    }

    fun createItem(context: Context, action: EpAction): SettingItemView {
        // EpSwitchAction is tested first. An action of neither type gets a bare SettingItemView
        // with no title and no listeners.
        return if (action is EpSwitchAction) {
            createSwitchItem(context, action)
        } else if (action is EpTextAction) {
            createNavigateItem(context, action)
        } else {
            SettingItemView(context)
        }
    }

    /**
     * 创建普通跳转项
     */
    private fun createNavigateItem(context: Context, action: EpTextAction): SettingItemView {
        val item = SettingItemView(context)
        // 56dp
        item.minimumHeight = AndroidUtil.dpToPx(context, 56.0f)
        item.gravity = Gravity.CENTER_VERTICAL
        item.setTextTitlePrimary(action.text)
        if (action.onClickListener != null) {
            // The action's listener is read again at click time rather than captured, so each
            // click uses whatever the action returns then.
            item.setOnClickListener { v -> action.onClickListener?.onClick(v) }
        }
        return item
    }

    private fun createSwitchItem(context: Context, action: EpSwitchAction): SettingItemView {
        val item = SettingItemView(context)
        // 56dp
        item.minimumHeight = AndroidUtil.dpToPx(context, 56.0f)
        item.gravity = Gravity.CENTER_VERTICAL
        item.setTextTitlePrimary(action.text)
        item.setRightArrowVisible(false)
        item.setBtnToggleVisible(true)
        // The initial checked state is set before any listener is attached to the item, so setting
        // it cannot reach the action's onCheckedChangeListener.
        item.setBtnChecked(action.isChecked)
        if (action.onCheckedChangeListener != null) {
            item.setBtnOnCheckedChangeListener { buttonView, isChecked ->
                action.onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
        }
        // The switch's click listener is separate from its checked-change listener, and each one
        // is attached only when the action provides it.
        if (action.switchOnClickListener != null) {
            item.setBtnOnClickListener { v -> action.switchOnClickListener?.onClick(v) }
        }
        return item
    }
}
