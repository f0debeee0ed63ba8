package com.alibaba.taurus.ca.interfaze

/**
 * 证书信息消息类
 * 用于存储证书的各种信息
 */
class CertInfoMsg {
    /**
     * 证书标题
     */
    var title: String = ""
    
    /**
     * 证书消息
     */
    var message: String = ""
    
    /**
     * 证书类型
     */
    var type: String = ""
    
    /**
     * 证书内容
     */
    var content: String = ""
    
    /**
     * 证书详细信息
     */
    var detail: String = ""
}
