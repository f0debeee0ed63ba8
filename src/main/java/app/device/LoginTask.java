/*
 * Logs a user in on a background thread and reports the outcome to the caller's Handler as a
 * Message. run puts the username and password into a RequestData, fills in the standard request
 * parameters for action 3021 and sends the request. The reply becomes a message with what 0 for
 * success, or what 1 with a status code in arg1. On success it records the logged-in state in
 * UserPrefs and stores the password in encrypted form when it differs from the stored one.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.component.net.response.info.LoginResultInfo;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends CancelableThread {
    public static final String TAG = LoginTask.class.getSimpleName();
    private Context context = null;
    private Handler handler = null;
    private String username = null;
    private String password = null;

    public LoginTask(Context context, Handler handler, String username, String password) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.password)) {
            PasswordCipher.encrypt(this.password);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name_key", this.username);
        contentValues.put("user_password_key", this.password);
        RequestProcessor requestProcessor = new RequestProcessor(this.context);
        RequestData requestData = RequestBuilder3.fillRequestParams(this.context, new NextActionInfo(3021),
                new RequestData(contentValues));
        ReplyInfo replyInfo = requestProcessor.execute(3021, requestData, (Handler) null);
        // The default message is what 1 with arg1 -3. It is sent unchanged when the reply or its
        // operInfo is null, when no login status came back, or when the status is not recognised.
        Message msg = this.handler.obtainMessage(1);
        msg.arg1 = -3;
        if (replyInfo != null && replyInfo.operInfo != null) {
            int opResult = replyInfo.operInfo.result;
            // An operation result of 1 lets the login status decide the outcome.
            if (1 == opResult) {
                LoginResultInfo loginResultInfo = replyInfo.loginResultInfo;
                if (loginResultInfo != null && !TextUtils.isEmpty(loginResultInfo.loginStatus)) {
                    // parseInt throws NumberFormatException on a non-numeric status, and nothing
                    // here catches it, so run would end without sending a message.
                    int loginStatus = Integer.parseInt(loginResultInfo.loginStatus);
                    if (loginStatus == 1) {
                        UserPrefs.setAuthSuccess(true);
                        UserPrefs.setHasLoggedIn(true);
                        if (!TextUtils.isEmpty(loginResultInfo.forceModifyPwd)) {
                            UserPrefs.setForceModifyPwd(loginResultInfo.forceModifyPwd);
                        }
                        String sPassword = PasswordCipher.decrypt(UserPrefs.getUserEmmPassword());
                        // The stored password is replaced only when a password was given and it
                        // differs from the decrypted stored one.
                        if (!(this.password == null || this.password.equals(sPassword))) {
                            UserPrefs.setUserEmmPassword(PasswordCipher.encrypt(this.password));
                        }
                        // Success replaces the prepared message with a fresh what-0 message, so
                        // arg1 and obj are not carried over.
                        msg = this.handler.obtainMessage(0);
                    } else if (loginStatus == 2) {
                        msg.arg1 = 201;
                    } else if (loginStatus == 3) {
                        // Status 3 gives arg1 203. When a lock duration came back, obj holds a
                        // JSON string such as {"account_lock_duration":"30"}; otherwise obj is an
                        // empty string.
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(loginResultInfo.lockDuration)) {
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("account_lock_duration", loginResultInfo.lockDuration);
                                jsonObject = jsonObject2;
                            } catch (JSONException e) {
                                NsLog.e(TAG, "json exception: " + e);
                            }
                        }
                        msg.arg1 = 203;
                        msg.obj = jsonObject == null ? "" : jsonObject.toString();
                    } else if (loginStatus == 4) {
                        JSONObject jsonObject3 = null;
                        if (!TextUtils.isEmpty(loginResultInfo.pwdRetryTimes)) {
                            try {
                                JSONObject retryObject = new JSONObject();
                                retryObject.put("password_retry_times", loginResultInfo.pwdRetryTimes);
                                jsonObject3 = retryObject;
                            } catch (JSONException e3) {
                                NsLog.e(TAG, "json exception: " + e3);
                            }
                        }
                        msg.arg1 = 202;
                        msg.obj = jsonObject3 == null ? "" : jsonObject3.toString();
                    } else if (loginStatus != 5) {
                        NsLog.d(TAG, String.format("Unknown login status %d!", Integer.valueOf(loginStatus)));
                    } else {
                        msg.arg1 = 204;
                    }
                }
            } else if (61 != opResult) {
                if (opResult == 401) {
                    msg.arg1 = 202;
                } else {
                    msg.arg1 = 1;
                }
                NsLog.e(TAG, String.format("server reply to %d!", Integer.valueOf(opResult)));
            }
        }
        this.handler.sendMessage(msg);
    }
}
