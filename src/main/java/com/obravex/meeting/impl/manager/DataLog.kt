/*
 * Wraps a data string in a log line, formatted only when invoked.
 */
package com.obravex.meeting.impl.manager

internal class DataLog(
    private val data: String
) : () -> String {
    override fun invoke(): String {
        return "on data $data"
    }
}
