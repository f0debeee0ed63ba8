/*
 * Holds one shared constant, the key string for preview.
 */
package com.alibaba.taurus.cdocuments.api

object CDocumentsConstants{

    /**
     * 预览用的key
     */
    @JvmField
    val PREVIEW_KEY = "cdocuments_key_preivew"

}
