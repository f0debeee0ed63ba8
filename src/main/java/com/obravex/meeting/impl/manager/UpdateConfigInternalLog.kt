/*
 * Formats an updateConfigInternal log line with a key and its value, where a null value prints as
 * null.
 */
package com.obravex.meeting.impl.manager

class UpdateConfigInternalLog(private val key: String, private val value: Any?): Function0<String> {
    override fun invoke(): String = "updateConfigInternal $key == $value"
}
