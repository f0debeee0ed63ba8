/*
 * Loads a chat's navigation bar config from the scene data layer, keyed by conversation id, and
 * passes the result or the error to a wukong Callback. The query uses the nav-bar converter and
 * scene type. Unlike the template queries in ChatTemplate, it sets no strategy of its own.
 * ChatTemplate.queryNavBarByTemplate calls it when a template's nav bar is marked customizable.
 */
package com.alibaba.android.dingtalkim.chat.template

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.android.dingtalkim.chat.template.converter.ChatNavBarConverter
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils

/**
 * 数据动态化的一些能力
 *
 * 基于Scene的获取能力
 */
object ChatCustomizableAbility {
    private val TAG = "ChatCustomizableAbility"

    /**
     * 加载动态化的导航条数据
     *
     * 通过场景数据接口获取数据
     *
     * @param cid        会话id
     * @param callback   回调
     */
    fun loadCustomizableNavBar(cid: String?, callback: Callback<NavBarConfigObj>) {
        IMTraceUtils.trace(TAG, "loadCustomizableNavBar , cid=$cid")
        //cid可能为空
        if (cid == null) {
            CallbackUtils.onException(callback, "101002", "loadCustomizableNavBar cid is null")
            return
        }

        val query: SceneContextQuery<NavBarConfigObj> = SceneContextQuery()
        query.setConverter(ChatNavBarConverter)
        query.setSceneType(SceneContextType.CHAT_NAV_BAR)
        query.setSceneId(cid)

        // The inner callback is the datasource Callback type, not wukong's. It unwraps the
        // SceneContextObjectWrapper so callers see only the NavBarConfigObj, and a null wrapper
        // becomes a null success value.
        SceneContextManager.getInstance().fetchScene(query, object : com.alibaba.android.dingtalkim.datasource.Callback<SceneContextObjectWrapper<NavBarConfigObj>?> {
            override fun onSuccess(value: SceneContextObjectWrapper<NavBarConfigObj>?) {
                CallbackUtils.onSuccess(callback, value?.contextData)
            }

            override fun onException(code: String?, reason: String?) {
                // Errors are traced, then forwarded with their code and reason unchanged.
                IMTraceUtils.trace(TAG, "loadCustomizableNavBar exp, code=$code, reason=$reason")
                CallbackUtils.onException(callback, code, reason)
            }
        })
    }
}
