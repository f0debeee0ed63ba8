package com.alibaba.taurus.ca.interfaze.model

import java.math.BigInteger
import java.util.Date

/**
 * 证书信息类（CA封装）
 * 用于存储证书相关信息
 */
class CertInfo {
    /**
     * 证书颁发者
     */
    var issuer: String = ""
    
    /**
     * 证书主题
     */
    var subject: String = ""
    
    /**
     * 证书序列号
     */
    var serialNumber: BigInteger = BigInteger("0")
    
    /**
     * 签名算法
     */
    var signAlgorithm: String = ""
    
    /**
     * 证书有效期开始时间
     */
    var validFrom: Date = Date()
    
    /**
     * 证书有效期结束时间
     */
    var validTo: Date = Date()
    
    /**
     * 证书所有者
     */
    var ownerName: String = ""
    
    /**
     * 证书所有者ID
     */
    var ownerId: String = ""
    
    /**
     * 证书版本
     */
    var certVersion: Int = 0
    
    /**
     * 公钥
     */
    var publicKey: String = ""
    
    /**
     * 证书类型
     */
    var certType: String = ""
    
    /**
     * 证书状态
     */
    var status: String = ""
    
    /**
     * 证书别名
     */
    var certAlias: String = ""
}
