/*
 * Receives org-id change notifications, and its default body does nothing.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox

interface EncryptBoxStatusListener {

    fun onOrgIdsChanged(orgIdList: List<Long?>) {}
}
