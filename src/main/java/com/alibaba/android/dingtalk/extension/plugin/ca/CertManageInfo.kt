/*
 * Per-action certificate management flags; each defaults to true, so all actions stay enabled
 * unless cleared.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

@Deprecated("")
class CertManageInfo {
    var certCreate: Boolean = true
    var certUpdate: Boolean = true
    var certDelete: Boolean = true
    var certQuery: Boolean = true
    var certSign: Boolean = true
    var certRevoke: Boolean = true
    var certDownload: Boolean = true
}
