/*
 * Encrypts and decrypts files through AclSecretService using the cached dingdisk ACL. encryptFile
 * loads the ACL through AclCacheManager and checks it with parseAcl, falling back to signData when
 * parsing fails. It then calls symEncryptFile and packages the ACL and the returned bytes in an
 * AclEncryptExt. If signData returns -533 or -534, it clears the ACL cache once and retries with a
 * newly created ACL. decryptFile hands those same two byte arrays back to symDecryptFile.
 */
package com.alibaba.taurus.disk.core.encrypt

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import java.io.IOException

object DiskSecretManager {

    const val NOT_ENCRYPT_MARKER = "NOT_ENCRYPT"

    const val DING_DISK_APP_ID = "dingdisk"

    fun isEncrypted(encryptExt: EncryptMeta): Boolean {
        return encryptExt.encrypted
    }

    /**
     * Computed once on first access. Later changes to the secret switch or to service registration
     * are not picked up.
     */
    val dingSecretEnable: Boolean by lazy {
        val secretPhaseGrey = DSecretInterfaceManager.getInstance().isSecretEnabled
        secretPhaseGrey && BundlePlatform.getService(AclSecretService::class.java) != null
    }


    @Throws(IOException::class)
    fun encryptFile(inFilepath: String, outFilepath: String): AclEncryptExt {
        return encryptFileWithRetry(inFilepath, outFilepath, true)
    }

    /**
     * The retry flag is true only on the first call, which bounds the cache-clearing retry to one
     * extra attempt.
     */
    @Throws(IOException::class)
    private fun encryptFileWithRetry(inFilepath: String, outFilepath: String, retry: Boolean): AclEncryptExt {

        val aclSecret = BundlePlatform.getService(AclSecretService::class.java)
        var encryptResult = false

        var encryptedPayload: ByteArray? = null
        var acl = AclCacheManager.loadAcl(LoginManager.getInstance().userId, DING_DISK_APP_ID)
        if (acl == null) {
            return AclEncryptExt.createInvalid()
        } else {
            val parseAclResp = aclSecret!!.parseAcl(acl)
            // A failed parse does not stop encryption: a successful signData still leads to
            // symEncryptFile.
            if (parseAclResp.code != 0) {
                val signResp = aclSecret.signData(acl)
                if (signResp.code == 0) {
                    val encryptFileBoolResp = aclSecret.symEncryptFile(acl, inFilepath, outFilepath, 0)
                    encryptResult = encryptFileBoolResp.code == 0
                    encryptedPayload = encryptFileBoolResp.result
                } else if (signResp.code == -533 || signResp.code == -534) {
                    if (retry) {
                        AclCacheManager.clearCache()
                        return encryptFileWithRetry(inFilepath, outFilepath, false)
                    }
                }
            } else {
                val encryptFileBoolResp = aclSecret.symEncryptFile(acl, inFilepath, outFilepath, 0)
                encryptResult = encryptFileBoolResp.code == 0
                encryptedPayload = encryptFileBoolResp.result
            }
        }
        return if (encryptResult) {
            // Assumes symEncryptFile returns a payload whenever its code is 0. A null payload
            // would throw NullPointerException here.
            AclEncryptExt.createValid(acl, encryptedPayload!!)
        } else {
            AclEncryptExt.createInvalid()
        }
    }

    /**
     * Returns true only for response code 0. A missing service throws NullPointerException instead
     * of returning false.
     */
    fun decryptFile(acl: ByteArray, cwk: ByteArray, inFilepath: String, outFilepath: String): Boolean {

        val aclSecret = BundlePlatform.getService(AclSecretService::class.java)

        val encryptFileBoolResp = aclSecret!!.symDecryptFile(acl, inFilepath, outFilepath, 0, cwk)

        return encryptFileBoolResp.code == 0
    }

}
