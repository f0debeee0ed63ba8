/*
 * Formats a skip message for a config key whose value is null or of the wrong type, naming the
 * value's simple class or null.
 */
package com.obravex.meeting.impl.manager

class UpdateConfigInternalMismatchLog(private val key: String, private val value: Any?) : Function0<String> {
    override fun invoke() = "skip updateConfigInternal $key, value is null or type mismatch, ${value?.javaClass?.simpleName}"
}
