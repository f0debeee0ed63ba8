/*
 * Counts distinct image URLs reported as downgraded. Once more than 100 have been seen, it turns
 * AVIF support off through AvifUtil and DoraemonSwitch, then starts counting again from zero.
 */
package com.alibaba.doraemon.impl.image.downgrade

import android.os.SystemClock

import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.DoraemonLog
import com.alibaba.doraemon.DoraemonSwitch
import com.alibaba.doraemon.impl.image.avif.AvifUtil
import com.alibaba.doraemon.statistics.Statistics

import java.util.concurrent.ConcurrentHashMap

object DownGradeManager {
    private const val TAG = "DownGradeManager"

    private val urlTimestamps: ConcurrentHashMap<String, Long>


    init {
        urlTimestamps = ConcurrentHashMap<String, Long>()
    }

    // 上报降级 链接
    fun reportDownGrade(url: String?) {
        if (url == null) return
        // putIfAbsent keeps the first report time, so repeated reports of one URL count once
        // toward the threshold.
        urlTimestamps.putIfAbsent(url, SystemClock.elapsedRealtime())
        DoraemonLog.outLogError(TAG, "DownGradeManager DownGrade url :" + url + " ")
        checkGrade()
    }

    // 降级链接数超过阈值时关闭 avif
    private fun checkGrade() {
        // The check is strictly greater, so the 101st distinct URL trips it; clearing afterwards
        // means another 101 are needed before it fires again.
        if (urlTimestamps.size > 100) {
            AvifUtil.setDownGrade()

            DoraemonSwitch.disableSupportAvif()

            DoraemonLog.outLogError(TAG, " DownGradeManager to disableSupportAvif ")
            //清空降级
            urlTimestamps.clear()
        }
    }

    // 统计
    private fun statistics() {
        val artifact = Doraemon.getArtifact("STATISTICS") as Statistics

        artifact.commitRateFail("Doraemon","DownGrade","avif_down_grade","avif_down_grade")
    }
}
