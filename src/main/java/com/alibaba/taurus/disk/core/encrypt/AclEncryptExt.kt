/*
 * Holds an encryption outcome: a validity flag plus the ACL and the symEncryptFile result bytes,
 * both null when invalid.
 */
package com.alibaba.taurus.disk.core.encrypt

class AclEncryptExt(private val valid: Boolean, val acl: ByteArray?, val cwk: ByteArray?) {

    fun getIsValid(): Boolean {
        return valid
    }

    companion object {
        fun createValid(acl: ByteArray, cwk: ByteArray): AclEncryptExt {
            return AclEncryptExt(true, acl, cwk)
        }

        fun createInvalid(): AclEncryptExt {
            return AclEncryptExt(false, null, null)
        }
    }
}
