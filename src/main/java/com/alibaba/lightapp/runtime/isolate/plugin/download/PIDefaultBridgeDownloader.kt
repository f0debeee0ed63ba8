/*
 * Reads the bundled worker script from an app raw resource off the main thread and passes its text
 * to the callback.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.download

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader
import com.alibaba.doraemon.Doraemon
import com.alibaba.lightapp.runtime.R
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

/**
 * @ClassName: PIDefaultBridgeDownloader
 * @Description: 获取产物Consumer实现(Worker端Bridge)
 */
class PIDefaultBridgeDownloader: IPluginIsolateDownloader {
    companion object {
        private const val TAG = "PIDefaultBridgeDownloader"
    }

    override fun download(callback: ResultCallback<String>) {
        // runNotOnMain keeps the raw-file read off the main thread, so the callback is invoked
        // from the thread doing the read, not necessarily the caller's.
        ExecutorUtils.runNotOnMain(ExecutorType.IO, Runnable {
            // Whatever readRawFile returns, including null, goes straight to the callback.
            val content = MiniDXWidgetUtil.readRawFile(Doraemon.getContext().applicationContext, R.raw.workerjs_v8)
            callback.onResult(content)
        })
    }
}
