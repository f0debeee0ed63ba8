/*
 * Flat form of a read record, with readInfo held as a single string.
 */
package com.alibaba.taurus.android.database.ding.model

class DingReadInfoPO {
    var sourceId = ""
    var dingId = ""
    var readInfo = ""
}
