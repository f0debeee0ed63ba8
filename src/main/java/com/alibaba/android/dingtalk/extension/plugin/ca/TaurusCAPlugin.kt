/*
 * Declares the certificate plugin contract, registered under the name taurus_ca_plugin with cache
 * type CACHE. Results go to a CaBaseCallBack rather than a return value, except getCertManageInfo,
 * which returns directly. Seven operations are abstract and must be implemented by a subclass; the
 * rest are open with fixed defaults that call success immediately on the calling thread.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

import android.content.Context
import android.os.Bundle

import com.alibaba.android.dingtalk.extension.plugin.OpenPlugin
import com.alibaba.android.dingtalk.extension.plugin.ca.model.CASignData
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@Deprecated("")
@RegisterPlugin(value = TaurusCAPlugin.PLUGIN_NAME, cacheType = PluginCacheType.CACHE)
abstract class TaurusCAPlugin : OpenPlugin() {

    companion object {
        const val PLUGIN_NAME = "taurus_ca_plugin"
    }

    /**
     * 获取证书信息
     * 成功后返回证书信息
     */
    abstract fun getCertInfo(context: Context, callback: CaBaseCallBack<CertInfoMsg>)

    /**
     * 初始化，安装证书
     */
    abstract fun initCert(context: Context, cert: String, callback: CaBaseCallBack<Boolean>)

    /**
     * 证书申请
     */
    abstract fun applyCert(context: Context, drawInfo: String, authToken: String, extra: Bundle, callback: CaBaseCallBack<Boolean>)

    /**
     * 绑定证书
     */
    abstract fun bindCert(context: Context, sourceKey: String, protectedBind: String, callback: CaBaseCallBack<Boolean>)

    /**
     * 获取证书序列号
     */
    abstract fun getCertSn(context: Context, callback: CaBaseCallBack<String>)

    /**
     * 判断证书是否加锁
     */
    abstract fun checkCertPwd(context: Context, dialogType: String, callback: CaBaseCallBack<Boolean>)

    /**
     * 证书操作，结果通过 callback 返回
     */
    abstract fun handleCert(context: Context, data: String, callback: CaBaseCallBack<Boolean>)

    /**
     * 准备证书
     * 例如，签名前的准备
     */
    open fun prepareCert(context: Context, callback: CaBaseCallBack<Boolean>, extra: Bundle) {
        // Default reports readiness at once, so callers proceed without any preparation step.
        callback.success(true)
    }

    /**
     * CA 解锁
     */
    open fun unlockCert(context: Context, pwd: String, callback: CaBaseCallBack<Boolean>) {
        // Default delivers false through success; no error path is used.
        callback.success(false)
    }

    /**
     * CA 锁定
     */
    open fun lockCert(context: Context, pwd: String, callback: CaBaseCallBack<Boolean>) {
        // Same default as unlockCert: success with false.
        callback.success(false)
    }

    /**
     * CA 签名
     */
    open fun signData(context: Context, pwd: String, date: String, callback: CaBaseCallBack<CASignData>) {
        // Default yields a CASignData whose signature and signedData are both empty strings.
        callback.success(CASignData())
    }

    /**
     * 导出文件到指定路径
     */
    open fun exportFile(context: Context, fileTitle: String, filePath: String, savePath: String, type: String, extra: Bundle, callback: CaBaseCallBack<Boolean>) {
        // Default reports false and exports nothing.
        callback.success(false)
    }

    /**
     * 获取证书类型
     */
    open fun getCertType(context: Context, callback: CaBaseCallBack<String>) {
        // Default certificate type string is "1".
        callback.success("1")
    }

    open fun isCertInstalled(context: Context, callback: CaBaseCallBack<Boolean>) {
        // Default reports no certificate installed.
        callback.success(false)
    }

    /**
     * 获取证书管理功能服务
     */
    open fun getCertManageInfo(context: Context): CertManageInfo {
        // Returns a fresh CertManageInfo on each call, so every management flag is true.
        return CertManageInfo()
    }
}
