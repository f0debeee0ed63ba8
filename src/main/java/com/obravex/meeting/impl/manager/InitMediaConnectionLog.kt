/*
 * Singleton message supplier that returns constant text for media connection initialization.
 */
package com.obravex.meeting.impl.manager

object InitMediaConnectionLog : Function0<String> {
    override fun invoke(): String = "initMediaConnection"

}
