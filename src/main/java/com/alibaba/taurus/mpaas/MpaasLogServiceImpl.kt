/*
 * Implements the logging service by forwarding each call to the MPLogger or MPTracker API of the
 * mPaaS SDK. Every call is wrapped in a catch of Exception, which is written to Android Log under
 * the tag "MpaasLogServiceImpl". As a result, an Exception from the SDK does not reach the caller,
 * though Errors are not caught. The page methods map to MPTracker activity and fragment callbacks.
 * The log methods join tag and subTag with a dot into one MPLogger tag.
 */
package com.alibaba.taurus.mpaas

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.fragment.app.Fragment

import com.alibaba.taurus.mpaas.service.MpaasLogService
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mas.adapter.api.MPTracker

class MpaasLogServiceImpl : MpaasLogService {
    override fun initLogger(application: Application?) {
        try {
            // A null application is passed straight through, and any Exception it causes is only
            // logged.
            MPLogger.init(application)
        } catch (ex: Exception) {
            // The exception's toString is appended directly after "error" with no separator.
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun beginFragmentPage(fragment: Fragment?) {
        try {
            MPTracker.onFragmentDestroy(fragment)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun resumeActivityPage(activity: Activity?) {
        try {
            MPTracker.onActivityResume(activity)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun setFragmentVisible(fragment: Fragment?, visible: Boolean?) {
        // A null visibility skips the tracker call entirely instead of falling back to a default
        // value.
        if (visible != null) {
            try {
                MPTracker.onFragmentSetUserVisibleHint(fragment, visible)
            } catch (ex: Exception) {
                Log.e("MpaasLogServiceImpl", "error$ex")
            }
        }
    }

    override fun logEvent(userLogin: String?) {
        try {
            // Reports the given value as a user login rather than logging a named event.
            MPLogger.reportUserLogin(userLogin)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun pauseActivityPage(activity: Activity?) {
        try {
            MPTracker.onActivityPause(activity)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    /**
     * Maps to MPTracker's create callback. endActivityPage maps to destroy, and resumeActivityPage
     * and pauseActivityPage map to resume and pause.
     */
    override fun beginActivityPage(activity: Activity?) {
        try {
            MPTracker.onActivityCreate(activity)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun endActivityPage(activity: Activity?) {
        try {
            MPTracker.onActivityDestroy(activity)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logEventMap(event: String?, eventId: String?, attribute: Map<String, String>?) {
        try {
            // This three-argument overload carries an event id, while logEventProps uses the
            // two-argument form without one.
            MPLogger.event(event, eventId, attribute)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logEventProps(event: String?, attribute: Map<String, String>?) {
        try {
            MPLogger.event(event, attribute)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logInfo(tag: String?, subTag: String?, msg: String?) {
        try {
            // String templates render null as the text "null", so tag "Web" with a null subTag
            // becomes "Web.null".
            MPLogger.info("$tag.$subTag", msg)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logEventFields(tag: String?, eventName: String?, payload: String?) {
        try {
            // Logged at verbose level, with eventName in the subTag position and payload as the
            // message.
            MPLogger.verbose("$tag.$eventName", payload)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logWarn(tag: String?, subTag: String?, msg: String?) {
        try {
            MPLogger.warn("$tag.$subTag", msg)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logDebug(tag: String?, subTag: String?, msg: String?) {
        try {
            MPLogger.debug("$tag.$subTag", msg)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logError(tag: String?, subTag: String?, msg: String?) {
        try {
            MPLogger.error("$tag.$subTag", msg)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }

    override fun logException(tag: String?, subTag: String?, msg: String?, throwable: Throwable?) {
        try {
            // Uses the same tag format as logError and additionally passes the throwable along.
            MPLogger.error("$tag.$subTag", msg, throwable)
        } catch (ex: Exception) {
            Log.e("MpaasLogServiceImpl", "error$ex")
        }
    }
}
