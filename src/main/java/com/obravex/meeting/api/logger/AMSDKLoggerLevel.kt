package com.obravex.meeting.api.logger

/**
 * Log levels, lowest first: a printer logs the levels whose ordinal is at least its own.
 */
enum class AMSDKLoggerLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
