/*
 * Extends EncryptParams with the first argument fixed at 0 and keeps cwk as a mutable property.
 */
package com.alibaba.taurus.ding.encrypt

import com.alibaba.android.encrypt.sdk.EncryptParams

class DingEncryptParamsV2(cid:String?, cwk:ByteArray?): EncryptParams(0, cid){
    var cwk:ByteArray? = cwk
}
