/*
 * Value object for one trace's report settings in milliseconds, where a null constructor argument
 * takes a default: 30 s report period, 15 s collect period, 24 h expiration. Equality and hash use
 * the resolved fields, so an explicit 30,000 and a null report period compare equal.
 */
package com.alibaba.taurus.map.kit.jsapi.trace.report

class LocationReportConfig(
    private val _traceId: String,
    private val _reportPeriod: Long? = null,
    private val _collectPeriod: Long? = null,
    private val _expiration: Long? = null
) {
    val traceId: String = _traceId
    var reportPeriod: Long = _reportPeriod ?: 30 * 1000
    var collectPeriod: Long = _collectPeriod ?: 15 * 1000
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in Int before widening to Long.
     */
    var expiration: Long = _expiration ?: 24 * 60 * 60 * 1000

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is LocationReportConfig) {
            return false
        }

        if (this === other) {
            return true
        }

        return collectPeriod == other.collectPeriod &&
                traceId == other.traceId &&
                reportPeriod == other.reportPeriod &&
                expiration == other.expiration
    }

    /**
     * Combines the same four fields that equals compares, so equal configs hash alike; changing a
     * var field changes the hash.
     */
    override fun hashCode(): Int {
        var result = traceId.hashCode()
        result = 31 * result + reportPeriod.hashCode()
        result = 31 * result + collectPeriod.hashCode()
        result = 31 * result + expiration.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationReportConfig: {traceId = $traceId" +
                "\t collectPeriod = $collectPeriod" +
                "\t reportPeriod = $reportPeriod" +
                "\t expiration = $expiration}"
    }
}
