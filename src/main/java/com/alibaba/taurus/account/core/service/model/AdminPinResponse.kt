/*
 * Holds a numeric status and an admin PIN string, defaulting to 0 and empty.
 */
package com.alibaba.taurus.account.core.service.model

class AdminPinResponse {
    var status = 0
    var adminPin: String = ""
}
