/*
 * Empty implementation of TaurusCAPlugin: each abstract certificate method it overrides has an
 * empty body, so the callback passed to these methods is never invoked. It keeps a RawConfig set
 * through setRawConfig and hands it back from getRawConfig, and isEmpty reports true to mark it as
 * the empty variant. The open methods it does not override keep the base defaults, which do call
 * success.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

import android.content.Context
import android.os.Bundle

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark

open class `TaurusCAPlugin$$Impl` : TaurusCAPlugin(), RawConfigHolder, EmptyImplMark {
    /**
     * Null until setRawConfig runs; getRawConfig returns whatever was last set, including null.
     */
    private var config: RawConfig? = null
    override fun getCertInfo(context: Context, callback: CaBaseCallBack<CertInfoMsg>) {

    }

    override fun initCert(context: Context, cert: String, callback: CaBaseCallBack<Boolean>) {

    }

    override fun applyCert(context: Context, drawInfo: String, authToken: String, extra: Bundle, callback: CaBaseCallBack<Boolean>) {

    }

    override fun bindCert(context: Context, sourceKey: String, protectedBind: String, callback: CaBaseCallBack<Boolean>) {

    }

    override fun getCertSn(context: Context, callback: CaBaseCallBack<String>) {

    }

    override fun checkCertPwd(context: Context, dialogType: String, callback: CaBaseCallBack<Boolean>) {

    }

    override fun handleCert(context: Context, data: String, callback: CaBaseCallBack<Boolean>) {

    }

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return this.config
    }

    override fun isEmpty(): Boolean {
        return true
    }
}
