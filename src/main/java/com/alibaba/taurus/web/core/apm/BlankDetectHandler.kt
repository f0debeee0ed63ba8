/*
 * Runs blank-page checks on the looper it is built with: each MSG_BLANK_DETECT message carries a
 * BlankDetectTask, whose detectBlank result is logged and, when it falls below 100, reported as a
 * white_page trace with the page's identity and model figures.
 */
package com.alibaba.taurus.web.core.apm

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.mpaas.MpaasLogger

class BlankDetectHandler(looper: Looper): Handler(looper) {

    companion object {
        const val TAG = "BlankDetectHandler"

        const val MSG_BLANK_DETECT: Int = 1001
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_BLANK_DETECT -> {
                // The obj must be a BlankDetectTask; buildMessage in BlankScreenManager is what
                // puts it there.
                val blankDetectTask = msg.obj as BlankDetectTask
                try {
                    blankDetectTask.detectBlank(blankDetectTask.blankModel.getThreshold()) {
                        // The value is the sum of squared darkness over the grayscale thumbnail,
                        // so under 100 means almost every pixel is white; e.g. a pixel with red
                        // 250 adds 5² = 25, so four such pixels already reach 100 and are not
                        // reported.
                        if (it < 100) {  // 扫描到白屏
                            val HashMap: HashMap<String, String> = HashMap()
                            // Tiny apps are identified by appId and other pages by URL; both come
                            // from the model's path.
                            if (blankDetectTask.blankModel.isTinyApp) {
                                HashMap["appId"] = blankDetectTask.blankModel.path
                            } else {
                                HashMap["url"] = blankDetectTask.blankModel.path
                            }
                            HashMap["variance"] = blankDetectTask.blankModel.getStatus().toString()
                            HashMap["benchmark"] = blankDetectTask.blankModel.getScore().toString()
                            HashMap["cost_time"] = blankDetectTask.blankModel.getElapsedTime().toString()
                            if (blankDetectTask.blankModel.getName().isNotEmpty()) {
                                HashMap["biz_name"] = blankDetectTask.blankModel.getName()
                            }
                            TraceUtils.logDebug("h5", "white_page", HashMap)
                        }
                        MpaasLogger.logInfo(TAG, "variance = $it")
                    }
                } catch (e: Exception) {
                    MpaasLogger.logThrowable(TAG, "blank page detect failed", e)
                }
            }
            else -> {

            }
        }
    }

}
