package com.alibaba.taurus.disk.interfaze.model

/**
 * How the disk handles a name that already exists in the target folder; type goes on the wire.
 */
enum class ConflictHandlerType(val type: String) {
    AUTO("auto"),
    /** keeps both files under the same name */
    ALLOW_DUPLICATE("allow_duplicate")
}
