/*
 * Formats a skip message for a config key with a null or mismatched value; the value's simple
 * class name is shown, or null.
 */
package com.obravex.meeting.impl.manager

class UpdateConfigInternalMismatchLog2(private val key: String, private val value: Any?) : Function0<String> {
    override fun invoke() = "skip updateConfigInternal $key, value is null or type mismatch, ${value?.javaClass?.simpleName}"
}
