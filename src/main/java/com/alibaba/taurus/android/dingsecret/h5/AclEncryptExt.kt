/*
 * Carries the outcome of an H5K encryption. isValid and code report the result, while acl, cwk
 * and, for byte sources, encryptedBytes feed the encryption metadata. The success factories fix
 * the code at 0, and failure leaves every payload null.
 */
package com.alibaba.taurus.android.dingsecret.h5

class AclEncryptExt(
    val isValid: Boolean,
    val code: Int,
    /** 成功时不为空 */
    val acl: ByteArray?,
    /**
     * 无论是 ByteSource 还是 FileSource, 使用 h5k 方式加密成功时都不为空
     */
    val cwk: ByteArray?,
    /**
     * ByteSource 时给出. FileSource 时为空, 数据直接写到目标文件.
     */
    val encryptedBytes: ByteArray?
) {

  companion object {
    const val VERSION = 1

    fun success(acl: ByteArray, cwk: ByteArray): AclEncryptExt =
        AclEncryptExt(true, 0, acl, cwk, null)

    fun successWithEncrypted(
        acl: ByteArray,
        cwk: ByteArray,
        encryptedBytes: ByteArray
    ): AclEncryptExt = AclEncryptExt(true, 0, acl, cwk, encryptedBytes)

    fun failure(code: Int): AclEncryptExt = AclEncryptExt(false, code, null, null, null)
  }
}
