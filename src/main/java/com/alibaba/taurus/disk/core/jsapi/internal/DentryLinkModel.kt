package com.alibaba.taurus.disk.core.jsapi.internal

import com.alibaba.taurus.im.base.model.share.ShareModel

/**
 * Share payload naming a cloud-space entry by space id and dentry id, with a display name and a
 * folder flag for the preview text.
 */
class DentryLinkModel : ShareModel() {
    var spaceId: String? = null
    var dentryId: String? = null
    var name: String? = null
    var isFolder = false
}
