/*
 * Carries the options for a locating request: an update interval and an optional notification with
 * its id. Instances come only from Builder because the constructor is private, and any field the
 * builder never set stays null.
 */
package com.alibaba.taurus.android.location.openapi.model

import android.app.Notification
import java.io.Serializable

class LocatingParams
private constructor() :
    Serializable {
    var interval: Long? = null

    var notificationId: Int? = null
    var notification: Notification? = null

    class Builder {
        private var interval: Long? = null
        private var notificationId: Int? = null
        private var notification: Notification? = null

        fun setInterval(interval: Long): Builder {
            this.interval = interval
            return this
        }

        /**
         * Takes the id and the notification together, so a builder never sets one without the
         * other.
         */
        fun setNotification(notificationId: Int, notification: Notification): Builder {
            this.notificationId = notificationId
            this.notification = notification
            return this
        }

        /**
         * Builds a fresh instance on each call, so later setter calls on the builder don't change
         * objects already built.
         */
        fun build(): LocatingParams {
            val locatingParams = LocatingParams()
            locatingParams.interval = interval
            locatingParams.notificationId = notificationId
            locatingParams.notification = notification
            return locatingParams
        }

    }
}
