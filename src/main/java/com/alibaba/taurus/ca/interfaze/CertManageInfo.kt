package com.alibaba.taurus.ca.interfaze

/**
 * 证书管理信息
 */
class CertManageInfo {
    /**
     * 是否支持签名
     */
    var signEnabled: Boolean = true
    
    /**
     * 是否支持验签
     */
    var verifyEnabled: Boolean = true
    
    /**
     * 是否支持吊销
     */
    var revokeEnabled: Boolean = true
    
    /**
     * 是否支持查看
     */
    var queryEnabled: Boolean = true
    
    /**
     * 是否支持下载
     */
    var downloadEnabled: Boolean = true
    
    /**
     * 是否支持导入
     */
    var importEnabled: Boolean = true
    
    /**
     * 是否支持导出
     */
    var exportEnabled: Boolean = true
}
