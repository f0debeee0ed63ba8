/*
 * Supplies a plugin's JavaScript source to the isolate engine. It asks the registered JSI service
 * for the path stored under the plugin id. It then reads that path either from app assets or from
 * the file system. Every failure, including a missing service or an unreadable file, ends in an
 * empty string, and the callback is invoked exactly once.
 */
package com.alibaba.taurus.lightapp.jsi

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateBizDownloader
import com.alibaba.taurus.lightapp.api.JSIInterface
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.utils.LightAppUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class TaurusBizDownloader : IPluginIsolateBizDownloader {
    private val ASSET_PREFIX: String = "file:///android_asset/"

    override fun getPluginJs(pluginId: String, callback: ResultCallback<String>) {
        var jsSource: String = ""
        try {
            val jsiInterface = BundlePlatform.getService(JSIInterface::class.java)
            val jsPath = jsiInterface?.getProperty(pluginId?: "")?:""

            jsSource = readJsSource(jsPath)

        } catch (e: Exception) {
            e.printStackTrace()
            LightAppLogger.logError("ReadJSFile","ReadJSFile getPluginJs onException: ${e.message}")
        }
        callback.onResult(jsSource)
    }

    private fun readJsSource(jsPath: String): String {
        if (jsPath.isEmpty()) {
            return ""
        }
        // asset paths are read through the app's assets, everything else from the file system
        if (jsPath.startsWith(ASSET_PREFIX)) {
            return LightAppUtils.readJsFile(jsPath.replace(ASSET_PREFIX, ""))
        }
        var inputStream: FileInputStream? = null
        var sbContent = StringBuilder("")
        try {
            val jsSourceFile = File(jsPath)
            inputStream = FileInputStream(jsSourceFile)
            val bytes = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length = inputStream.read(buffer)
            // The loop ends when read returns -1 at the end of the stream.
            while (length > 0) {
                // collect raw bytes so multi-byte characters split across reads decode intact
                bytes.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
            inputStream.close()
            // The bytes are decoded with the platform default charset, which on Android is UTF-8.
            sbContent.append(String(bytes.toByteArray()))
        } catch (e: Exception) {
            // Any failure before the append leaves the result empty.
            e.printStackTrace()
        }
        return sbContent.toString()
    }
}
