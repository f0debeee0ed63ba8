package com.alibaba.android.dingtalkim.plugin.impl.classmate.models

import com.alibaba.android.dingtalkim.plugin.models.AbsSceneGroupData

/**
 * Parsed from a classmate group's "sceneGroupData" extension: the class the group is bound to.
 */
class ClassmateSceneGroupData : AbsSceneGroupData() {
    var classId: String? = null

    var corpId: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
