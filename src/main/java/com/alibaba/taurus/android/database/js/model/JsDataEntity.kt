/*
 * Room entity for js_data, a string key-value store where jsKey is both the primary key and a
 * unique index, with a string timeStamp per entry.
 */
package com.alibaba.taurus.android.database.js.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "js_data", indices = [Index(value = ["jsKey"], unique = true)])
class JsDataEntity {
    @PrimaryKey
    @ColumnInfo(name = "jsKey")
    var jsKey: String = ""

    @ColumnInfo(name = "jsValue")
    var jsValue: String = ""

    @ColumnInfo(name = "timeStamp")
    var timeStamp: String = ""
}
