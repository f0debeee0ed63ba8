/*
 * Response model with a success flag, false by default, and a String payload.
 */
package com.alibaba.taurus.disk.core.model

class UpdateAclResponse {

    var success: Boolean = false
    var data: String = ""
}
