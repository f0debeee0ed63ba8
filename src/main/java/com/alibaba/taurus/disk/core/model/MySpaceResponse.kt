/*
 * Serializable response holding a single Long in data, defaulting to 0.
 */
package com.alibaba.taurus.disk.core.model

import java.io.Serializable

class MySpaceResponse : Serializable {
    var data: Long = 0
}
