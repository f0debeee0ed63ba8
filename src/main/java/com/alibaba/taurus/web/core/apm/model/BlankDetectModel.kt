/*
 * Records one detection result for a path and a tiny-app flag. Score, threshold and name are set
 * through the nested Builder. start() and setStatus() read the uptime clock at the two ends of the
 * measured interval.
 */
package com.alibaba.taurus.web.core.apm.model

import android.os.SystemClock

class BlankDetectModel(val isTinyApp: Boolean, val path: String) {

    /**
     * A value of -1 here and in score means not set yet.
     */
    private var status: Int = -1

    private var score: Int = -1

    private var threshold: Int = 60

    private var name: String = ""

    private var startTime: Long = -1

    private var endTime: Long = -1

    fun getStatus(): Int = status

    fun getScore(): Int = score

    fun getThreshold(): Int = threshold

    fun getName(): String = name

    fun start() {
        startTime = SystemClock.uptimeMillis()
    }

    // Setting the status also marks the end of the measured interval
    fun setStatus(status: Int) {
        endTime = SystemClock.uptimeMillis()
        this.status = status
    }

    /**
     * Without both calls the -1 default leaks into the result: if start() read 1000 but
     * setStatus() never ran, this returns -1 - 1000 = -1001.
     */
    fun getElapsedTime(): Long = endTime - startTime

    class Builder(isTinyApp: Boolean, path: String) {

        /**
         * build() hands back this same instance, so setter calls made after build() still change
         * the returned model.
         */
        private val model = BlankDetectModel(isTinyApp, path)

        fun setScore(score: Int): Builder {
            model.score = score
            return this
        }

        fun setThreshold(threshold: Int): Builder {
            model.threshold = threshold
            return this
        }

        fun setName(bizName: String): Builder {
            model.name = bizName
            return this
        }

        fun build(): BlankDetectModel {
            return model
        }
    }
}
