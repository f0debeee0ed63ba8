/*
 * Result of a certificate deletion: a numeric status and a certificate-status string.
 */
package com.alibaba.taurus.account.core.service.model

class CertDeleteResponse {
    var status = 0
    var certStatus = ""
}
