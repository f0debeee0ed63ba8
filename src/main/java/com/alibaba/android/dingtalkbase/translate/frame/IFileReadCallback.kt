/*
 * Receives each frame's slot index and bytes as FileReadManager delivers them.
 */
package com.alibaba.android.dingtalkbase.translate.frame

interface IFileReadCallback {
    fun onFrameRead(index: Int, fd: ByteArray?)
}
