/*
 * Returned by getEncryptExtra; each of its four strings may be null.
 */
package com.alibaba.taurus.im.base.model.message

data class MessageEncryptExtra(
    val cid: String?,
    val mid: String?,
    val cwk: String?,
    val encryptMeta: String?
)
