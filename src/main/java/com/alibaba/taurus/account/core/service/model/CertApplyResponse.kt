/*
 * Certificate application result: a status plus key, session-key and p7b strings, empty by
 * default.
 */
package com.alibaba.taurus.account.core.service.model

class CertApplyResponse {
    var status = 0
    var key = ""
    var sessionKeyAlg = ""
    var doubleEncryptedSessionKey = ""
    var doubleEncryptedPrivateKey = ""
    var sessionKeyPad = ""
    var p7b = ""
    var doubleP7b = ""
}
