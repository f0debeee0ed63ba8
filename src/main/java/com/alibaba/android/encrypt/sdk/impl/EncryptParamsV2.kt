/*
 * Pairs a cid with a mutable cwk byte array; the base always receives 0.
 */
package com.alibaba.android.encrypt.sdk.impl

import com.alibaba.android.encrypt.sdk.EncryptParams

class EncryptParamsV2(cid: String?, var cwk: ByteArray?) : EncryptParams(0, cid) {
}
