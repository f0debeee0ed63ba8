/*
 * Holds the single original string from a certificate random-number response.
 */
package com.alibaba.taurus.account.core.service.model

class CertRandomNumberResponse {
    var original: String = ""
}
