/*
 * Handles "showMultiSelect" by turning the "options" array into one unchecked item per entry.
 * Entries whose text matches a value in "selectOption" are then pre-checked, and the items are
 * shown in a multi-select action sheet. Cancelling reports error "-1", and confirming reports the
 * indexes of the checked items. Empty or malformed input, or a failure to show the sheet, reports
 * error "2" and returns true.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.uikit.widget.selector.MultiSelectActionSheetFragment;
import com.alibaba.taurus.uikit.widget.selector.MultiSelectItem;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectServiceImpl implements JsApiService {
    private static final String API_NAME = "showMultiSelect";
    private static final String LOG_TAG = "SelectServiceImpl";

    @Override
    public List<String> getApiNameList() {

        return Arrays.asList(API_NAME);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        switch (apiName) {
            case API_NAME:
                return showMultiSelect(context, callBack);
        }
        return false;
    }

    private boolean showMultiSelect(JsApiContext context, final JsApiCallBack callBack) {
        JSONObject params = context.getParams();
        List<MultiSelectItem> itemList = new ArrayList<>();
        // A null params object throws inside this try, so it is reported as error 2 like any other
        // bad input.
        try {
            JSONArray jsonArray = params.getJSONArray("options");
            JSONArray selectArray = params.getJSONArray("selectOption");
            if (jsonArray == null || jsonArray.isEmpty()) {
                if (callBack != null) {
                    callBack.onError("2");
                }
                return true;
            }
            // Items keep the order of "options", so index i in the result refers to position i in
            // that array.
            for (int i = 0; i < jsonArray.size(); i++) {
                itemList.add(new MultiSelectItem(jsonArray.getString(i), false, true));
            }
            if (selectArray != null && !selectArray.isEmpty()) {
                for (int i = 0; i < selectArray.size(); i++) {
                    String selectItem = selectArray.getString(i);
                    // Matching is by exact text, so duplicate options are all checked, and
                    // selections not found in options are ignored. For example, options
                    // ["a","b","a"] with selectOption ["a"] checks items 0 and 2.
                    for (int j = 0; j < jsonArray.size(); j++) {
                        if (itemList.get(j).getDesc().equals(selectItem)) {
                            itemList.get(j).setChecked(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            WebLogger.infoWithThrowable(LOG_TAG, "showMultiSelect PARAMS_INVALID:" + (params == null ? null : params.toJSONString()), e);
            if (callBack != null) {
                callBack.onError("2");
            }
            return true;
        }
        MultiSelectActionSheetFragment multiSelectActionSheetFragment = MultiSelectActionSheetFragment.newInstance(itemList.toArray(new MultiSelectItem[0]));
        // Both listeners fire later, when the user acts on the sheet, so the callback is answered
        // asynchronously after process has returned true.
        multiSelectActionSheetFragment.setCancelListener(() -> notifyCancel(callBack));
        multiSelectActionSheetFragment.setConfirmListener(list -> notifyConfirm(callBack, list));
        try {
            // The activity must be a FragmentActivity; a failed cast or a null activity is caught
            // below and reported as error 2.
            multiSelectActionSheetFragment.show(((FragmentActivity) (context.getActivity())).getSupportFragmentManager(), "MultiSelectActionSheetFragment");
        } catch (Exception e) {
            WebLogger.infoWithThrowable(LOG_TAG, "showMultiSelect INVALID: ", e);
            if (callBack != null) {
                callBack.onError("2");
            }
            return true;
        }
        return true;
    }

    private static void notifyCancel(JsApiCallBack callBack) {
        if (callBack != null) {
            // Cancellation goes to the page as an error with code "-1", not as an empty success.
            callBack.onError("-1");
        }
    }

    private static void notifyConfirm(JsApiCallBack callBack, List<MultiSelectItem> list) {
        List<Integer> indexList = new ArrayList<>();
        // Builds the positions of the checked entries in the returned list; for example, [a, b, c]
        // with a and c checked gives [0, 2].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChecked()) {
                indexList.add(i);
            }
        }
        if (callBack != null) {
            callBack.onSuccessObject(indexList);
        }
    }
}
