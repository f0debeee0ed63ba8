package com.alibaba.taurus.disk.interfaze.model

/**
 * What a selector lets the user choose; type is the chooseType passed to the selector page.
 */
enum class SelectType(val type: String) {
    FILE("file"),
    FOLDER("folder"),
    FILE_AND_FOLDER("fileAndFolder")
}
