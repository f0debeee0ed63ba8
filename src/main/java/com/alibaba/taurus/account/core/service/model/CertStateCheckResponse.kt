package com.alibaba.taurus.account.core.service.model

/**
 * Answer of /rpc/oauth/certStateCheck.json: status starts at 0 and certStatus (the certificate's
 * state on the server) starts as an empty string.
 */
class CertStateCheckResponse {
    var status = 0
    var certStatus = ""
}
