/*
 * Builds settings actions and their row views. createTextAction reads a JSON action from a string
 * resource, lets a tenant_config value from ConfigService replace it, and wraps the parsed
 * JsonAction in an EpTextAction. createItemView turns an action into a SettingItemView, choosing a
 * toggle row for switch actions and a navigation row for text actions. Row listeners look up the
 * action's current listener at event time instead of keeping the one present when the row was
 * built.
 */
package com.alibaba.taurus.external

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import com.alibaba.android.dingtalk.extension.action.EpAction
import com.alibaba.android.dingtalk.extension.action.EpSwitchAction
import com.alibaba.android.dingtalk.extension.action.EpTextAction
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.account.kit.utils.JsonAction
import com.alibaba.taurus.account.kit.utils.ResourceUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.web.service.WebService

object EpActionUtils {
    fun createTextAction(context: Activity, actionId: String): EpTextAction? {
        // The string resource keyed by actionId is the default JSON.
        val originJson = ResourceUtils.getString(context, actionId)
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // When ConfigService is missing or returns null, the resource string is used.
        val json =
            configService?.getStringConfigWithFallback("tenant_config", actionId, originJson) ?: originJson
        // Returns null for a null or empty JSON string, so callers must handle a missing action.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        try {
            // A parse failure, or an exception while building the wrapper, returns null through
            // the catch below.
            val action = JSON.parseObject(json, JsonAction::class.java)
            // Each getter reads the parsed action, so visibility, text and url come from the JSON.
            return object : EpTextAction() {
                override fun getVisible(): Boolean {
                    return action.visible
                }

                override fun getOnClickListener(): View.OnClickListener? {
                    // A click listener exists only when the url is non-empty; a click asks
                    // WebService to finish the page with that url, and does nothing if the service
                    // is missing.
                    if (!TextUtils.isEmpty(action.url)) {
                        return object : View.OnClickListener {
                            public override fun onClick(v: View) {
                                val webService =
                                    BundlePlatform.getService(WebService::class.java)
                                webService?.finishPage(context, action.url)
                            }
                        }
                    }
                    return null
                }

                override fun getText(): String {
                    return action.text
                }
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * EpSwitchAction is checked first, so an action matching both types gets a toggle row. Any
     * other action type gets a plain SettingItemView with no title or listener.
     */
    fun createItemView(context: Context, action: EpAction): SettingItemView {
        if (action is EpSwitchAction) {
            return createSwitchItem(context, action)
        } else if (action is EpTextAction) {
            return createNavigateItem(context, action)
        } else {
            return SettingItemView(context)
        }
    }

    private fun createNavigateItem(context: Context, action: EpTextAction): SettingItemView {
        val itemView = SettingItemView(context)
        // 56 dp minimum height, vertically centred, titled with the action's text.
        itemView.setMinimumHeight(AndroidUtil.dpToPx(context, 56f))
        itemView.setGravity(Gravity.CENTER_VERTICAL)
        itemView.setTextTitlePrimary(action.getText())
        // The row gets a listener only if the action has one when the row is built. The wrapper
        // then fetches the listener again on each click.
        if (action.getOnClickListener() != null) {
            itemView.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    val onClickListener = action.getOnClickListener()
                    onClickListener?.onClick(v)
                }
            })
        }
        return itemView
    }

    private fun createSwitchItem(context: Context, action: EpSwitchAction): SettingItemView {
        val itemView = SettingItemView(context)
        itemView.setMinimumHeight(AndroidUtil.dpToPx(context, 56f))
        itemView.setGravity(Gravity.CENTER_VERTICAL)
        itemView.setTextTitlePrimary(action.getText())
        // Switch rows hide the right arrow and show a toggle set to the action's current checked
        // state.
        itemView.setRightArrowVisible(false)
        itemView.setBtnToggleVisible(true)
        itemView.setBtnChecked(action.isChecked())
        // Checked changes and clicks on the toggle are forwarded to the listeners the action
        // returns at that moment. Each is registered only if the action returns a listener when
        // the row is built.
        if (action.getOnCheckedChangeListener() != null) {
            itemView.setBtnOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val onCheckedChangeListener = action.getOnCheckedChangeListener()
                    onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
                }
            })
        }
        if (action.getSwitchOnClickListener() != null) {
            itemView.setBtnOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    val switchOnClickListener = action.getSwitchOnClickListener()
                    switchOnClickListener?.onClick(v)
                }
            })
        }
        return itemView
    }
}
