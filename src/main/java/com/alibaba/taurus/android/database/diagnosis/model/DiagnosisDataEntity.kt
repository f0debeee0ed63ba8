/*
 * Holds one mutable diagnosis record. Its id starts at 0, its strings start empty and rtTime
 * starts at -1.0f.
 */
package com.alibaba.taurus.android.database.diagnosis.model

class DiagnosisDataEntity {
    var id: Long = 0

    var traceId: String = ""

    var traceTime: String = ""

    var traceModule: String = ""

    var traceType: String = ""

    var networkQuality: String = ""

    var rtTime: Float = -1.0f
}
