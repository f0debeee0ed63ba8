package com.alibaba.taurus.disk.interfaze.model

/**
 * Where a TaurusSpaceDentry lives: a business space, the user's disk, or the file server.
 */
enum class SpaceType {
    BIZ,
    DISK,
    FILE_SERVER
}
