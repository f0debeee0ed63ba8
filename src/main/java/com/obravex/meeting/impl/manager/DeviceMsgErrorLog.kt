/*
 * Supplies a fixed error message about device messages as a lambda.
 */
package com.obravex.meeting.impl.manager

internal object DeviceMsgErrorLog : () -> String {
    override fun invoke(): String {
        return "onDeviceMsg error!"
    }
}
