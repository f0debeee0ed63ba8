/*
 * A debug screen for the light-app runtime. It pre-fills a URL field and shows the plugin cache
 * time, read from shared preferences with LightAppManager.pluginCacheTime as the default. A button
 * saves an edited cache time back to shared preferences. onNavigateToCommon opens the typed URL in
 * a common web view. On create, it also renders a test mini widget from bundled asset files into
 * the card container. Both the web view and the widget are reached through
 * LightAppRuntimeReverseInterface.getInterfaceImpl().
 */
package com.alibaba.taurus.lightapp.test

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.dingtalk.runtimebase.models.WidgetInfo
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.lightapp.LightAppInterfaceManager
import com.alibaba.taurus.lightapp.LightAppManager
import com.alibaba.taurus.lightapp.impl.R
import com.alibaba.taurus.lightapp.utils.LightAppUtils
import dingtalk.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref

class TestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taurus_lightapp_test)
        // Runs before showMiniWidget and before any navigation, since both go through
        // LightAppRuntimeReverseInterface.getInterfaceImpl().
        LightAppInterfaceManager.initLightAppInterface()

        findViewById<EditText>(R.id.input)?.setText("http://service.spiritsoft.cn/ua.html")

        //debug时方便调试卡片更新间隔，实时读取sp里的时间
        val cacheTime = NXResourceSharedPref.getLong("debug_lightapp_plugin_cache_time", LightAppManager.pluginCacheTime)
        // Shows the stored debug override, or LightAppManager.pluginCacheTime when none has
        // been saved.
        findViewById<EditText>(R.id.card_update_time)?.setText(cacheTime.toString())

        // The text must parse as a Long: "3000" is stored, while "", "3s" or "abc" throw and show
        // the failure toast. If the field is missing, the text becomes "null", which also fails.
        findViewById<Button>(R.id.time_update_btn)?.setOnClickListener {
            try{
                val updateTimeEt = findViewById<EditText>(R.id.card_update_time)
                NXResourceSharedPref.putLong("debug_lightapp_plugin_cache_time", updateTimeEt?.text.toString().toLong())
                ToastUtil.show(this,"更新成功")
            } catch (ex: Exception) {
                ToastUtil.show(this,"更新失败")
            }

        }

        showMiniWidget()
    }

    /**
     * Sends the typed text under the "url" key. The view argument is not read.
     */
    fun onNavigateToCommon(view: View) {
        val params = Bundle()
        val et = findViewById<EditText>(R.id.input)
        params?.putString("url", et?.text.toString())
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, params);
    }

    /**
     * Both assets come through readJsFile, which returns an empty string when a file cannot be
     * read. The widget is requested with renderMode "dx" and is filled with the parsed WidgetInfo
     * and data object before its view is taken.
     */
    private fun showMiniWidget() {
        val widgetInfoStr = LightAppUtils.readJsFile("widget_info_test")
        val widgetDataStr = LightAppUtils.readJsFile("card_data_test")
        val options = Bundle()
        options.putString("renderMode", "dx")
        val miniWidgetProxy = LightAppRuntimeReverseInterface.getInterfaceImpl()
            .getMiniWidgetInstance(this, options)

        miniWidgetProxy.update(JSON.parseObject(widgetInfoStr, WidgetInfo::class.java), JSON.parseObject(widgetDataStr))

        val jsCardView = miniWidgetProxy.getView()
        if (jsCardView != null) {
            try {
                val parent = jsCardView.getParent()
                // Android's addView throws if the child already has a parent, so the view is
                // detached first. Any failure while attaching is swallowed and leaves the
                // container empty.
                if (parent != null) {
                    (parent as ViewGroup).removeView(jsCardView)
                }
                findViewById<LinearLayout>(R.id.card_container)?.addView(jsCardView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } catch (e: Exception) {
            }
        }
    }
}
