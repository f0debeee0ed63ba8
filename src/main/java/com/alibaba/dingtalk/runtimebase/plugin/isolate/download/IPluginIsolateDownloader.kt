/*
 * Downloads a string without parameters, delivering a possibly null result.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate.download

import com.alibaba.dingtalk.runtimebase.ResultCallback

interface IPluginIsolateDownloader {

    fun download(callback: ResultCallback<String>)
}
