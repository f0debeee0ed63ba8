/*
 * Builds the encryption meta for a file by processing a previous AES key and IV under the current
 * user's "dingdisk" ACL. On subscription it checks that disk encryption is on, loads the ACL, and
 * makes sure the secret service accepts it. It then processes the key material and emits the
 * result wrapped in a Bullet. Every failing step emits one error and returns early, so at most one
 * value or error is produced.
 */
package com.alibaba.taurus.disk.core.transform

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.encrypt.AclCacheManager
import com.alibaba.taurus.disk.core.encrypt.DiskSecretManager
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.exp.EncryptException
import io.reactivex.Observable

class RxCipherTransform {

  fun transform(preAesKey: ByteArray?, preIv: ByteArray?): Observable<Bullet> {
    return Observable.create<Bullet> {
      try {
        // Without encryption there is no key to transform, so the stream fails with
        // IllegalArgumentException.
        if(!DiskSecretManager.dingSecretEnable) {
          DiskLogger.logWarning("DiskServiceImpl", "Disk is not encrypt, can only transform plain file")
          it.onError(IllegalArgumentException("Disk is not encrypt, can only transform plain file"))
          return@create
        }
        // If the service is absent, the !! throws, and the catch below routes that error to the
        // emitter.
        val clientSecret = BundlePlatform.getService(AclSecretService::class.java)!!
        val acl = AclCacheManager.loadAcl(LoginManager.getInstance().userId, "dingdisk")

        if (acl == null) {
          DiskLogger.logError("ShareToIMMethodHandler", "RxCipherTransform.transform() getAcl failed!")
          it.onError(EncryptException("cipherHeaderTransform failed, getAcl failed"))
          return@create
        } else {
          // 万一头部没初始化，这里再初始化一下
          var response = clientSecret.parseAcl(acl)
          // A non-zero code from parseAcl is not final: signData gets a second chance, and only
          // its own non-zero code aborts.
          if (response.code != 0) {
            response = clientSecret.signData(acl)
            if (response.code != 0) {
              DiskLogger.logError("ShareToIMMethodHandler", "RxCipherTransform.transform() requestKey failed!")
              it.onError(EncryptException("cipherHeaderTransform failed, requestKey failed code = " + response.code))
              return@create
            }
          }
          // The previous key and IV are passed through together with the ACL, and a non-zero code
          // ends the stream with an EncryptException.
          response = clientSecret.processBlock(1, preAesKey, preIv, acl)
          if (response.code == 0) {
            val encryptExt = EncryptMeta.buildH5KMethod(response.result, acl)
            it.onNext(Bullet(encryptExt))
          } else {
            it.onError(EncryptException("cipherHeaderTransform failed, code = " + response.code))
          }
        }
      } catch (ex: Exception) {
        // Catches anything thrown by the service or ACL calls so it reaches the subscriber as an
        // error instead of escaping create.
        it.onErrorSafely(ex)
      }
    }
  }

  /**
   * Single-value carrier for the EncryptMeta emitted by transform.
   */
  class Bullet(val encryptExt: EncryptMeta)
}
