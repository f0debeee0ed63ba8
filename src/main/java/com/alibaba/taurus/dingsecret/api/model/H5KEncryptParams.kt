/*
 * Encryption parameters whose method is "H5K" and which carry the caller's appId.
 */
package com.alibaba.taurus.dingsecret.api.model

class H5KEncryptParams(val appId: String) : EncryptParams("H5K")
