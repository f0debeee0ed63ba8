package com.alibaba.taurus.lightapp

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface
import com.alibaba.android.dingtalk.smartwork.idl.model.PhotoCheckModel

/**
 * The app's smart-work (attendance) services for light apps: it keeps the face detection
 * sessions and the photos added to them. The face detection itself (camera and face SDK) is
 * not part of this app; this class only holds each session's results.
 */
class SmartWorkImpl : SmartWorkInterface() {

    private val sessions = HashMap<String, MutableMap<String, PhotoCheckModel>>()

    /** Opens (or restarts) the session sessionKey with no results in it. */
    @Synchronized
    override fun startDetectFace(sessionKey: String?) {
        sessions[sessionKey ?: return] = LinkedHashMap()
    }

    /** Keeps checkModel under callbackId in the session sessionKey, opening it when needed. */
    @Synchronized
    override fun addFaceSession(sessionKey: String?, callbackId: String?, checkModel: PhotoCheckModel?) {
        if (sessionKey == null || callbackId == null || checkModel == null) return
        sessions.getOrPut(sessionKey) { LinkedHashMap() }[callbackId] = checkModel
    }
}
