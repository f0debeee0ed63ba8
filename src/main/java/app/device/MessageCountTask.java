/*
 * Background thread that asks the server for messages with function code 4010 and posts the total
 * unread count to the handler as what=1. If the reply has no message list and the device has no
 * network, it posts what=2 with -3 instead. Nothing is posted when the handler is null, or when
 * the request fails while a network is present.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.component.net.response.info.MsgList;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

public class MessageCountTask extends CancelableThread {
    private Context context;
    private Handler handler;

    public MessageCountTask(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;

    }

    @Override
    public void run() {
        super.run();
        ContentBundle requestInfo = RequestBuilder3.createRequest(context, 4010);
        // Fixed query parameters for the unread-count request; they are put into the bundle before
        // sending.
        requestInfo.values.put("MessageStatus", "10");
        requestInfo.values.put("RowNum", 0);
        requestInfo.values.put("MinId", -1);
        requestInfo.values.put("Type", -1);
        ReplyInfo replyInfo = RequestSender.send(4010, requestInfo, null);
        if (replyInfo != null) {
            MsgList ml = replyInfo.msgList;
            if (ml != null) {
                // Copies the field to a local so the null check and the send use the same
                // reference.
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(1, Integer.valueOf(ml.totalUnreadCount)));
                }
                return;
            }
        }
        // Reached only when the reply or its msgList is null.
        if (!NetworkUtil.isConnectNet(context)) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, Integer.valueOf(-3)));
            }
        }
    }
}
