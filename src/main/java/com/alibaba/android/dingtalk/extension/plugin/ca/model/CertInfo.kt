/*
 * Mutable certificate description plus owner details; every field has a non-null default, with
 * zero version and serial.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca.model

import java.math.BigInteger
import java.util.Date

@Deprecated("")
class CertInfo {
    var version: Int = 0

    var subject: String = ""
    var issuer: String = ""
    var serialNumber: BigInteger = BigInteger("0")
    var algorithm: String = ""
    /**
     * Both validity dates default to the object's creation time.
     */
    var notBefore: Date = Date()
    var notAfter: Date = Date()

    var ownerName: String = ""
    var ownerId: String = ""
    var publicKey: String = ""
    var email: String = ""
    var organization: String = ""

    var phone: String = ""
}
