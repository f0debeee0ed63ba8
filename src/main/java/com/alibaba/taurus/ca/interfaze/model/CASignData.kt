package com.alibaba.taurus.ca.interfaze.model

/**
 * CA签名数据类
 * 用于存储签名相关的数据
 */
class CASignData {
    /**
     * 签名原始数据
     */
    var signedData: String = ""
    
    /**
     * 签名数据
     */
    var signature: String = ""
}
