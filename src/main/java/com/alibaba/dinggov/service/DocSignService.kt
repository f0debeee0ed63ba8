package com.alibaba.dinggov.service

import android.content.Context
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.dinggov.docsigninterface.model.DocSignParamModel
import com.alibaba.android.component.docsign.model.DocSignResultModel
import com.alibaba.dinggov.docsigninterface.model.RealmSubscribeParamModel
import com.alibaba.android.component.docsign.model.RealmSubscribeResultModel
import com.alibaba.dinggov.docsigninterface.model.RealmUnsubscribeParamModel
import com.alibaba.android.component.docsign.model.RealmUnsubscribeResultModel

/**
 * 电子文件签署服务
 *
 */
interface DocSignService {
    /**
     * 保存配置项
     * @param key 配置项名称
     * @param value 配置项值
     */
     fun saveSetting(key: String, value: String) {

    }
    /**
     * The default body does nothing, so the listener is never called unless an implementation
     * overrides this.
     */
    fun subscribeRealm(
        context: Context,
        paramModel: RealmSubscribeParamModel,
        listener: ApiEventListener<RealmSubscribeResultModel>
    ){

    }
    /**
     * The default is a no-op, and the listener gets no callback.
     */
    fun unsubscribeRealm(
        context: Context,
        paramModel: RealmUnsubscribeParamModel,
        listener: ApiEventListener<RealmUnsubscribeResultModel>
    ){

    }
    /**
     * The default is empty, so signing does nothing unless an implementation overrides it.
     */
    fun signDocument(
        context: Context,
        paramModel: DocSignParamModel,
        listener: ApiEventListener<DocSignResultModel>
    ){

    }
}
