/*
 * Answers JS API calls from web pages that ask for a day, a date and time, a half day, a date
 * range or a formatted date-time. It does this by showing a bottom-sheet picker fragment and
 * reporting the choice through the callback; it also answers a current-timestamp request directly.
 * process routes each API name to a private handler. Each picker handler reads optional defaults
 * from the request params and falls back to the current time when a default's year is outside
 * 1970–2099. It then wires cancel and confirm listeners to the callback and shows the sheet only
 * when the context activity is a FragmentActivity. Picker handlers return true once the sheet is
 * set up; the result arrives later through onSuccess or onCancel.
 */
package com.alibaba.taurus.web.core.open.jsapi.datepicker

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import com.alibaba.taurus.uikit.datepicker.DateSelectActionSheetFragment
import com.alibaba.taurus.uikit.datepicker.DateTimeSelectActionSheetFragment
import com.alibaba.taurus.uikit.datepicker.DateTimeWheelSelectActionSheetFragment
import com.alibaba.taurus.uikit.datepicker.TimeIntervalSelectFragment
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

private const val MAX_YEAR = 2099  // 允许设置的最大年份

private const val MIN_YEAR = 1970  // 允许设置的最小年份

/**
 * Pattern letters follow SimpleDateFormat; this one is the fallback used by dateTimePicker when
 * the page gives no format or an unusable one.
 */
private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"

private const val DATE_PATTERN = "yyyy-MM-dd"

private const val TIME_PATTERN = "HH:mm"

/**
 * Holds no state between calls: each request builds its own calendar, fragment and listeners, so
 * concurrent requests do not share results.
 */
class DatePickerServiceImpl : JsApiService {
    companion object {
        // choose one day
        const val API_CHOOSE_DAY = "chooseDayWithCalendar"

        // choose one time
        const val API_CHOOSE_TIME = "chooseTimeWithCalendar"

        // choose half day
        const val API_CHOOSE_HALF_DAY = "chooseHalfDayWithCalendar"

        // choose range time
        const val API_CHOOSE_DATE_RANGE = "chooseDateRangeWithCalendar"

        const val API_SHOW_DATE_TIME_PICKER = "showDateTimePicker"
        /**
         * Unlike the others, this name opens no UI and replies at once.
         */
        const val API_TIMESTAMP = "timestamp"
    }

    /**
     * Each name listed here has a matching branch in process.
     */
    override fun getApiNameList(): List<String> {
        return arrayListOf(
            API_CHOOSE_DAY,
            API_CHOOSE_TIME,
            API_CHOOSE_HALF_DAY,
            API_CHOOSE_DATE_RANGE,
            API_SHOW_DATE_TIME_PICKER,
            API_TIMESTAMP
        )
    }

    /**
     * Returns false only for names without a branch; every routed name returns true, even when no
     * sheet ends up being shown.
     */
    override fun process(apiName: String, context: JsApiContext, callBack: JsApiCallBack?): Boolean {
        return when (apiName) {
            API_CHOOSE_DAY -> chooseOneDay(context, callBack)
            API_CHOOSE_TIME -> chooseDateTime(context, callBack)
            API_CHOOSE_HALF_DAY -> chooseHalfDay(context, callBack)
            API_CHOOSE_DATE_RANGE -> chooseInterval(context, callBack)
            API_SHOW_DATE_TIME_PICKER -> dateTimePicker(context, callBack)
            API_TIMESTAMP -> currentTimestamp(context, callBack)
            else -> false
        }
    }

    private fun chooseOneDay(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        var defaultTime: Long? = null
        try {
            // A missing "default" key leaves defaultTime null, while a value that cannot be read
            // as a long throws JSONException. That exception is swallowed, so in both cases the
            // picker opens at the current time.
            defaultTime = jsApiContext.params.getLong("default")
        } catch (e: JSONException) {
        }
        var calendar = Calendar.getInstance()
        if (null != defaultTime) {
            calendar.timeInMillis = defaultTime
            // The year is read in the calendar's default time zone. For example, a default of
            // -100000000000 (about three years before 1970) gives a year below MIN_YEAR and the
            // calendar is replaced by now.
            if (calendar[Calendar.YEAR] > MAX_YEAR || calendar[Calendar.YEAR] < MIN_YEAR) {
                calendar = Calendar.getInstance()
            }
        }
        val fragment = DateSelectActionSheetFragment.newInstance(calendar)
        fragment.setCancelListener(object : TaurusActionSheetFragment.OnCancelListener {
            override fun onCancel() {
                back?.onCancel()
            }
        })
        fragment.setOnConfirmListener(object : DateSelectActionSheetFragment.OnConfirmListener {
            override fun onConfirm(selectedCalendar: Calendar) {
                val result = JSONObject()
                result["chosen"] = selectedCalendar.timeInMillis
                // rawOffset is in milliseconds and integer division truncates to whole hours:
                // UTC+8 gives 28800000 → 8, while UTC+5:30 gives 19800000 → 5. Daylight saving is
                // not included because rawOffset excludes it.
                result["timezone"] = selectedCalendar.timeZone.rawOffset / 60 / 60 / 1000
                back?.onSuccess(result)
            }
        })
        val activity = jsApiContext.activity
        // With any other activity type no sheet appears and neither callback method is ever
        // invoked, yet true is still returned.
        if (activity is FragmentActivity) {
            fragment.show(activity.supportFragmentManager, "chooseOneDayFragment")
        }
        return true
    }

    /**
     * Same default handling and reply shape as chooseOneDay, but shows the date-and-time sheet.
     */
    private fun chooseDateTime(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        var defaultTime: Long? = null
        try {
            defaultTime = jsApiContext.params.getLong("default")
        } catch (e: JSONException) {
        }
        var calendar = Calendar.getInstance()
        if (null != defaultTime) {
            calendar.timeInMillis = defaultTime
            if (calendar[Calendar.YEAR] > MAX_YEAR || calendar[Calendar.YEAR] < MIN_YEAR) {
                calendar = Calendar.getInstance()
            }
        }
        val fragment = DateTimeSelectActionSheetFragment.newInstance(calendar)
        fragment.setCancelListener(object : TaurusActionSheetFragment.OnCancelListener {
            override fun onCancel() {
                back?.onCancel()
            }
        })
        fragment.setOnConfirmListener(object : DateTimeSelectActionSheetFragment.OnConfirmListener {
            override fun onConfirm(selectedCalendar: Calendar) {
                val result = JSONObject()
                result["chosen"] = selectedCalendar.timeInMillis
                result["timezone"] = selectedCalendar.timeZone.rawOffset / 60 / 60 / 1000
                back?.onSuccess(result)
            }
        })
        val activity = jsApiContext.activity
        if (activity is FragmentActivity) {
            fragment.show(activity.supportFragmentManager, "chooseDateTimeFragment")
        }
        return true
    }

    private fun chooseHalfDay(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        var defaultTime: Long? = null
        try {
            defaultTime = jsApiContext.params.getLong("default")
        } catch (e: JSONException) {
        }
        var calendar = Calendar.getInstance()
        if (null != defaultTime) {
            calendar.timeInMillis = defaultTime
            if (calendar[Calendar.YEAR] > MAX_YEAR || calendar[Calendar.YEAR] < MIN_YEAR) {
                calendar = Calendar.getInstance()
            }
        }
        // Same flow as chooseOneDay except for the extra true argument passed to the date sheet
        // and the fragment tag.
        val fragment = DateSelectActionSheetFragment.newInstance(calendar, true)
        fragment.setCancelListener(object : TaurusActionSheetFragment.OnCancelListener {
            override fun onCancel() {
                back?.onCancel()
            }
        })
        fragment.setOnConfirmListener(object : DateSelectActionSheetFragment.OnConfirmListener {
            override fun onConfirm(selectedCalendar: Calendar) {
                val result = JSONObject()
                result["chosen"] = selectedCalendar.timeInMillis
                result["timezone"] = selectedCalendar.timeZone.rawOffset / 60 / 60 / 1000
                back?.onSuccess(result)
            }
        })
        val activity = jsApiContext.activity
        if (activity is FragmentActivity) {
            fragment.show(activity.supportFragmentManager, "chooseHalfDayFragment")
        }
        return true
    }

    /**
     * Reads "defaultStart" and "defaultEnd" separately, each with its own try, so one bad value
     * does not discard the other.
     */
    private fun chooseInterval(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        var defaultStart: Long? = null
        var defaultEnd: Long? = null
        try {
            defaultStart = jsApiContext.params.getLong("defaultStart")
        } catch (e: JSONException) {
        }
        try {
            defaultEnd = jsApiContext.params.getLong("defaultEnd")
        } catch (e: JSONException) {
        }
        var startCalendar = Calendar.getInstance()
        var endCalendar = Calendar.getInstance()
        // Start and end are checked independently: an out-of-range start resets to now while a
        // valid end is kept as given.
        if (null != defaultStart) {
            startCalendar.timeInMillis = defaultStart
            if (startCalendar[Calendar.YEAR] > MAX_YEAR || startCalendar[Calendar.YEAR] < MIN_YEAR) {
                startCalendar = Calendar.getInstance()
            }
        }

        if (null != defaultEnd) {
            endCalendar.timeInMillis = defaultEnd
            if (endCalendar[Calendar.YEAR] > MAX_YEAR || endCalendar[Calendar.YEAR] < MIN_YEAR) {
                endCalendar = Calendar.getInstance()
            }
        }
        val fragment = TimeIntervalSelectFragment.newInstance(startCalendar, endCalendar)
        fragment.setCancelListener(object : TaurusActionSheetFragment.OnCancelListener {
            override fun onCancel() {
                back?.onCancel()
            }
        })

        fragment.setOnConfirmListener(object : TimeIntervalSelectFragment.OnConfirmListener {
            override fun onConfirm(start: Calendar, end: Calendar) {
                val result = JSONObject()
                result["start"] = start.timeInMillis
                result["end"] = end.timeInMillis
                // Only one offset is reported, and it is taken from the end calendar.
                result["timezone"] = end.timeZone.rawOffset / 60 / 60 / 1000
                back?.onSuccess(result)
            }
        })
        val activity = jsApiContext.activity
        if (activity is FragmentActivity) {
            fragment.show(activity.supportFragmentManager, "chooseIntervalFragment")
        }
        return true
    }

    private fun dateTimePicker(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        // A missing "format" yields null, which TextUtils.isEmpty treats like an empty string.
        var pattern: String? = jsApiContext.params.getString("format")
        if (TextUtils.isEmpty(pattern)) pattern = DATE_TIME_PATTERN
        // The formatter is built here only to validate the pattern. An illegal letter such as "q"
        // throws IllegalArgumentException and the pattern falls back to DATE_TIME_PATTERN.
        try {
            SimpleDateFormat(pattern)
        } catch (e: IllegalArgumentException) {
            pattern = DATE_TIME_PATTERN
        }
        val valueStr = jsApiContext.params.getString("value")

        // By this point pattern is never empty, so the branch effectively depends only on whether
        // "value" was supplied.
        val value = if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(valueStr)) {
            val formatter = SimpleDateFormat(pattern)
            try {
                // A value that does not match the pattern throws ParseException and the picker
                // starts at now; a null parse result is handled the same way.
                formatter.parse(valueStr) ?: Date()
            } catch (e: ParseException) {
                e.printStackTrace()
                Date()
            }
        } else {
            Date()
        }

        // The sheet is shown only when BundlePlatform can supply a ConfigService; otherwise no
        // picker appears and no callback fires, but true is returned.
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            var defaultCalendar = Calendar.getInstance()
            defaultCalendar.time = value
            // Applies the same 1970–2099 year bound to the parsed value as the other handlers
            // apply to their millisecond defaults.
            if (defaultCalendar[Calendar.YEAR] > MAX_YEAR || defaultCalendar[Calendar.YEAR] < MIN_YEAR) {
                defaultCalendar = Calendar.getInstance()
            }
            val fragment = DateTimeWheelSelectActionSheetFragment.newInstance(defaultCalendar)
            fragment.setCancelListener(object : TaurusActionSheetFragment.OnCancelListener {
                override fun onCancel() {
                    back?.onCancel()
                }
            })
            fragment.setOnConfirmListener(object : DateTimeWheelSelectActionSheetFragment.OnConfirmListener {
                override fun onConfirm(selectedCalendar: Calendar) {
                    val result = JSONObject()
                    // The output uses the same pattern that parsed the input, so the caller gets
                    // the value back in the format it sent, or in DATE_TIME_PATTERN when none or
                    // an unusable one was given.
                    val sdf = SimpleDateFormat(pattern)
                    // Formats in the default time zone, matching how the input value was parsed.
                    val time = sdf.format(selectedCalendar.time)
                    result["value"] = time
                    back?.onSuccess(result)
                }
            })
            val activity = jsApiContext.activity
            if (activity is FragmentActivity) {
                fragment.show(activity.supportFragmentManager, "dateTimePickerFragment")
            }
        }

        return true
    }

    private fun currentTimestamp(jsApiContext: JsApiContext, back: JsApiCallBack?): Boolean {
        val result = JSONObject()
        // Epoch milliseconds from the system clock; the request params are not read.
        result["timestamp"] = System.currentTimeMillis()
        back?.onSuccess(result)
        return true
    }
}
