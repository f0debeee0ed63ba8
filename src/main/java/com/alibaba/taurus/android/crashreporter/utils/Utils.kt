/*
 * Extracts a short text summary from crash log files and keeps per-file values in the app's
 * default SharedPreferences. The file suffix, read by getCrashType, picks the path: ANR logs go
 * through readAnrSummary, while java and native logs are scanned between begin and end marker
 * lines. During that scan any bundle-id line is saved with the file path as key, which
 * getCrashFileContent later reads back and removePreference clears.
 */
package com.alibaba.taurus.android.crashreporter.utils

import android.preference.PreferenceManager
import com.alibaba.dinggov.DinggovAppContext
import java.io.FileInputStream
import java.io.IOException
import java.util.Scanner

object Utils {

    private val GET_CRASH_INFO_TAG = "getCrashInfo"
    /**
     * Marker strings are matched with contains() against single log lines; they bound the kept
     * sections of java, native and ANR logs.
     */
    private val HEADER_STRING = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***"
    private val CONTROLLER_STRING = "_controller: "
    private val FOOTER_VERSION_STRING =
        "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---"
    private val PROCESS_NAME_STRING = "Process Name: '%s'"
    private val THREADS_STRING = "\"main\" "
    private val HEAP_STRING = "Heap:"
    private val FREE_MEMORY_STRING = "Free memory"
    private val MAX_MEMORY_STRING = "Max memory"
    private val TOTAL_MEMORY_STRING = "Total memory"
    private val BUND_STRING = "taurus_crash_bundleId"

    /**
     * Receives each line that readCrashInfo keeps, so callers can gather extra data during the
     * same single read.
     */
    interface CrashSummaryParseInterceptor {
        fun onLine(line: String)
    }

    private val MEM_STRING = "memory near r"
    /**
     * Cap on the summed line lengths, newlines excluded, after which readCrashInfo stops reading.
     */
    private val MAX_CHARS = 10000

    @JvmStatic
    fun readCrashInfo(path: String, parser: CrashSummaryParseInterceptor? = null): String {
        CrashLogger.debug(GET_CRASH_INFO_TAG, "getCrashInfo start:" + path)
        val crashType = getCrashType(path)
        if (crashType == "anr") {
            return readAnrSummary(path)
        }

        // Java logs start at the header line, and their end comes in two stages: first the
        // controller line, then the footer after it.
        var beginTag = HEADER_STRING
        var endTag = CONTROLLER_STRING
        // Native logs start at this process's name line and end at the first line containing the
        // memory-near marker.
        if (crashType == "native") {
            beginTag =
                String.format(PROCESS_NAME_STRING, DinggovAppContext.getProcessName())
            endTag = MEM_STRING
        }
        var start = System.currentTimeMillis()
        var inputStream: FileInputStream? = null
        var crashInfo = StringBuilder()
        var sc: Scanner? = null
        try {
            inputStream = FileInputStream(path)
            sc = Scanner(inputStream, "UTF-8")
            var line: String
            var totalChars = 0
            var findBegin = false
            var findEnd = false
            while (sc.hasNextLine()) {
                line = sc.nextLine()
                totalChars += line.length
                //读取bundleid
                saveBundleId(path, line)
                if (line.contains(beginTag)) {
                    findBegin = true
                }
                // For java logs, meeting CONTROLLER_STRING only switches endTag to the footer, so
                // capture goes on until a later footer line.
                if (line.contains(endTag)) {
                    if (endTag == FOOTER_VERSION_STRING || endTag == MEM_STRING) {
                        findEnd = true
                    } else if (endTag == CONTROLLER_STRING) {
                        endTag = FOOTER_VERSION_STRING
                    }
                }
                // The line that triggers the stop is never appended. For example, a running total
                // of 9990 plus a 20-char line gives 10010, which breaks before that line is added.
                if ((findBegin && findEnd) || totalChars > MAX_CHARS) {
                    break
                }
                // Lines before the begin tag are still read, so bundle ids anywhere are saved, but
                // they are not kept.
                if (findBegin && totalChars < MAX_CHARS) {
                    parser?.onLine(line)
                    crashInfo.appendLine(line)
                }
            }
            // Scanner swallows IOExceptions, so this rethrows them into the catch below, which
            // logs them and returns whatever was already gathered.
            if (sc.ioException() != null) {
                throw sc.ioException()
            }

        } catch (e: Exception) {
            CrashLogger.error("getCrashInfo", "get crash info fail:" + e.message)
        } finally {
            inputStream?.close()
            sc?.close()
        }
        var end = System.currentTimeMillis()
        CrashLogger.debug(GET_CRASH_INFO_TAG, "time: " + (end - start) + "毫秒")
        return crashInfo.toString()
    }


    /**
     * Only a line that splits into exactly two parts on ':' is stored. For example,
     * 'taurus_crash_bundleId: abc' saves 'abc' under the file path. commit() writes synchronously.
     */
    private fun saveBundleId(key: String, line: String) {
        if (line.contains(BUND_STRING)) {
            val segment = line.split(":")
            if (segment.size == 2) {
                PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.application).edit()
                    .putString(key, segment[1].trim { it <= ' ' }).commit()
            }

        }
    }

    @Throws(IOException::class)
    private fun readAnrSummary(filePath: String): String {
        val anr = StringBuffer()
        var inputStream: FileInputStream? = null
        var sc: Scanner? = null
        try {
            inputStream = FileInputStream(filePath)
            sc = Scanner(inputStream)
            var findBegin = false
            var findEnd = false
            var lineCount = 0
            while (sc.hasNextLine()) {
                val text = sc.nextLine()
                // Heap and memory lines are kept from anywhere in the file, each followed by '|'.
                if (text.contains(HEAP_STRING) || text.contains(FREE_MEMORY_STRING) || text.contains(
                        MAX_MEMORY_STRING
                    ) || text.contains(TOTAL_MEMORY_STRING)
                ) {
                    anr.append(text).append("|")
                } else {
                    // The main-thread header line starts the stack capture but is not itself
                    // appended.
                    if (text.contains(THREADS_STRING)) {
                        findBegin = true
                        continue
                    }
                    // A blank line after the main header ends capture; blank lines before it are
                    // ignored.
                    findEnd = text.isEmpty()
                    if (findEnd) {
                        if (findBegin) {
                            break
                        }
                    } else {
                        if (findBegin) {
                            anr.append(text).append(",")
                            lineCount++
                        }
                        // The check runs after the increment, so the main stack is cut at 51
                        // comma-joined lines.
                        if (lineCount > 50) {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Read errors are printed, and the partial text gathered so far is returned.
            e.printStackTrace()
        } finally {
            inputStream?.close()
            sc?.close()
        }


        return anr.toString()

    }

    @JvmStatic
    fun getCrashFileContent(crashFilePath: String): String? {
        var type = getCrashType(crashFilePath)
        // For java files an empty or missing entry becomes null; native and anr files return the
        // stored string, which is empty when absent; any other suffix gives null.
        return when (type) {
            "java" -> {
                getStoredValueOrNull(crashFilePath)
            }
            "native","anr" -> {
                getStoredValue(crashFilePath)
            }
            else -> {
                null
            }
        }
    }


    @JvmStatic
    private fun getStoredValueOrNull(key: String): String? {

        return PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.application)
            .getString(key, "").let {
                return when (it.isNullOrEmpty()) {
                    true -> null
                    else -> it
                }
            }
    }

    @JvmStatic
    private fun getStoredValue(key: String): String? {

        return PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.application)
            .getString(key, "")
    }

    @JvmStatic
    fun removePreference(name: String) {
        // Removes the entry keyed by name, such as a file path that saveBundleId wrote; commit()
        // writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.application).edit()
            .remove(name).commit()
    }

    //判断整个crash的类型
    @JvmStatic
    fun getCrashType(filePath: String): String {
        // The type comes only from the filename suffix, so 'x_java.log' gives java. Any other name
        // gives 'unknow', which getCrashFileContent maps to null.
        return if (filePath.endsWith("java.log")) {
            "java"
        } else if (filePath.endsWith("native.log")) {
            "native"
        } else if (filePath.endsWith("anr.log")) {
            "anr"
        } else {
            "unknow"
        }
    }


}
