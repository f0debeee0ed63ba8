/*
 * Fans callbacks out to registered listeners and turns incoming custom chat messages into dispatch
 * calls on a Handler. addMessageListener must be called before any messages arrive here. For each
 * matching message, the first entry of its params map is posted to the handler, and its value goes
 * to decodeDispatchData, whose body is empty here. Listeners are kept in a plain list in insertion
 * order, and the same handler runs delayed tasks given to postDelay.
 */
package com.quatenex.meetingsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallType;
import com.example.sw_sdk.ui.ac.CallPhoneActivity;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.quatenex.meetingsdk.net.http.SWCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZSTLibApp implements EMMessageListener {

    public MTOrEMLib mSWOrEMLib;
    public String TAG = "ZSTLibApp";
    public Context mContext;
    public Activity mLastActivity;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this object.
     */
    public Handler mHandler = new Handler();
    /**
     * Duplicates are allowed; a listener added twice is called twice per DDCallBack.
     */
    public List<DDCallBackListener> mCallBackList = new ArrayList<>();

    public Handler getHandler() {
        return this.mHandler;
    }

    public interface DDCallBackListener {
        void DDCallBack(String data, int code);
    }

    public void addDDCallBackListener(DDCallBackListener listener) {
        Log.e(TAG, "addDDCallBackListener-mCallBackList.size=" + this.mCallBackList.size());
        this.mCallBackList.add(listener);
    }

    public void addMessageListener() {
        EMHelper.getInstance().addMessageListener(this);
    }

    public void clearDDCallBackListener() {
        if (this.mCallBackList != null) {
            this.mCallBackList.clear();
        }

    }

    /**
     * Calls every listener in the order they were added, on the caller's thread.
     */
    public void DDCallBack(String data, int code) {
        Iterator iterator = this.mCallBackList.iterator();

        while (iterator.hasNext()) {
            DDCallBackListener listener = (DDCallBackListener) iterator.next();
            listener.DDCallBack(data, code);
        }

    }

    public void HXCallRequest(Activity activity, String callInfo0, String callInfo1, String callInfo2, String callInfo3, String callInfo4, String callInfo5, String callInfo6, String callInfo7, String callInfo8, String callInfo9, EMCallType callType) {
        // The first and ninth call fields must both be non-empty before a single call starts;
        // otherwise a short toast is shown and nothing is dialled.
        if (!TextUtils.isEmpty(callInfo0) && !TextUtils.isEmpty(callInfo8)) {
            EMCallKit.getInstance().startSingleCall(activity, callInfo0, callInfo1, callInfo2, callInfo3, callInfo4, callInfo5, callInfo6, callInfo7, callInfo8, callInfo9, callType);
        } else {
            Toast.makeText(activity, "拨号信息不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Iterator iterator = messages.iterator();

        // The inner loops skip each message that is not a one-to-one chat or whose body is not a
        // custom body; the method returns once the iterator is exhausted.
        while (true) {
            EMMessage message;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    message = (EMMessage) iterator.next();
                } while (message.getChatType() != EMMessage.ChatType.Chat);
            } while (!(message.getBody() instanceof EMCustomMessageBody));

            ((EMCustomMessageBody) message.getBody()).event();
            Iterator paramIterator = ((EMCustomMessageBody) message.getBody()).getParams().entrySet().iterator();
            // Only the first param entry is logged and dispatched; any further entries are
            // skipped.
            if (paramIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) paramIterator.next();
                Log.e(TAG, "onMessageReceived: key:  " + (String) entry.getKey() + "            value:" + (String) entry.getValue());
                // Posting moves dispatch out of the listener callback and onto the handler's
                // thread.
                this.mHandler.post(() -> {
                    this.dispatchEntry(entry);
                });
            }
        }
    }

    private void dispatchEntry(Map.Entry<String, String> entry) {
        String value = (String) entry.getValue();
        decodeDispatchData(value);
    }

    public void decodeDispatchData(String data) {
    }

    /**
     * Returns false while one of the two call screens is showing, or when the activity is
     * finishing or destroyed.
     */
    public boolean isVideoIdle(Activity activity) {
        return !(activity instanceof PhoneMeetActivity) && !(activity instanceof CallPhoneActivity) && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        this.mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeDDCallBackListener(DDCallBackListener listener) {
        // remove drops only the first occurrence, so a listener added twice stays registered once.
        if (this.mCallBackList.contains(listener)) {
            this.mCallBackList.remove(listener);
        }

        Log.e(TAG, "removeDDCallBackListener-mCallBackList.size=" + this.mCallBackList.size());
    }

    public void showAlertDialogCanCancel(SWCommon.InvitationJoinParticipants participants) {
    }

    public void showBaseReLoginDialog() {

    }
}
