/*
 * Shows a single-line text input in a PopupWindow pinned to the bottom of the page's content view,
 * raises the soft keyboard, and returns the entered text to the web page. process accepts only the
 * showPlainInputUponKeyboard command and passes it to showInputPopup, which fills the field from
 * the request parameters and sets up two exits. Pressing Enter submits through onInputKey, and
 * hiding the keyboard submits what was typed; both end in callbackInput and dismiss the popup. A
 * touch interceptor throttles repeated presses and forwards a press outside the popup to the page
 * control under the finger. lastTouchTime is shared by every popup this service instance shows.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.dinggov.util.SoftKeyboardUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class InputServiceImpl implements JsApiService {

    //输入框弹出api
    private static final String showInputApi = "showPlainInputUponKeyboard";

    private static final String dingCommentScene = "dingComment";

    /**
     * Time in milliseconds of the last ACTION_DOWN seen by any popup from this instance; used to
     * swallow presses that come within one second of the previous one.
     */
    private long lastTouchTime = 0;

    @Override public List<String> getApiNameList() {
        List<String> l = new ArrayList<String>();
        l.add(showInputApi);
        return l;
    }

    @Override public boolean process(String cmd, JsApiContext context, JsApiCallBack callback) {

        if (TextUtils.isEmpty(cmd)) {
            return false;
        }

        int cmdM = -1;
        // A command proceeds only if its hashCode equals the constant and it equals showInputApi;
        // every other name returns false.
        if (cmd.hashCode() == 976427870 && cmd.equals(showInputApi)) {
            cmdM = 0;
        }

        if (cmdM != 0) {
            return false;
        }

        showInputPopup(context, callback);
        return true;
    }

    private void showInputPopup(final JsApiContext context, final JsApiCallBack callback) {
        String placeholder = "";
        String text = "";
        String scene = "";
        // Without parameters all three values stay ""; with parameters a missing key gives null,
        // which the TextUtils checks below treat like "".
        if(context.getParams() != null){
            placeholder = context.getParams().getString("placeholder");
            text = context.getParams().getString("text");
            scene = context.getParams().getString("scene");
        }

        View popView = LayoutInflater.from(context.getActivity()).inflate(com.alibaba.taurus.web.core.R.layout.pop_input,
            null);

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(popView);
        pop.setOutsideTouchable(false);

        pop.setBackgroundDrawable(new BitmapDrawable());// 要为popWindow设置一个背景才有效
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {

                long now = System.currentTimeMillis();
                // Swallowed presses still update lastTouchTime, so rapid tapping extends the
                // window: presses at 0, 600 and 1500 ms are each within 1000 ms of the one before,
                // so the second and third are swallowed, and only a press after 2500 ms passes.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && now - lastTouchTime < 1000) {
                    lastTouchTime = now;
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = now;
                }

                int height = view.getHeight();
                float y = motionEvent.getY();
                // y is relative to the popup's own view, so a value strictly between 0 and its
                // height means the finger is inside the popup and the event goes on to the input.
                if (y > 0 && y < height) {
                    //触摸位置在弹窗内，不拦截
                    return false;
                }
                // Outside the popup only ACTION_DOWN is forwarded; move and up events are
                // consumed, so the forwarded tap happens once per press.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    //弹窗外的后续事件不再转发，只有按下时转发一次点击
                    return true;
                }
                //触摸位置在弹窗外，转发点击给页面中被点中的控件
                ViewGroup contentVG = context.getActivity().findViewById(android.R.id.content);
                ArrayList<View> touchables = contentVG.getTouchables();
                if (touchables == null) {
                    return false;
                }
                // Touchable views are scanned from last to first, and the first one containing the
                // raw screen point is clicked, so views later in the list win when several overlap
                // the point.
                for (int i = touchables.size() - 1; i >= 0; i--) {
                    final View child = touchables.get(i);

                    if (isPointInView(child, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                        // The click is posted to run 200 ms later instead of at once; the current
                        // touch is consumed either way.
                        child.postDelayed(new Runnable() {
                            @Override public void run() {
                                child.callOnClick();
                            }
                        }, 200);
                        return true;
                    }
                }
                return false;
            }
        });

        // The field takes focus immediately; the keyboard itself is requested 200 ms after the
        // popup is shown, below.
        final EditText ed = popView.findViewById(com.alibaba.taurus.web.core.R.id.ed_pop);
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.setShowSoftInputOnFocus(true);
        ed.requestFocus();

        if (!TextUtils.isEmpty(placeholder)) {
            ed.setHint(placeholder);
        }

        if (!TextUtils.isEmpty(text)) {
            ed.setText(text);
            ed.setSelection(text.length());
        }
        final String finalScene = scene;
        // The lambda closes over finalScene, a final copy of scene, because scene is reassigned
        // above and so cannot be captured directly.
        ed.setOnKeyListener((v, keyCode, event) -> this.onInputKey(ed, callback, pop, finalScene, v, keyCode, event));

        if (context != null && context.getActivity() != null) {
            SoftKeyboardUtils.attach(context.getActivity(), new SoftKeyboardUtils.OnSoftKeyBoardChangeListener() {
                @Override
                public void onKeyBoardHidden(int deltaHeight, int visibleHeight) {
                    // After Enter has submitted and dismissed the popup, hiding the keyboard also
                    // reaches this method; the isShowing check stops a second callback.
                    if (!pop.isShowing()) {
                        return;
                    }
                    String text = ed.getText().toString();
                    // Here isClickFinishButton is false, telling the page the text arrived because
                    // the keyboard closed, not because Enter was pressed.
                    callbackInput(text, false, callback);
                    pop.dismiss();
                }

                @Override
                public void onKeyBoardShown(int deltaHeight, int visibleHeight) {

                }
            });
        }

        ViewGroup vg = context.getActivity().findViewById(android.R.id.content);
        // The popup is anchored to the first child of the content view and placed at its bottom
        // edge with no offset.
        pop.showAtLocation(((ViewGroup) vg.getChildAt(0)), Gravity.BOTTOM, 0, 0);

        // Posting with a 200 ms delay lets the popup show before the keyboard is requested for the
        // field.
        ed.postDelayed(() -> showSoftKeyboard(context, ed), 200);
    }

    private boolean onInputKey(EditText ed, JsApiCallBack callback, PopupWindow pop, String scene, View v, int keyCode, KeyEvent event) {
        // Enter with text submits it with isClickFinishButton true and closes the popup; returning
        // false leaves the key to the EditText's default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //回车键提交输入
            String text = ed.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                callbackInput(text, true, callback);
                pop.dismiss();
                return false;
            } else {
                // In the dingComment scene an empty Enter is consumed and the popup stays open; in
                // any other scene the empty string is submitted and the popup closes.
                if(TextUtils.equals(dingCommentScene, scene)){
                    return true;
                }
                callbackInput(text, true, callback);
                pop.dismiss();
            }
        }
        return false;
    }

    private static void showSoftKeyboard(JsApiContext context, EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Sends {"text":...,"isClickFinishButton":...} through onSuccess; with a null callback the
     * result is dropped.
     */
    private void callbackInput(String text, boolean isClickFinishBtn, JsApiCallBack callback) {
        if (callback != null) {
            JSONObject jo = new JSONObject();
            jo.put("text", text);
            jo.put("isClickFinishButton", isClickFinishBtn);
            callback.onSuccess(jo);
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle using measured sizes,
     * edges inclusive; e.g. a view at (100,200) measuring 50 by 40 spans to (150,240), and the
     * point (150,240) counts as inside.
     */
    private boolean isPointInView(View view, int rx, int ry) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (rx >= left && rx <= right && ry >= top && ry <= bottom) {
            return true;
        }
        return false;
    }


}
