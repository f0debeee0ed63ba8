/*
 * signData result pairing a signature with its data; both default empty.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca.model

@Deprecated("")
class CASignData {
    /**
     * 签名信息
     */
    var signature = ""

    /**
     * 被签名的原始数据
     */
    var signedData = ""
}
