/*
 * Answers three web-page calls about phone numbers: open the dialer, show a copy-or-call dialog,
 * and show an action sheet of call types that can end in the dialer. process routes each name to
 * its handler and returns true once the name is recognised. Results come back through the
 * JsApiCallBack after the user taps an item or a permission request finishes. For the quick-call
 * path, loadCallListItems fills callListItems before the sheet is shown and onQuickCallItemClick
 * reads it when an item is tapped, so a new showQuickCallMenu call replaces the list an earlier
 * sheet reads. Each dial path uses ACTION_DIAL with a tel: URI behind a CALL_PHONE permission
 * check.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.PermissionHelper;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneServiceImpl implements JsApiService {
    private static final String logTag = "PhoneServiceImpl";
    private static final String callPhoneApiName = "callPhone";
    private static final String showCallMenuApiName = "showCallMenu";
    private static final String showQuickCallMenuApiName = "showQuickCallMenu";

    /**
     * Keys read from the showQuickCallMenu params: title and content for the sheet, phoneNumber
     * and typeList for the items.
     */
    private static final String titleKey = "title";
    /**
     * arg
     */
    private static final String contentKey = "content";
    /**
     * arg
     */
    private static final String phoneNumberKey = "phoneNumber";

    /**
     * arg
     */
    private static final String typeListKey = "typeList";

    /**
     * result
     */
    private static final String callTypeListKey = "callTypeList";

    /**
     * result
     */
    private static final String callTypeKey = "callType";

    /**
     * result
     */
    private static final String callIdKey = "callId";

    /**
     * 第三方拨打手机
     */
    private static final String thirdPartyCallTypeCode = "3";

    /**
     * 取消拨打电话
     */
    private static final String cancelCallTypeCode = "999";

    /**
     * Rebuilt by loadCallListItems on every showQuickCallMenu call; item positions in the action
     * sheet index into this list.
     */
    private List<CallListItem> callListItems;

    // 快码身份拨打 ActionSheet
    private TaurusActionSheet.Builder actionSheetBuilder = null;

    @Override
    public List<String> getApiNameList() {
        List<String> jsApiList = new ArrayList<>();
        jsApiList.add(callPhoneApiName);
        jsApiList.add(showCallMenuApiName);
        jsApiList.add(showQuickCallMenuApiName);
        return jsApiList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // An empty or null name returns false and no callback runs.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case callPhoneApiName:
                dialPhone(jsApiContext, jsApiCallBack);
                return true;
            case showCallMenuApiName:
                showCallMenu(jsApiContext, jsApiCallBack);
                return true;
            case showQuickCallMenuApiName:
                showQuickCallMenu(jsApiContext, jsApiCallBack);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 拨打电话
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void dialPhone(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // The number is read from the phoneNum key, while showCallMenu and showQuickCallMenu read
        // phoneNumber. An empty value answers "2" and nothing is dialled.
        JSONObject params = jsApiContext.getParams();
        String phoneNum = params.getString("phoneNum");
        if (TextUtils.isEmpty(phoneNum)) {
            jsApiCallBack.onSuccessString("2");
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);

        // Request code 0 goes to the helper. Each callback answers the page: granted opens the
        // dialer and returns an empty object, denied returns "4", and onPermissionResult returns
        // "-1".
        PermissionHelper.requestPermissions(jsApiContext.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 0,
                new PermissionHelper.IPermissionsResult() {
                    @Override
                    public void onAllGranted() {
                        jsApiContext.getActivity().startActivity(intent);
                        jsApiCallBack.onSuccess(new JSONObject());
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                        jsApiCallBack.onSuccessString("4");
                    }

                    @Override
                    public void onPermissionResult(int requestCode) {
                        jsApiCallBack.onSuccessString("-1");
                    }
                });
    }

    /**
     * 直接拨打电话
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void showCallMenu(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject params = jsApiContext.getParams();
        String phoneNum = params.getString(phoneNumberKey);
        // The optional prefix from the code key is joined directly in front of the number. For
        // example, code "0571" with phoneNumber "1234567" gives "05711234567".
        String prefix = params.getString("code");
        if (TextUtils.isEmpty(phoneNum)) {
            jsApiCallBack.onSuccessString("2");
            return;
        }
        StringBuffer callPhoneNum = new StringBuffer();
        if (TextUtils.isEmpty(prefix)) {
            callPhoneNum.append(phoneNum);
        } else {
            callPhoneNum.append(prefix);
            callPhoneNum.append(phoneNum);
        }
        Resources resources = jsApiContext.getActivity().getResources();
        // The order of these labels fixes the which values handled in onCopyOrCallDialogClick: 0
        // copies, 1 calls.
        String[] action_items = new String[]{
                resources.getString(R.string.web_copy),
                resources.getString(R.string.web_call_phone_text)};

        AlertDialog.Builder builder = new AlertDialog.Builder(jsApiContext.getActivity());
        builder.setItems(action_items, (dialog, which) ->
                onCopyOrCallDialogClick(jsApiContext, callPhoneNum, resources, jsApiCallBack, dialog, which));
        builder.show();
    }

    /**
     * 复制或拨打电话弹窗 点击事件回调
     * @param jsApiContext JsApi 上下文
     * @param callPhoneNum 电话号码
     * @param resources Resources
     * @param jsApiCallBack jsCallback
     * @param dialog 弹窗
     * @param which 点击位置
     */
    private static void onCopyOrCallDialogClick(JsApiContext jsApiContext, StringBuffer callPhoneNum, Resources resources,
                                                JsApiCallBack jsApiCallBack, DialogInterface dialog, int which) {
        // On the copy path, the combined number goes to the clipboard under the label "Label" and
        // a toast confirms it. The dialog is dismissed only when the clipboard service was found,
        // and no callback result is sent on this path.
        if (which == 0) {
            ClipboardManager clipboard = (ClipboardManager) jsApiContext.getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                ClipData clip = ClipData.newPlainText("Label", callPhoneNum);
                clipboard.setPrimaryClip(clip);
                ToastUtil.show(jsApiContext.getActivity(), resources.getString(R.string.web_copy_tip));
                dialog.dismiss();
            }
        } else if (which == 1) {
            // On the call path, the dialog is dismissed right away while the permission request
            // runs. The page hears back only from dialNumber or onPermissionDenied.
            PermissionUtil.request(jsApiContext.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE})
                    .onGranted(() -> dialNumber(callPhoneNum, jsApiContext, jsApiCallBack))
                    .onDenied(() -> onPermissionDenied(jsApiCallBack))
                    .start();
            dialog.dismiss();
        }
    }

    private static void dialNumber(StringBuffer callPhoneNum, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Opens the dialer with the prefixed number and answers with an empty object.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + callPhoneNum);
        intent.setData(data);
        jsApiContext.getActivity().startActivity(intent);
        jsApiCallBack.onSuccess(new JSONObject());
    }

    private static void onPermissionDenied(JsApiCallBack jsApiCallBack) {
        jsApiCallBack.onSuccessString("4");
    }

    /**
     * 快码拨号
     *
     * @param jsApiContext
     * @param jsApiCallBack
     */
    private void showQuickCallMenu(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        /*
            第一模块：校验入参及可拨打列表参数
        ******************************************************/
        JSONObject params = jsApiContext.getParams();
        // Missing params, an empty number, or a number with letters or CJK characters each answer
        // error "2" with a localized message. Each stops before any sheet is built.
        if (null == params) {
            jsApiCallBack.onError("2", jsApiContext.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
            WebLogger.verbose(logTag, "参数为空");
            return;
        }

        String title = params.getString(titleKey);
        String content = params.getString(contentKey);
        String phoneNumber = params.getString(phoneNumberKey);
        if (TextUtils.isEmpty(phoneNumber)) {
            jsApiCallBack.onError("2", jsApiContext.getActivity().getResources().getString(R.string.js_api_response_phone_number_empty));
            WebLogger.verbose(logTag, "电话号码为空");
            return;
        }

        if (!isPhoneNumberFormatValid(phoneNumber)) {
            jsApiCallBack.onError("2", jsApiContext.getActivity().getResources().getString(R.string.js_api_response_phone_number_error));
            WebLogger.verbose(logTag, "电话号码格式错误");
            return;
        }

        // A fresh builder is made on each call. Items are added in callListItems order and the
        // cancel item tagged 999 comes last, so a tapped position other than cancel indexes
        // callListItems.
        actionSheetBuilder = new TaurusActionSheet.Builder("jsapi_quickCallList");

        // Must run before the loop below, because it creates or clears callListItems.
        loadCallListItems(jsApiContext, params);

        for (int i = 0; i < callListItems.size(); i++) {
            actionSheetBuilder.addItem(
                    NormalActionItem.create(
                            "" + callListItems.get(i).callType,
                            callListItems.get(i).typeName));

        }
        actionSheetBuilder.addItem(NormalActionItem.create(cancelCallTypeCode, jsApiContext.getActivity().getResources().getString(R.string.user_cancel)));

        // loadCallListItems leaves either no items or one type-3 item. With none, the page gets
        // error "2" and the built sheet is never shown.
        if (callListItems.size() <= 0) {
            jsApiCallBack.onError("2", jsApiContext.getActivity().getResources().getString(R.string.js_api_response_type_list_invalid));
            WebLogger.verbose(logTag, "没有可用的call type");
            return;
        }

        // 设置标题
        actionSheetBuilder.setHeaderTitle(title);
        TaurusActionSheet sheet = actionSheetBuilder.build();

        /*
            第三模块：添加拨号弹框点击事件监听器
        ******************************************************/
        try {
            // The listener captures this call's phoneNumber and sheet. Any exception while setting
            // it or showing the sheet, such as a ClassCastException when the activity is not a
            // FragmentActivity, is reported as error "3" with its message.
            actionSheetBuilder.setItemClickListener(
                    (view, itemTag, position) -> onQuickCallItemClick(jsApiCallBack, jsApiContext, phoneNumber, sheet, view, itemTag, position)
            );

            sheet.show((FragmentActivity) jsApiContext.getActivity());
        } catch (Exception e) {
            jsApiCallBack.onError("3", e.getMessage());
        }
    }


    /**
     * 快码操作列表点击回调
     * @param jsApiCallBack
     * @param jsApiContext  参数
     * @param phoneNumber   输入电话号码
     * @param sheet         拨号弹框
     * @param view          按下的 View
     * @param itemTag       条目 tag，取消为 999
     * @param position      条目位置
     */
    private void onQuickCallItemClick(JsApiCallBack jsApiCallBack, JsApiContext jsApiContext,
                                      String phoneNumber, TaurusActionSheet sheet, View view,
                                      String itemTag, int position) {
        /*选取类型位置, 0 对应列表第一项*/
        if (cancelCallTypeCode.equals(itemTag)) {
            // Cancel (tag 999) answers success with callType -1 rather than an error.
            WebLogger.error(logTag, "用户取消");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(callTypeKey, -1);
            jsApiCallBack.onSuccess(jsonObject);
        } else {
            WebLogger.debug(logTag, "选择拨打类型 position:" + position);
            // The result lists every loaded call type, plus the picked item's type and callId;
            // callId holds the phoneNumber param. After loadCallListItems the list has one item,
            // so a non-cancel tap arrives at position 0, the type-3 item.
            JSONObject jsonObject = new JSONObject();
            JSONArray callTypeList = new JSONArray();
            for (int i = 0; i < callListItems.size(); i++) {
                callTypeList.add(callListItems.get(i).callType);
            }
            jsonObject.put(callTypeListKey, callTypeList);
            jsonObject.put(callTypeKey, callListItems.get(position).callType);
            jsonObject.put(callIdKey, callListItems.get(position).callId);
            // Only tag "3" opens the dialer, after a CALL_PHONE check; any other tag returns the
            // result without dialling.
            if (thirdPartyCallTypeCode.equals(itemTag)) { // 第三方调取手机拨号
                callPhoneWithPermission(jsApiContext.getActivity(), jsApiCallBack, jsonObject, phoneNumber);
            } else { // 不拨打手机
                jsApiCallBack.onSuccess(jsonObject);
            }
        }

        // The sheet is dismissed after every tap, cancel included, while a dial permission request
        // may still be pending.
        sheet.dismiss((FragmentActivity) jsApiContext.getActivity());
    }


    /**
     * 加载 Call list 项信息
     * @param jsApiContext 参数
     * @param params 传参
     */
    private void loadCallListItems(JsApiContext jsApiContext, JSONObject params) {
        /*
            第二模块：解析可拨打列表参数
        ******************************************************/

        if (callListItems != null) {
            // The same list object is kept across calls; its old items are dropped here.
            callListItems.clear();
        } else {
            callListItems = new ArrayList<CallListItem>();
        }

        // A missing typeList leaves the list empty, which showQuickCallMenu reports as error "2".
        JSONArray typeList = params.getJSONArray(typeListKey);
        if (typeList == null) {
            WebLogger.verbose(logTag, "typeList 为空");
            return;
        }

        // Each typeList entry is used as an index into this localized array to get the item's
        // label.
        String[] callTypeList = jsApiContext.getActivity().getResources().getStringArray(R.array.js_api_response_call_type_list);

        // 是否包含第三方拨号类型 (3)
        boolean isFindPhone = false;

        int size = typeList.size();

        for (int i = 0; i < size; i++) {
            try {
                // An index past the end of the array throws; the catch logs and skips that entry
                // so the others still load. For example, with typeList [1, 3, 99] and a shorter
                // array, items are built for 1 and 3 only.
                CallListItem callListItem = new CallListItem(typeList.getIntValue(i), callTypeList[typeList.getIntValue(i)], params.getString(phoneNumberKey));
                // Type 3 is found by comparing the entry's string form with "3", so both a number
                // 3 and a string "3" match.
                if (thirdPartyCallTypeCode.equals(typeList.getString(i))) {
                    isFindPhone = true;
                }
                callListItems.add(callListItem);
            } catch (Exception e) {
                WebLogger.verbose(logTag, "解析 typeList 异常:" + e.getMessage());
            }
        }

        // 只保留第三方拨号类型；未包含时列表为空
        if (isFindPhone == false) {
            // Whatever was parsed, the list ends with at most one item: empty when no type 3 was
            // seen, otherwise a single rebuilt type-3 item. For typeList [1, 3], only the type-3
            // item labelled callTypeList[3] remains.
            callListItems.clear();
        } else {
            callListItems.clear();
            // callTypeList[3] is safe here, because isFindPhone is set only after the same index
            // was read without error in the loop.
            CallListItem callListItem = new CallListItem(3, callTypeList[3], params.getString(phoneNumberKey));
            callListItems.add(callListItem);
        }
    }

    /**
     * 手机拨号
     *
     * @param activity
     * @param jsApiCallBack
     * @param result
     * @param phoneNumber
     */
    private void callPhoneWithPermission(Activity activity, JsApiCallBack jsApiCallBack, JSONObject result, String phoneNumber) {
        // onGranted dials and returns the prepared result; onDenied returns "4" instead.
        PermissionUtil.request(activity, new String[]{android.Manifest.permission.CALL_PHONE})
                .onGranted(() ->
                        dialAndRespond(phoneNumber, activity, jsApiCallBack, result))
                .onDenied(() -> onCallPermissionDenied(jsApiCallBack))
                .start();
    }

    private static void dialAndRespond(String phoneNumber, Activity activity, JsApiCallBack jsApiCallBack, JSONObject result) {
        // The number dialled is the raw phoneNumber param, with no prefix added.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        activity.startActivity(intent);
        jsApiCallBack.onSuccess(result);
    }

    private static void onCallPermissionDenied(JsApiCallBack jsApiCallBack) {
        jsApiCallBack.onSuccessString("4");
    }


    /**
     * 快码拨号中电话号码校验：不含中文字符与英文字母时视为格式正确
     * @param phoneNumber 电话号码
     * @return  boolean 格式正确 true 否则 false
     */
    public static boolean isPhoneNumberFormatValid(String phoneNumber) {
        // 中文字符
        String chineseRegex = "([\\u4e00-\\u9fa5])";
        // 英文字母
        String lowerCaseLetterRegex = "([a-zA-Z])";
        // 编译正则表达式
        Pattern chineseCharPattern = Pattern.compile(chineseRegex, Pattern.CASE_INSENSITIVE);
        // The second pattern already covers both letter cases, and CASE_INSENSITIVE does not
        // change the CJK range in the first.
        Pattern lowerCasePattern = Pattern.compile(lowerCaseLetterRegex, Pattern.CASE_INSENSITIVE);
        Matcher chineseCharMatcher = chineseCharPattern.matcher(phoneNumber);
        Matcher lowerCaseMatcher = lowerCasePattern.matcher(phoneNumber);

        // find succeeds on a single match anywhere. So "138 0000 0000" and "+86-10-1234" pass,
        // while "12a3" or a number holding a character in U+4E00–U+9FA5 fails. Digits, spaces and
        // symbols are all allowed, and a null argument is not handled here.
        boolean match_chinese = chineseCharMatcher.find();
        boolean match_lowerCase = lowerCaseMatcher.find();

        boolean number_format_valid = false;
        if (match_chinese || match_lowerCase) {
            number_format_valid = false;
        } else {
            number_format_valid = true;
        }
        return (number_format_valid);
    }

    /**
     *  快码拨号列表项
     */
    static class CallListItem {
        // 类型
        private int callType;
        // 类型描述
        private String typeName;
        // 呼叫标识
        private String callId;

        /**
         * @param callType      类型
         * @param typeName      类型名称
         * @param callId        呼叫标识
         */
        public CallListItem(int callType, String typeName, String callId) {
            // callId stores whatever string is passed; loadCallListItems passes the phone number.
            this.callType = callType;
            this.typeName = typeName;
            this.callId = callId;
        }
    }
}
