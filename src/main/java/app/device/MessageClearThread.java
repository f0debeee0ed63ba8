/*
 * Runs one message-clear request (type 4011, Uuid "-1", MessageStatus "10") on its own thread
 * through RequestProcessor. It reports the outcome to the optional listener.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.api.MessageManager;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

public class MessageClearThread extends Thread {
    private Context context;
    private MessageManager.MessageClearListener clearListener;

    public MessageClearThread(Context context, MessageManager.MessageClearListener listener) {
        this.context = context;
        this.clearListener = listener;
    }

    @Override
    public void run() {
        // Without a context no request is made and the listener is never called.
        if (context == null) {
            return;
        }


        RequestProcessor requestProcessor = new RequestProcessor(context);
        RequestData messageListClearReq = RequestBuilder3.createRequest(context, 4011);


        String userId = String.valueOf(-1);
        messageListClearReq.values.put("Uuid", userId);
        messageListClearReq.values.put("MessageStatus", "10");
        ReplyInfo messageListClearRsp = requestProcessor.execute(4011, messageListClearReq, (Handler) null);
        if (clearListener != null) {
            // Success needs a non-null reply whose operInfo.result is 1.
            if (messageListClearRsp != null && messageListClearRsp.operInfo.result == 1) {
                clearListener.onSuccess();
            } else {
                //未连接网络
                if (!NetworkUtil.isConnectNet(context)) {
                    // Failure is reported, with code -3, only when there is no network connection.
                    // Any other failure produces no callback.
                    clearListener.onFailure(-3);
                }
            }
        }
    }
}
