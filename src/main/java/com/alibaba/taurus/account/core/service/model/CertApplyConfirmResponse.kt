/*
 * Carries the single ca_uid string returned by a certificate-apply confirmation.
 */
package com.alibaba.taurus.account.core.service.model

class CertApplyConfirmResponse {
    var ca_uid: String = ""
}
