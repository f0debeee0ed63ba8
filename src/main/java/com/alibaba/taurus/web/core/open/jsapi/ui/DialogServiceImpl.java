/*
 * Shows native alert, confirm and prompt dialogs on behalf of a web page and returns the user's
 * choice through a JsApiCallBack. process routes each of the three command names to its own show
 * method, which reads title, message and button labels from the request parameters, then builds
 * and shows a dialog. The outcome arrives later from the button listeners: alert answers with
 * onSuccess(null), while confirm and prompt send an object through onEvent carrying "ok" and, for
 * prompt, "inputValue". Missing parameters are answered with "4", and any exception while building
 * or showing the dialog with "3", both through onSuccessString.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.uikit.widget.dialog.TaurusDialog;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><i>Description:</i><br>
 * Alert,Confirm,Prompt等对话框服务
 */
public class DialogServiceImpl implements JsApiService {

    /**
     * The first three constants are the command names; the rest are parameter and result keys
     * shared by the three dialogs.
     */
    private static final String alertApi = "alert";
    private static final String confirmApi = "confirm";
    private static final String promptApi = "prompt";
    private static final String titleKey = "title";
    private static final String messageKey = "message";
    private static final String buttonKey = "button";
    private static final String buttonLabelsKey = "buttonLabels";
    private static final String okButtonKey = "okButton";
    private static final String cancelButtonKey = "cancelButton";
    private static final String buttonIndexKey = "buttonIndex";
    private static final String okKey = "ok";
    private static final String inputValueKey = "inputValue";


    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<String>();
        list.add(alertApi);
        list.add(confirmApi);
        list.add(promptApi);
        return list;
    }

    @Override
    public boolean process(String cmd, JsApiContext context, JsApiCallBack callBack) {
        // Matching is exact and case-sensitive; every recognized command returns true as soon as
        // the dialog is requested, before the user answers.
        switch (cmd) {
            case alertApi:
                showAlert(context, callBack);
                return true;
            case confirmApi:
                showConfirm(context, callBack);
                return true;
            case promptApi:
                showPrompt(context, callBack);
                return true;
            default:
                break;
        }
        return false;
    }

    /*
     * 唤起Alert弹框
     */
    private void showAlert(final JsApiContext context, final JsApiCallBack callBack) {

        JSONObject jo = context.getParams();
        if (jo == null) {
            callBack.onSuccessString("4");
            return;
        }

        String title = jo.getString(titleKey);
        String message = jo.getString(messageKey);
        // An empty or missing message is replaced by a single space, so the dialog always gets a
        // non-empty message; the same rule is repeated in showConfirm and showPrompt.
        if (TextUtils.isEmpty(message)) {
            message = " ";
        }
        String button = jo.getString(buttonKey);
        if (TextUtils.isEmpty(button)) {
            // With no button label supplied, the positive button uses the app's string resource
            // R.string.taurus_sure.
            button = context.getActivity().getResources().getString(R.string.taurus_sure);
        }

        try {
            TaurusDialog ad = new TaurusDialog.Builder(context.getActivity())
                    .setTitle(title) // 设置弹窗标题
                    .setMessage(message) // 设置弹窗内容
                    .setPositiveButton(button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback fires only when this button is pressed; this listener
                            // sends nothing if the dialog goes away some other way.
                            callBack.onSuccess(null);
                        }
                    })
                    .create();
            ad.show();
        } catch (Exception e) {
            // Any exception thrown while building or showing the dialog is reported as "3".
            callBack.onSuccessString("3");
        }
    }

    private void showConfirm(final JsApiContext context, final JsApiCallBack callBack) {

        JSONObject jo = context.getParams();
        if (jo == null) {
            callBack.onSuccessString("4");
            return;
        }

        String title = jo.getString(titleKey);
        String message = jo.getString(messageKey);
        if (TextUtils.isEmpty(message)) {
            message = " ";
        }
        String button1 = "";
        String button2 = "";
        // A non-empty buttonLabels array takes precedence over okButton and cancelButton; its
        // first entry labels the positive button and its second labels the negative one.
        JSONArray array = jo.getJSONArray(buttonLabelsKey);
        if (array != null && array.size() > 0) {
            try {
                button1 = array.getString(0);
            } catch (Exception e) {
            }
            // A one-element array such as ["Yes"] makes getString(1) throw; the exception is
            // swallowed and button2 stays "", so the negative button gets an empty label.
            try {
                button2 = array.getString(1);
            } catch (Exception e) {
            }
        } else {
            // Without buttonLabels the labels come from okButton and cancelButton; a missing key
            // leaves that label null.
            button1 = jo.getString(okButtonKey);
            button2 = jo.getString(cancelButtonKey);
        }


        try {
            AlertDialog ad = new AlertDialog.Builder(context.getActivity()).setTitle(title).setMessage(message)
                    .setPositiveButton(button1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            JSONObject jo = new JSONObject();
                            // confirm answers through onEvent rather than onSuccess, with
                            // {"ok":true} for the positive button and {"ok":false} for the
                            // negative one.
                            jo.put(okKey, true);
                            callBack.onEvent(jo);
                        }
                    })
                    .setNegativeButton(button2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            JSONObject jo = new JSONObject();
                            jo.put(okKey, false);
                            callBack.onEvent(jo);
                        }
                    }).create();
            ad.show();
        } catch (Exception e) {
            callBack.onSuccessString("3");
        }
    }

    private void showPrompt(final JsApiContext context, final JsApiCallBack callBack) {

        JSONObject jo = context.getParams();
        if (jo == null) {
            callBack.onSuccessString("4");
            return;
        }

        String title = jo.getString(titleKey);
        String message = jo.getString(messageKey);
        if (TextUtils.isEmpty(message)) {
            message = " ";
        }
        String button1 = "";
        String button2 = "";
        // Button labels are resolved exactly as in showConfirm, including the empty second label
        // when buttonLabels has one entry.
        JSONArray array = jo.getJSONArray(buttonLabelsKey);
        if (array != null && array.size() > 0) {
            try {
                button1 = array.getString(0);
            } catch (Exception e) {
            }
            try {
                button2 = array.getString(1);
            } catch (Exception e) {
            }
        } else {
            button1 = jo.getString(okButtonKey);
            button2 = jo.getString(cancelButtonKey);
        }
        try {
            // The builder is kept in a final local so both button listeners can read the text
            // field through getInputValue at click time, after the user has typed.
            final TaurusDialog.Builder builder = new TaurusDialog.Builder(context.getActivity());
            // setShowInput(true) enables the input field that getInputValue later reads; the rest
            // of the setup mirrors showConfirm.
            builder.setShowInput(true)
                    .setTitle(title) // 设置弹窗标题
                    .setMessage(message) // 设置弹窗内容
                    .setPositiveButton(button1, new DialogInterface.OnClickListener()  { //设置弹窗右侧按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jo = new JSONObject();
                            jo.put(okKey, true);
                            jo.put(inputValueKey, builder.getInputValue());
                            callBack.onEvent(jo);
                        }
                    })
                    .setNegativeButton(button2, new DialogInterface.OnClickListener()  { //设置弹窗左侧按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject jo = new JSONObject();
                            jo.put(okKey, false);
                            // The typed value is returned even on cancel, e.g.
                            // {"ok":false,"inputValue":"abc"}, so the page can inspect it either
                            // way.
                            jo.put(inputValueKey, builder.getInputValue());
                            callBack.onEvent(jo);
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            callBack.onSuccessString("3");
        }
    }
}
