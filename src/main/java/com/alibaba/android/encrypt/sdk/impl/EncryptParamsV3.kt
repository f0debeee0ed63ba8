/*
 * Holds encryption parameters in one of two shapes: an EncryptMeta, or a cwk and acl byte pair.
 * Both constructors pass 0 and the cid to the base.
 */
package com.alibaba.android.encrypt.sdk.impl

import com.alibaba.android.encrypt.sdk.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta

class EncryptParamsV3 : EncryptParams {
    var encryptMeta: EncryptMeta? = null
        /**
         * The setters are private, so the constructor that ran fixes these values and leaves the
         * other shape's fields null.
         */
        private set
    var cwk: ByteArray? = null
        private set
    var acl: ByteArray? = null
        private set

    constructor(cid: String?, encryptMeta: EncryptMeta?) : super(0, cid) {
        this.encryptMeta = encryptMeta
    }

    constructor(cid: String?, cwk: ByteArray?, acl: ByteArray?) : super(0, cid) {
        this.cwk = cwk
        this.acl = acl
    }
}
