/*
 * Singleton supplier of a constant message for a config update that failed in the wrong state.
 */
package com.obravex.meeting.impl.manager

object UpdateConfigWrongStateLog: Function0<String> {
    override fun invoke() = "update config failed, wrong state"
}
