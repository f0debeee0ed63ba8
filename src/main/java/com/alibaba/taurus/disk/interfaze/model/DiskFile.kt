/*
 * Represents a disk file whose encryption metadata is parsed lazily from the extra JSON string
 * inherited from BaseDiskItem. Reading encrypted first forces encryptMeta, which calls
 * jsonStringToEncryptMeta once. Equality and hashing use only the id.
 */
package com.alibaba.taurus.disk.interfaze.model

import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta

class DiskFile: BaseDiskItem() {

    /**
     * Cached on first read, so extra must already hold its final value before encrypted or
     * encryptMeta is accessed.
     */
    val encrypted: Boolean by lazy {
        encryptMeta.encrypted
    }

    var contentType: String = ""

    var mediaId: String = ""

    val encryptMeta: EncryptMeta by lazy {
        jsonStringToEncryptMeta(this.extra)
    }

    var extension: String = ""

    /**
     * An empty string, the NOT_ENCRYPT marker, or JSON in which acl or cwk is missing or empty all
     * yield a no-encryption meta. For example, a string with acl set but cwk empty returns at the
     * second check.
     */
    private fun jsonStringToEncryptMeta(eStr: String): EncryptMeta {
        if (eStr.isEmpty() || NOT_ENCRYPT_KEY == eStr) {
            return EncryptMeta.buildNoEncryptMeta()
        }

        val meta = JSON.parseObject(eStr)
        val acl = meta.getString("acl") ?: ""
        val cwk = meta.getString("cwk") ?: ""

        if (acl.isEmpty() || cwk.isEmpty()) {
            return EncryptMeta.buildNoEncryptMeta()
        }

        // Without an "encrypted" flag the meta is built from the raw cwk and acl keys
        return if (null == meta.getBoolean("encrypted")) {
            // Both keys are expected as Base64 text without line wrapping and are decoded to raw
            // bytes.
            EncryptMeta.buildH5KMethod(Base64.decode(cwk, Base64.NO_WRAP), Base64.decode(acl, Base64.NO_WRAP))
        } else {
            // When encrypted is present, whether true or false, fastjson maps the whole string
            // onto EncryptMeta.
            JSON.parseObject(eStr, EncryptMeta::class.java)
        }
    }

    /**
     * Files with the same id are equal whatever their other fields, and a DiskFile never equals a
     * DiskFolder.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is DiskFile) {
            return false
        }
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
