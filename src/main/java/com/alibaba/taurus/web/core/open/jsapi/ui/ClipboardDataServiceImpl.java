/*
 * Bridges two web-page commands to the Android system clipboard: one writes a plain-text string
 * taken from the request parameters, and the other reads back the first clipboard item as text.
 * process matches the command name case-insensitively and hands the request to copyText or
 * readClipboardText. Each of those answers through the JsApiCallBack exactly once and reports the
 * command as handled. Failures are reported as short numeric strings through onSuccessString
 * instead of onError, so callers tell outcomes apart by the payload.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.Arrays;
import java.util.List;

/**
 * <p><i>Description:</i><br>
 * 系统剪切板服务
 */
public class ClipboardDataServiceImpl implements JsApiService {
    private static final String clipboardLogTag = "ClipboardDataServiceImpl";
    //复制到剪切板api
    private final String copyToClipboardApi = "copyToClipboard";
    //读取剪切板api
    private final String getFromClipboardApi = "getFromClipboard";

    @Override
    public List<String> getApiNameList() {
        // The two names returned here are the only commands process accepts; any other name makes
        // it return false.
        return Arrays.asList(new String[]{copyToClipboardApi, getFromClipboardApi});
    }

    @Override
    public boolean process(String cmd, JsApiContext context, JsApiCallBack callBack) {
        // equalsIgnoreCase returns false for a null cmd, so a null command falls through to the
        // final return false; "COPYTOCLIPBOARD" would still match.
        if (copyToClipboardApi.equalsIgnoreCase(cmd)) {
            return copyText(context, callBack);
        }
        if (getFromClipboardApi.equalsIgnoreCase(cmd)) {
            return readClipboardText(context, callBack);
        }

        return false;
    }

    /**
     * 将文字复制进系统粘贴板的实现方法
     */
    private boolean copyText(JsApiContext context, JsApiCallBack callBack) {
        Activity activity = context.getActivity();
        if (activity == null) {
            // Without an Activity there is no Context to fetch the clipboard service from, so the
            // request is answered with "3" and still counts as handled.
            callBack.onSuccessString("3");
            return true;
        }

        JSONObject json = context.getParams();
        if (json == null) {
            callBack.onSuccessString("2");
            return true;
        }
        WebLogger.debug(clipboardLogTag, json.toString());

        String textToCopy = json.getString("text");
        // A missing "text" key yields null from getString; both null and the empty string are
        // answered with "2", the same code as missing parameters, and nothing is written to the
        // clipboard.
        if (null == textToCopy || textToCopy.equals("")) {
            WebLogger.debug(clipboardLogTag, "text is empty");
            callBack.onSuccessString("2");
            return true;
        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is the clip's label; the copied content is textToCopy, which replaces
        // whatever the clipboard held.
        ClipData clip = ClipData.newPlainText("text", textToCopy);
        clipboard.setPrimaryClip(clip);
        WebLogger.debug(clipboardLogTag, "copy success");
        callBack.onSuccess(null);
        return true;

    }

    /**
     * 读取系统粘贴板中内容
     */
    private boolean readClipboardText(JsApiContext context, JsApiCallBack callBack) {
        Activity activity = context.getActivity();
        if (activity == null) {
            callBack.onSuccessString("3");
            return true;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            CharSequence sequence = null;
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                // Only the first item is read; later items of a multi-item clip are ignored.
                ClipData.Item item = primaryClip.getItemAt(0);
                if (item != null) {
                    // coerceToText turns a non-text item, such as a URI or Intent, into a text
                    // form, so the page receives a string even when the clip was not plain text.
                    sequence = item.coerceToText(context.getActivity());

                    if (sequence != null) {
                        JSONObject json = new JSONObject();
                        // On success the page gets an object like {"value":"hello"}; every failure
                        // branch below instead answers "3".
                        json.put("value", sequence.toString());
                        callBack.onSuccess(json);
                    } else {
                        WebLogger.verbose(clipboardLogTag, "sequence is null");
                        callBack.onSuccessString("3");
                    }
                } else {
                    WebLogger.verbose(clipboardLogTag, "item is null");
                    callBack.onSuccessString("3");
                }
            } else {
                WebLogger.verbose(clipboardLogTag, "data is null");
                callBack.onSuccessString("3");
            }
        } else {
            WebLogger.verbose(clipboardLogTag, "ClipboardManager is null");
            callBack.onSuccessString("3");
        }

        return true;
    }
}
