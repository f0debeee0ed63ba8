/*
 * Exception carrying a code and a message, built either directly or from a BaseErrorMessage.
 */
package com.alibaba.taurus.disk.core.exp

import com.alibaba.dinggov.foundation.base.BaseErrorMessage

class TaurusNetException(val errorCode: String, val errorMsg: String) : Exception(errorMsg) {
    constructor(error: BaseErrorMessage) : this(error.errorCode, error.errorMsg)
}
