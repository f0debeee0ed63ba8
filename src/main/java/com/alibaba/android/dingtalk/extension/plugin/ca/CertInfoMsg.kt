/*
 * Mutable strings, all empty by default, delivered by getCertInfo's callback.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

@Deprecated("")
class CertInfoMsg {
    var name = ""
    var phone = ""
    var idCard = ""
    var verifyType = ""
    var certificate = ""
}
