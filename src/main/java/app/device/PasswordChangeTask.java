/*
 * Background task that asks the server to change the user's password and reports the outcome to a
 * Handler. run builds a request with tenant, user, a random flow number and both passwords, then
 * sends it as operation 3023. On success it stores the new password encrypted. Otherwise it may
 * record a password strength from codes 50 to 52. The handler gets message 0 on success, 1 on
 * failure with arg1 as the server code, or -3 when there is no usable reply.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

import java.util.Random;

public class PasswordChangeTask extends CancelableThread {
    public static final String TAG = PasswordChangeTask.class.getSimpleName();

    private Context appContext   = null;
    private Handler handler      = null;
    private final String oldPassword;
    private final String newPassword;
    
    public PasswordChangeTask(Context appContext, Handler handler, String oldPassword, String newPassword) {
    	super(appContext);
        this.appContext = appContext;
        this.handler = handler;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * 构造http请求报文
     */
    private RequestData buildPasswordRequest(String oldPassword, String newPassword) {
        // A new Random per request gives each call its own flow number.
        Random random = new Random();

        RequestData data = new RequestData();
        
        data.values.put("TenantID", ServerInfo.getTenantId());
        data.values.put("user_id",  UserPrefs.getUserId());
        //流水号
        data.values.put("flow_num_key",
                Integer.valueOf(Math.abs(random.nextInt())));
        //密码
        data.values.put("OldPassword", oldPassword);
        data.values.put("NewPassword", newPassword);

        return data;
    }

    /**
     * 密码修改成功后重新存储新密码
     */
    private void saveNewPassword() {
    	// Only the new password is stored, encrypted by PasswordCipher, and only after a result of
    	// 1.
    	UserPrefs.setUserEmmPassword(PasswordCipher.encrypt(newPassword));
    }

    @Override
    public void run() {
        RequestData data = buildPasswordRequest(oldPassword, newPassword);
        ReplyInfo rsp = RequestSender.sendRequest(
                                3023,
                                data, (Handler)null);
        // A missing reply or missing operInfo posts -3 and returns, so no password or strength is
        // stored.
        if (rsp == null || rsp.operInfo == null) {
            handler.sendMessage(this.handler.obtainMessage(-3));
            return;
        }

        //修改结果
        int result = rsp.operInfo.result;
        Message msg;

        if (1 == result) {
            saveNewPassword();
            
            msg = this.handler.obtainMessage(0);
        }
        else {
            // 根据返回码记录密码强度
            switch (result) {
                // Codes 50, 51 and 52 store strengths "1", "2" and "3"; any other failure code
                // leaves the stored strength untouched.
                case 50:
                    UserPrefs.setPwStrength("1");
                    break;
                case 51:
                    UserPrefs.setPwStrength("2");
                    break;
                case 52:
                    UserPrefs.setPwStrength("3");
                    break;
                default:
                    break;
            }

            msg = this.handler.obtainMessage(1);
            msg.arg1 = rsp.operInfo.result;
            // obj is set only when ResultCode has a non-empty text for the code; otherwise it
            // stays null.
            String errorMsg = ResultCode.getMessageByCode(msg.arg1);
            if (!TextUtils.isEmpty(errorMsg))
                msg.obj = errorMsg;
        }
        handler.sendMessage(msg);
    }
}
