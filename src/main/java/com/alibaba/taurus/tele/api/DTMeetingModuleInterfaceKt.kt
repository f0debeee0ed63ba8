/*
 * Declares a file-private constant that holds the interface's simple class name.
 */
package com.alibaba.taurus.tele.api

private const val className: String = "DTMeetingModuleInterface"
