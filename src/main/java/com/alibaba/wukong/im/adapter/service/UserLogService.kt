/*
 * Declares a sink for uploading a tagged user log entry with extra fields.
 */
package com.alibaba.wukong.im.adapter.service

interface UserLogService {
    fun uploadUserLog(module: String, event: String, content: String, ext: Map<String, String>)
}
