package com.alibaba.taurus.ca.interfaze

import android.content.Context
import android.os.Bundle

import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack
import com.alibaba.taurus.ca.interfaze.model.CASignData

/**
 * 通用CA服务接口
 * 定义了CA相关的基本操作方法
 */
public abstract class TaurusCommonCAService {

    /**
     * 初始化CA服务
     *
     * @param context 上下文
     * @param callback 回调函数
     * @param extra 额外参数
     */
    public open fun initService(context: Context, callback: CaBaseCallBack<Boolean>, extra: Bundle) {
        // Default reports success at once, on the caller's thread, so a subclass with no setup
        // step is ready after this call.
        callback.success(true)
    }

    /**
     * 刷新证书
     *
     * @param context 上下文
     * @param phone 手机号
     * @param certCallback 证书回调
     */
    public abstract fun refreshCert(context: Context?, phone: String?, certCallback: CaBaseCallBack<Boolean>?)
    
    /**
     * 登录证书
     *
     * @param context 上下文
     * @param password 密码
     * @param certCallback 证书回调
     */
    public abstract fun loginCert(context: Context?, password: String?, certCallback: CaBaseCallBack<Boolean>?)
    
    /**
     * 检查密码
     *
     * @param context 上下文
     * @param pwd 密码
     * @param callback 证书回调
     */
    public open fun checkPassword(context: Context, pwd: String, callback: CaBaseCallBack<Boolean>) {
        // Default always rejects the password; a subclass that supports password checks must
        // override this.
        callback.success(false)
    }
    
    /**
     * 解锁证书
     *
     * @param context 上下文
     * @param password 密码
     * @param certCallback 证书回调
     */
    public abstract fun unlockCert(context: Context?, password: String?, certCallback: CaBaseCallBack<Boolean>?)
    
    /**
     * 重置密码
     *
     * @param context 上下文
     * @param pwd 密码
     * @param callback 证书回调
     */
    public open fun resetPassword(context: Context, pwd: String, callback: CaBaseCallBack<Boolean>) {
        // Default reports false without touching any password.
        callback.success(false)
    }
    
    /**
     * 获取证书信息
     *
     * @param context 上下文
     * @param certCallback 证书回调
     */
    public abstract fun getCertInfo(context: Context?, certCallback: CaBaseCallBack<CertInfoMsg>?)
    
    /**
     * 验证证书密码
     *
     * @param context 上下文
     * @param password 密码
     * @param certData 证书数据
     * @param certCallback 证书回调
     */
    public abstract fun verifyCertPassword(context: Context?, password: String?, certData: String?, certCallback: CaBaseCallBack<Boolean>?)
    
    /**
     * 签名数据
     *
     * @param context 上下文
     * @param pwd 密码
     * @param date 日期
     * @param callback 证书回调
     */
    public open fun signData(context: Context, pwd: String, date: String, callback: CaBaseCallBack<CASignData>) {
        // Default reports success with an empty CASignData, both fields empty strings, so callers
        // must check the fields to tell a real signature apart.
        callback.success(CASignData())
    }
    
    /**
     * 签名文件
     *
     * @param context 上下文
     * @param fileTitle 文件标题
     * @param filePath 文件路径
     * @param savePath 保存路径
     * @param type 类型
     * @param extra 额外参数
     * @param callback 证书回调
     */
    public open fun signFile(context: Context, fileTitle: String, filePath: String, savePath: String, 
                            type: String, extra: Bundle, callback: CaBaseCallBack<Boolean>) {
        // Default reports false and writes nothing to savePath.
        callback.success(false)
    }
    
    /**
     * 带选项签名文件
     *
     * @param context 上下文
     * @param fileMd5 文件MD5
     * @param fileType 文件类型
     * @param extras 额外参数
     * @param certCallback 证书回调
     */
    public abstract fun signFileWithOptions(context: Context?, fileMd5: String?, fileType: String?, 
                                          extras: Bundle?, certCallback: CaBaseCallBack<Boolean>?)
    
    /**
     * 获取CA版本
     *
     * @param context 上下文
     * @param callback 证书回调
     */
    public open fun getCaVersion(context: Context, callback: CaBaseCallBack<String>) {
        // Default version string for subclasses that do not override this is "1".
        callback.success("1")
    }
    
    /**
     * 检查CA是否可用
     *
     * @param context 上下文
     * @param callback 证书回调
     */
    public open fun checkCaAvailable(context: Context, callback: CaBaseCallBack<Boolean>) {
        // Default reports false, so a subclass that does not override this is seen as unavailable.
        callback.success(false)
    }
    
    /**
     * 获取证书序列号
     *
     * @param context 上下文
     * @param certCallback 证书回调
     */
    public abstract fun getCertSerialNo(context: Context?, certCallback: CaBaseCallBack<String>?)
    
    /**
     * 获取证书管理信息
     * 
     * @param context 上下文
     * @return 证书管理信息对象
     */
    public open fun getCertManageInfo(context: Context): CertManageInfo {
        // Default returns a fresh CertManageInfo with every capability flag true.
        return CertManageInfo()
    }
}
