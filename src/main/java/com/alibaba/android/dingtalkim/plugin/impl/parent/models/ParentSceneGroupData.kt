/*
 * Holds the class and corp ids parsed from a conversation's sceneGroupData extension, which scope
 * guardian selection and matching.
 */
package com.alibaba.android.dingtalkim.plugin.impl.parent.models

import com.alibaba.android.dingtalkim.plugin.models.AbsSceneGroupData

class ParentSceneGroupData : AbsSceneGroupData() {
    var classId: String? = null

    var corpId: String? = null

    companion object {
        private const val serialVersionUID = -130217579528300615L
    }
}
