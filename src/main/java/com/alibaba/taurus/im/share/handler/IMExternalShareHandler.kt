/*
 * Marks a share handler as external and adds an external title.
 */
package com.alibaba.taurus.im.share.handler

interface IMExternalShareHandler : IMShareHandler {

    override fun isExternal(): Boolean {
        return true
    }

    fun getExternalTitle(): String?
}
