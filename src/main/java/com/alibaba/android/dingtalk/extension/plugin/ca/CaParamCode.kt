/*
 * String keys for certificate parameters; each value carries a "ca_" prefix.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

@Deprecated("")
class CaParamCode {
    companion object {
        val name = "ca_name"
        val phone = "ca_phone"
        val idCard = "ca_id_card"
        val verifyType = "ca_verify_type"
    }
}
