package com.alibaba.taurus.share.interfaze

/**
 * Base of the share services: sharing to a given app, or through the system share sheet.
 */
interface ShareService
