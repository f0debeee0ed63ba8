/*
 * Sends the logout request for one user on its own thread and reports the outcome to a Handler.
 * The user name goes into the bundle under user_name_key, RequestBuilder3 fills the parameters for
 * operation 3022, and the request is sent with no handler of its own. The handler then receives
 * what 0 for result 1, what 1 for any other result, and what -3 when no reply or no operation info
 * came back.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class LogoutTask extends CancelableThread {
    public final String tag = LogoutTask.class.getSimpleName();

    private Context context = null;
    private Handler handler = null;
    private String userName = null;

    public LogoutTask(Context context, Handler handler, String userName) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.userName = userName;
    }

    @Override
    public void run() {
        ContentValues cv = new ContentValues();
        cv.put("user_name_key", userName);
        // The next action uses the same code, 3022, that the request is sent with.
        NextActionInfo nextAction = new NextActionInfo(3022);
        ReplyInfo logoutInfo;
        RequestProcessor processor=new RequestProcessor(context);
        logoutInfo=processor.sendRequest(3022, RequestBuilder3.fillRequestParams(
                this.context, nextAction, new ContentBundle(cv)), (Handler) null);
        Handler handler = this.handler;
        Message msg = null;
        if (logoutInfo != null && logoutInfo.operInfo != null) {
            if (1 == logoutInfo.operInfo.result) {
                msg = this.handler.obtainMessage(0);
                handler.sendMessage(msg);
            } else {
                NsLog.d(tag, "logout reply result = "
                        + logoutInfo.operInfo.result);
                msg = this.handler.obtainMessage(1);
                handler.sendMessage(msg);
            }
        } else {
            msg = this.handler.obtainMessage(-3);
            handler.sendMessage(msg);
        }
    }
}
