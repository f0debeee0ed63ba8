/*
 * Bridges web page JS API calls to native Android pickers and dialogs: date, time and date-time
 * wheels, calendar day, half-day and interval choosers, action sheets, single-choice lists and
 * image/text modals. The host looks up the handled names through getApiNameList and then calls
 * process, which switches on the name to one private handler per API. Each handler reads its
 * arguments from the JsApiContext params, builds and shows a UI component on the context's
 * activity, and answers later from that component's listener through the JsApiCallBack. The class
 * holds no state between calls; every value a listener needs is captured at the moment the dialog
 * is built.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.taurus.uikit.PickerViewLauncher;
import com.alibaba.taurus.uikit.util.CalendarUtils;
import com.alibaba.taurus.uikit.widget.calendarview.ChooseDateIntervalCallBack;
import com.alibaba.taurus.uikit.widget.calendarview.ChooseSingleDayCallBack;
import com.alibaba.taurus.uikit.widget.picker.timepicker.PickerOptions;
import com.alibaba.taurus.uikit.widget.picker.timepicker.TaurusTimePickerBuilder;
import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnTimeSelectListener;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.kit.widget.TaurusDialogImageText;
import com.alibaba.taurus.web.kit.widget.banner.TaurusBannerModel;
import com.alibaba.taurus.web.model.WebLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless JsApiService; the string constants below must match the cases in process, or a listed
 * API would fall through to the final false.
 */
public class PickerServiceImpl implements JsApiService {

    private static final String LOG_TAG = "PickerServiceImpl";
    /**
     * Default output and parse pattern for showTimePicker when the page passes no "format".
     */
    private static final String TIME_FORMAT = "HH:mm";
    /**
     * Default pattern for showDatePicker; it is the same text as DAY_FORMAT, so the default lands
     * on the DAY_FORMAT case in showFormattedPicker.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Default pattern for showDateTimePicker, used both to parse the incoming "value" and to
     * format the chosen result.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final String API_SHOW_DATE_PICKER = "showDatePicker";
    private static final String API_SHOW_TIME_PICKER = "showTimePicker";
    private static final String API_SHOW_DATE_TIME_PICKER = "showDateTimePicker2";

    private static final String API_CHOOSE_ONE_DAY = "chooseOneDay";
    private static final String API_CHOOSE_DATE_TIME = "chooseDateTime";
    private static final String API_CHOOSE_HALF_DAY = "chooseHalfDay";
    private static final String API_CHOOSE_INTERVAL = "chooseInterval";

    private static final String API_SHOW_ACTION_SHEET = "showActionSheet";
    private static final String API_DEVICE_ACTION_SHEET = "device.notification.actionSheet";

    private static final String API_SHOW_SELECT = "showSelect";
    private static final String API_SHOW_MODAL = "showModal";
    private static final String API_SHOW_EXTEND_MODAL = "showExtendModal";


    /**
     * The four patterns showFormattedPicker accepts; any other date format makes it return false.
     */
    private static final String YEAR_FORMAT = "yyyy";
    private static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String MONTH_DAY_FORMAT = "MM-dd";


    /**
     * Returns a new list on every call, with twelve names in total; two of them, showActionSheet
     * and device.notification.actionSheet, lead to the same handler.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(API_SHOW_DATE_PICKER);
        apiList.add(API_SHOW_TIME_PICKER);
        apiList.add(API_SHOW_DATE_TIME_PICKER);

        apiList.add(API_CHOOSE_ONE_DAY);
        apiList.add(API_CHOOSE_DATE_TIME);
        apiList.add(API_CHOOSE_HALF_DAY);
        apiList.add(API_CHOOSE_INTERVAL);

        apiList.add(API_SHOW_ACTION_SHEET);
        apiList.add(API_DEVICE_ACTION_SHEET);

        apiList.add(API_SHOW_SELECT);
        apiList.add(API_SHOW_MODAL);
        apiList.add(API_SHOW_EXTEND_MODAL);
        return apiList;
    }

    /**
     * Returns false for an empty or unknown event name; otherwise returns whatever the chosen
     * handler returns, which is false when the callback is missing or, for some handlers, when the
     * params are unusable.
     */
    @Override
    public boolean process(String event, JsApiContext apiContext, JsApiCallBack jsApiCallBack) {

        // Guards the switch, because switching on a null String would throw a
        // NullPointerException.
        if(TextUtils.isEmpty(event)){
            return false;
        }

        switch (event) {
            case API_SHOW_DATE_PICKER:
                return showDatePicker(apiContext, jsApiCallBack);

            case API_SHOW_TIME_PICKER:
                return showTimePicker(apiContext, jsApiCallBack);

            case API_SHOW_DATE_TIME_PICKER:
                return showDateTimePicker(apiContext, jsApiCallBack);


            case API_CHOOSE_ONE_DAY:
                return chooseOneDay(apiContext, jsApiCallBack);

            case API_CHOOSE_DATE_TIME:
                return chooseDateTime(apiContext, jsApiCallBack);

            case API_CHOOSE_HALF_DAY:
                return chooseHalfDay(apiContext, jsApiCallBack);

            case API_CHOOSE_INTERVAL:
                return chooseInterval(apiContext, jsApiCallBack);

            case API_SHOW_ACTION_SHEET:
                return showActionSheet(apiContext, jsApiCallBack);
            // Alias name: same handler and same params as API_SHOW_ACTION_SHEET.
            case API_DEVICE_ACTION_SHEET:
                return showActionSheet(apiContext, jsApiCallBack);

            case API_SHOW_SELECT:
                return showSelect(apiContext, jsApiCallBack);

            case API_SHOW_MODAL:
                return showModal(apiContext, jsApiCallBack);

            case API_SHOW_EXTEND_MODAL:
                return showExtendModal(apiContext, jsApiCallBack);

        }

        return false;
    }


    /**
     * Reads "format" and "value", lets showFormattedPicker show a wheel whose columns follow the
     * format, and answers with the chosen date formatted in that same pattern. For example, format
     * "yyyy-MM" shows only the first two columns and returns a year-month string.
     */
    private boolean showDatePicker(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {

        if (jsApiCallBack == null) {
            return false;
        }
        JSONObject params = apiContext.getParams();      //获取js传过来的参数

        String format = "";
        String value = "";
        if (params != null) {
            format = apiContext.getParams().getString("format");
            value = apiContext.getParams().getString("value");
        }
        // An absent or empty format falls back to yyyy-MM-dd, so the switch in showFormattedPicker
        // never gets null from here.
        format = TextUtils.isEmpty(format) ? DATE_FORMAT : format;

        // Final copy for the anonymous listener, which formats the chosen date with exactly the
        // pattern used to place the wheel.
        final  String pattern = format;

        boolean showSuccess = showFormattedPicker(apiContext.getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date == null) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("value", new SimpleDateFormat(pattern).format(date));
                    jsApiCallBack.onSuccess(resultJson);
                }
            }
        }, format, value);


        // An unsupported format such as "yyyy/MM/dd" shows no picker and sends error "2" right
        // away. The method still returns true, because the call itself was handled.
        if (!showSuccess) {
            WebLogger.verbose(LOG_TAG, "format 格式不正确");
            jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
        }
        return true;
    }

    /**
     * Unlike showDatePicker, any format is accepted here: it is only used to parse "value" for the
     * starting position and to format the result. The wheel itself is always the hour-minute
     * layout.
     */
    private boolean showTimePicker(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {

        if (jsApiCallBack == null) {
            return false;
        }

        JSONObject params = apiContext.getParams();      //获取js传过来的参数

        String format = "";
        String value = "";
        if (params != null) {
            format = apiContext.getParams().getString("format");
            value = apiContext.getParams().getString("value");
        }
        format = TextUtils.isEmpty(format) ? TIME_FORMAT : format;

        String pattern = format;
        showHourMinutePicker(apiContext.getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date == null) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("value", new SimpleDateFormat(pattern).format(date));
                    jsApiCallBack.onSuccess(resultJson);
                }

            }
        }, parseDate(format, value));
        return true;
    }

    /**
     * Same flow as showTimePicker, but the PickerViewLauncher date-time picker is used. The
     * default pattern is yyyy-MM-dd HH:mm, and the same pattern both parses "value" and formats
     * the chosen result.
     */
    private boolean showDateTimePicker(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {

        if (jsApiCallBack == null) {
            return false;
        }
        JSONObject params = apiContext.getParams();      //获取js传过来的参数

        String format = "";
        String value = "";
        if (params != null) {
            format = apiContext.getParams().getString("format");
            value = apiContext.getParams().getString("value");
        }

        format = TextUtils.isEmpty(format) ? DATE_TIME_FORMAT : format;
        String pattern = format;

        PickerViewLauncher.showDateTimePicker(apiContext.getActivity(), parseDate(format, value), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (date == null) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("value", new SimpleDateFormat(pattern).format(date));
                    jsApiCallBack.onSuccess(resultJson);
                }

            }
        });
        return true;
    }


    /**
     * Calendar single-day chooser. "default" is read with fastjson getLongValue, which yields 0
     * when the key is absent, so 0 is passed on as the starting value when nothing was given.
     */
    private boolean chooseOneDay(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {

        if (jsApiCallBack == null) {
            return false;
        }
        long defaultTime = 0;
        JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params != null) {
            defaultTime = apiContext.getParams().getLongValue("default");
        }

        PickerViewLauncher.chooseOneDay(apiContext.getActivity(), defaultTime, new ChooseSingleDayCallBack() {
            @Override
            public void onDayChosen(long chosen, String timezone) {
                // A chosen value of 0 is treated as no selection and reported as error "2"; any
                // other value is returned unchanged together with the timezone string from the
                // chooser.
                if (chosen == 0) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("chosen", chosen);
                    resultJson.put("timezone", timezone);
                    jsApiCallBack.onSuccess(resultJson);
                }
            }
        });
        return true;
    }

    /**
     * Same contract as chooseOneDay: the same "default" key, the same result keys "chosen" and
     * "timezone", and 0 as the error case. Only the launcher call differs.
     */
    private boolean chooseDateTime(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack == null) {
            return false;
        }
        long defaultTime = 0;
        JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params != null) {
            defaultTime = apiContext.getParams().getLongValue("default");
        }

        PickerViewLauncher.chooseDateTime(apiContext.getActivity(), defaultTime, new ChooseSingleDayCallBack() {
            @Override
            public void onDayChosen(long chosen, String timezone) {
                if (chosen == 0) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("chosen", chosen);
                    resultJson.put("timezone", timezone);
                    jsApiCallBack.onSuccess(resultJson);
                }
            }
        });
        return true;
    }

    /**
     * Same contract as chooseOneDay, but it opens the half-day chooser from PickerViewLauncher.
     */
    private boolean chooseHalfDay(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack == null) {
            return false;
        }

        long defaultTime = 0;
        JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params != null) {
            defaultTime = apiContext.getParams().getLongValue("default");
        }

        PickerViewLauncher.chooseHalfDay(apiContext.getActivity(), defaultTime, new ChooseSingleDayCallBack() {
            @Override
            public void onDayChosen(long chosen, String timezone) {
                if (chosen == 0) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("chosen", chosen);
                    resultJson.put("timezone", timezone);
                    jsApiCallBack.onSuccess(resultJson);
                }
            }
        });
        return true;
    }

    /**
     * Range chooser seeded from "defaultStart" and "defaultEnd", each 0 when absent. The result
     * carries start, end and timezone.
     */
    private boolean chooseInterval(final JsApiContext apiContext, final JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack == null) {
            return false;
        }

        long defaultStart = 0;
        long defaultEnd = 0;
        JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params != null) {
            defaultStart = apiContext.getParams().getLongValue("defaultStart");
            defaultEnd = apiContext.getParams().getLongValue("defaultEnd");
        }

        PickerViewLauncher.chooseInterval(apiContext.getActivity(), defaultStart, defaultEnd, new ChooseDateIntervalCallBack() {
            @Override
            public void onIntervalChosen(long start, long end, String timezone) {
                // Only start is checked against 0; end is passed through as given.
                if (start == 0) {
                    WebLogger.verbose(LOG_TAG, "date return null");
                    jsApiCallBack.onError("2", apiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
                } else {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("start", start);
                    resultJson.put("end", end);
                    resultJson.put("timezone", timezone);
                    jsApiCallBack.onSuccess(resultJson);
                }
            }
        });
        return true;
    }


    /**
     * Builds a TaurusActionSheet from "title", "otherButtons" and "cancelButton". Each item key
     * encodes its position: "0", "1", … for the other buttons in array order, and "-1" for the
     * cancel item, which is added last so it appears after them.
     */
    private boolean showActionSheet(final JsApiContext apiContext, final JsApiCallBack callback) {
        if (callback == null) {
            return false;
        }

        final JSONObject params = apiContext.getParams();      //获取js传过来的参数  title cancelButton otherButtons

        // A missing params object answers with the string "2" through onSuccessString instead of
        // onError, then returns false.
        if (params == null) {
            callback.onSuccessString("2");
            return false;
        }

        String title = params.getString("title");
        String cancelButton = params.getString("cancelButton");
        JSONArray otherButtons = params.getJSONArray("otherButtons");

        WebLogger.debug("showActionSheet", "new");

        TaurusActionSheet.Builder builder = new TaurusActionSheet.Builder("actionSheet");

        if (!TextUtils.isEmpty(title)) {
            builder.setHeaderTitle(title);
        }

        // Array index i becomes the item key, so a tap on the third button reports key "2";
        // onActionSheetClick turns that key back into a number.
        if (otherButtons != null && otherButtons.size() > 0) {
            for (int i = 0; i < otherButtons.size(); i++) {
                builder.addItem(NormalActionItem.create(String.valueOf(i), otherButtons.getString(i)));
            }
        }

        if (!TextUtils.isEmpty(cancelButton)) {
            builder.addItem(NormalActionItem.create("-1", cancelButton));
        }

        // Params are captured so the click handler can read the __compatible_with_dingtalk flag
        // when an item is tapped, not when the sheet is built.
        builder.setItemClickListener((view, key, index) -> onActionSheetClick(params, callback, view, key, index));

        TaurusActionSheet actionSheet = builder.build();

        Activity activity = apiContext.getActivity();
        // The sheet is shown only when the activity is a FragmentActivity; otherwise only a log
        // line is written and no callback is made.
        if (activity instanceof FragmentActivity) {
            actionSheet.show((FragmentActivity) activity);
        } else {
            WebLogger.verbose("showActionSheet", "The activity must be a FragmentActivity subclass");
        }
        return true;
    }

    /**
     * Turns the tapped item key into the result. With __compatible_with_dingtalk equal to "true"
     * in any letter case, both buttonIndex and index are integers. Otherwise buttonIndex stays the
     * key string and only index is an integer. Example: the cancel item's key "-1" gives
     * buttonIndex -1 and index -1 in compatible mode, and buttonIndex "-1" with index -1
     * otherwise.
     */
    private static void onActionSheetClick(JSONObject params, final JsApiCallBack callback, View view, String key, int index) {
        final JSONObject data = new JSONObject();

        String compatibleWithDingtalk = params.getString("__compatible_with_dingtalk");

        try {
            if (compatibleWithDingtalk != null && "true".equalsIgnoreCase(compatibleWithDingtalk)) {
                data.put("buttonIndex", Integer.valueOf(key));
                data.put("index", Integer.valueOf(key));
            } else {
                data.put("buttonIndex", key);
                data.put("index", Integer.valueOf(key));
            }
        } catch (Exception e) {
            WebLogger.debug("showActionSheet", e.getMessage());
            data.put("buttonIndex", key);
            data.put("index", key);
        }

        callback.onSuccess(data);
    }


    /**
     * Single-choice dialog built from "source", an array of {key, value} objects. The list shows
     * the keys. A tap returns that key with its mapped value and closes the dialog shortly
     * afterwards.
     */
    private boolean showSelect(final JsApiContext apiContext, final JsApiCallBack callback) {

        if (callback == null) {
            return false;
        }

        final JSONObject params = apiContext.getParams();      //获取js传过来的参数

        if (params == null) {
            callback.onSuccessString("2");
            return false;
        }

        // A missing or empty source answers "2" through onSuccessString and returns false; no
        // dialog is shown.
        JSONArray source = params.getJSONArray("source");
        if(source == null || source.isEmpty()){
            callback.onSuccessString("2");
            return false;
        }

        final String selectedKey = params.getString("selectedKey");         // {"key": "01", "value": "管理员"}
        // LinkedHashMap keeps insertion order. With duplicate keys, both list entries stay, but
        // the map keeps only the later value, so either entry returns that later value.
        final Map<String, String> valueMap = new LinkedHashMap<>();
        final List<String> keyList = new ArrayList<>();

        // -1 passed to setSingleChoiceItems means no row starts checked. This happens when
        // selectedKey is absent or matches no key.
        int selectedPosition = -1;
        for(int i = 0; i < source.size(); i++){
            Object tmp = source.get(i);
            // Entries that are not JSON objects are skipped, so they add neither a row nor a map
            // entry.
            if(tmp instanceof JSONObject){
                JSONObject item = (JSONObject)tmp;
                String key = item.getString("key");
                String value = item.getString("value");
                keyList.add(key);
                valueMap.put(key, value);
                if(TextUtils.equals(selectedKey, key)){
                    selectedPosition = i;
                }

            }
        }

        // Covers a source made only of non-object entries, which passes the earlier emptiness
        // check but yields no rows.
        if(valueMap.isEmpty() || keyList.isEmpty()){
            callback.onSuccessString("2");
            return false;
        }


        AlertDialog dialog = new AlertDialog.Builder(apiContext.getActivity()).setSingleChoiceItems(keyList.toArray(new String[0]), selectedPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Guards against a negative position before indexing keyList.
                if (which < 0) {
                    return;
                }
                String key = keyList.get(which);

                final JSONObject result = new JSONObject();
                result.put("key", key);
                result.put("value", valueMap.get(key));
                callback.onSuccess(result);

                // The callback fires at once, but the dismiss is posted to the main handler 500 ms
                // later, so the dialog stays on screen briefly after the choice.
                ThreadPool.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);
            }
        }).create();

        dialog.show();
        return true;
    }

    /**
     * Multi-choice dialog: "options" are stringified into rows, and "selectOption" entries
     * pre-check the rows they equal. Confirm returns a JSON array of checked row indices through
     * onSuccessObject; cancel returns "-1".
     */
    private boolean showMultiChoice(final JsApiContext apiContext, final JsApiCallBack callback){
        final JSONObject params = apiContext.getParams();      //获取js传过来的参数


        JSONArray options = params.getJSONArray("options");
        if(options == null || options.isEmpty()){
            if(callback != null) { callback.onSuccessString("2"); }
            return false;
        }

        List<String> optionList = new ArrayList<>();
        for(int i = 0; i < options.size(); i++){
            optionList.add(String.valueOf(options.get(i)));
        }

        // This one array is shared by the three lambdas: the change listener writes it, and the
        // confirm handler reads it, so the result reflects the final check state of every row.
        final boolean[] choiceList = new boolean[optionList.size()];

        JSONArray selectOption = params.getJSONArray("selectOption");
        if(selectOption != null){
            for(int i = 0; i < selectOption.size(); i++){
                Object o = selectOption.get(i);

                // Matching uses List.indexOf, which relies on equals; an entry equal to no option
                // string gives -1 and is skipped by the bounds check.
                int index = optionList.indexOf(o);
                if(index < 0 || index >= choiceList.length){
                    continue;
                }
                choiceList[index] = true;
            }
        }


        new AlertDialog.Builder(apiContext.getActivity()).setMultiChoiceItems(optionList.toArray(new String[0]), choiceList, (dialogInterface, which, isChecked) -> onMultiChoiceChanged(choiceList, dialogInterface, which, isChecked)).setPositiveButton(R.string.taurus_sure, (dialog, which) -> onMultiChoiceConfirm(choiceList, callback, dialog, which)).setNegativeButton(R.string.taurus_cancel, (dialog, which) -> onMultiChoiceCancel(callback, dialog, which)).create().show();

        return true;
    }

    /**
     * Records each toggle in the shared array, ignoring positions outside its bounds.
     */
    private static void onMultiChoiceChanged(boolean[] choiceList, DialogInterface dialogInterface, int which, boolean isChecked) {
        if(which < 0 || which >= choiceList.length){
            return;
        }
        choiceList[which] = isChecked;
    }

    /**
     * Collects checked positions in ascending order. Example: rows 0 and 2 checked out of three
     * gives the array [0, 2]; nothing checked gives [].
     */
    private static void onMultiChoiceConfirm(boolean[] choiceList, JsApiCallBack callback, DialogInterface dialog, int which) {
        dialog.dismiss();

        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < choiceList.length; i++) {
            if (choiceList[i]) {
                indexList.add(i);
            }
        }

        if (callback != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(indexList);
            callback.onSuccessObject(jsonArray);
        }
    }

    /**
     * Cancel dismisses and reports the string "-1", not an empty array.
     */
    private static void onMultiChoiceCancel(JsApiCallBack callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onSuccessObject("-1");
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///
    //              show picker 主要逻辑代码

    private Date parseDate(String format, String value) {
        // Returns null when either argument is empty or when the value does not match the pattern.
        // The ParseException is printed, not rethrown, so callers always get a Date or null.
        Date date = null;
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(value)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            try {
                date = simpleDateFormat.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        WebLogger.debug(LOG_TAG, "date:" + date);
        WebLogger.debug(LOG_TAG, "format:" + format);
        WebLogger.debug(LOG_TAG, "value:" + value);
        return date;
    }

    /**
     * Maps one of four supported patterns to a title and six column flags, then shows a
     * TaurusTimePickerBuilder picker positioned at the parsed value. Returns false, without
     * showing anything, for any other pattern. Example: "MM-dd" enables only the second and third
     * columns and reuses the day title.
     */
    private boolean showFormattedPicker(Context jsApiContext, OnTimeSelectListener onTimeSelectListener, String fomat, String value) {
        String title;
        boolean[] type;
        int translatType;
        switch (fomat) {
            case YEAR_FORMAT:
                title = jsApiContext.getResources().getString(R.string.web_date_piker_year);
                type = new boolean[]{true, false, false, false, false, false};
                break;
            case YEAR_MONTH_FORMAT:
                title = jsApiContext.getResources().getString(R.string.web_date_piker_month);
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case DAY_FORMAT:
                title = jsApiContext.getResources().getString(R.string.web_date_day_piker);
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case MONTH_DAY_FORMAT:
                title = jsApiContext.getResources().getString(R.string.web_date_day_piker);
                type = new boolean[]{false, true, true, false, false, false};

                break;
            default:
                return false;
        }

        // Language model ids 0 and 1 turn on Chinese mode in the picker; every other id turns it
        // off.
        if(LanguageManager.INSTANCE.getCurrentLanguageModel().getId() == 0 || 1 ==  LanguageManager.INSTANCE.getCurrentLanguageModel().getId()){
            translatType = 0;
        }else {
            translatType = 1;
        }

        // The same pattern is used for the column layout and to parse value, so a value written in
        // another pattern yields a null start date.
        TaurusTimePickerBuilder taurusTimePickerBuilder = new TaurusTimePickerBuilder(jsApiContext, onTimeSelectListener)
                .setType(type)
                .setChainStyle(PickerOptions.ChainStyle.PACKED)
                .setDate(CalendarUtils.toCalendar(parseDate(fomat, value)))
                .setLabelEnabled(true)
                .setOutSideCancelable(true)

                .setChineseMode(translatType == 0)
                .setTitleBgColor(jsApiContext.getResources().getColor(R.color.web_pickerview_bg_topbar))
                .setTitleText(title);

        taurusTimePickerBuilder
                .build()
                .show();
        return true;
    }

    /**
     * Always-shown hour-minute wheel: only the fourth and fifth of the six column flags are set.
     * The date argument may be null when the caller's value did not parse.
     */
    private void showHourMinutePicker(Context context, OnTimeSelectListener onTimeSelectListener, Date date) {

        int translatType;

        if(LanguageManager.INSTANCE.getCurrentLanguageModel().getId() == 0 || 1 ==  LanguageManager.INSTANCE.getCurrentLanguageModel().getId()){
            translatType = 0;
        }else {
            translatType = 1;
        }

        boolean isCHinese = translatType == 0 ;

        TaurusTimePickerBuilder taurusTimePickerBuilder = new TaurusTimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setChainStyle(PickerOptions.ChainStyle.PACKED)
                .setDate(CalendarUtils.toCalendar(date))
                .setLabelEnabled(true)
                .setChineseMode(isCHinese)
                .setTitleBgColor(context.getResources().getColor(R.color.web_pickerview_bg_topbar))
                .setTitleText(context.getResources().getString(R.string.web_time_piker_title));

        taurusTimePickerBuilder
                .build()
                .show();
    }


    /**
     * Image/text modal with optional "image", "title", "content", banner images from "banner", and
     * up to two buttons taken from "buttonLabels".
     */
    private boolean showModal(final JsApiContext apiContext, final JsApiCallBack callback) {
        if (callback == null) {
            return false;
        }

        final JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params == null) {
            // Like the other dialogs, missing params answers "2" through onSuccessString and
            // returns false.
            callback.onSuccessString("2");
            return false;
        }


        String icon = params.getString("image");
        JSONArray button = params.getJSONArray("banner");
        String title = params.getString("title");
        String text = params.getString("content");

        JSONArray buttonLabels = params.getJSONArray("buttonLabels");

        TaurusDialogImageText.Builder builder = new TaurusDialogImageText.Builder(apiContext.getActivity())
                .setImage(icon)
                .setTitle(title)
                .setContent(text);

        if (button != null && button.size() > 0) {
            List<String> buttons = new ArrayList<>();
            for (int i = 0; i < button.size(); i++) {
                buttons.add(button.getString(i));
            }
            builder.setBannerImages(buttons, true);
        }

        // Only the first and the last label get buttons. With labels [A, B, C], B shows nothing,
        // and the buttons report buttonIndex 0 and 2. A single label produces only the first
        // button.
        if (buttonLabels != null && buttonLabels.size() > 0) {
            builder.setFirstButton(buttonLabels.getString(0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", 0);
                    callback.onSuccess(jsonObject);
                    builder.dismiss();
                }
            });
            if (buttonLabels.size() > 1) {
                // Computed once so the listener reports the label's position in the array, not its
                // button slot.
                final int lastIndex;
                lastIndex = buttonLabels.size() - 1;
                builder.setLastButton(buttonLabels.getString(lastIndex), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("buttonIndex", lastIndex);
                        callback.onSuccess(jsonObject);
                        builder.dismiss();
                    }
                });
            }
        }

        builder.show();
        return true;
    }

    /**
     * Same button rules as showModal, but the body comes from "cells": each cell object is mapped
     * onto a TaurusBannerModel, with SupportNonPublicField letting fastjson fill non-public
     * fields.
     */
    private boolean showExtendModal(final JsApiContext apiContext, final JsApiCallBack callback) {
        if (callback == null) {
            return false;
        }

        final JSONObject params = apiContext.getParams();      //获取js传过来的参数
        if (params == null) {
            callback.onSuccessString("2");
            return false;
        }

        JSONArray values = params.getJSONArray("cells");
        JSONArray buttonLabels = params.getJSONArray("buttonLabels");
        TaurusDialogImageText.Builder builder = new TaurusDialogImageText.Builder(apiContext.getActivity());

        // When "cells" is absent, no banner models are set and the dialog shows only its buttons.
        if (values != null) {
            List<TaurusBannerModel> list = new ArrayList<TaurusBannerModel>(values.size());
            for (int i = 0; i < values.size(); i++) {
                TaurusBannerModel value = JSON.parseObject(values.getJSONObject(i).toJSONString(), TaurusBannerModel.class, Feature.SupportNonPublicField);
                list.add(value);
            }
            builder.setBannerModels(list);
        }

        // First and last labels only, the same as in showModal; buttonIndex is the label's index
        // in buttonLabels.
        if (buttonLabels != null && buttonLabels.size() > 0) {
            builder.setFirstButton(buttonLabels.getString(0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", 0);
                    callback.onSuccess(jsonObject);
                    builder.dismiss();
                }
            });
            if (buttonLabels.size() > 1) {
                final int lastIndex;
                lastIndex = buttonLabels.size() - 1;
                builder.setLastButton(buttonLabels.getString(lastIndex), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("buttonIndex", lastIndex);
                        callback.onSuccess(jsonObject);
                        builder.dismiss();
                    }
                });
            }
        }

        builder.show();
        return true;
    }

}
