package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenraria.emmsdk.api.MessageManager;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Server messages. The list is request 4010 (RowNum, MinId, Type, MessageStatus "10" for every
 * status); a status change is request 4011 (Uuid, MessageStatus: "1" read, "10" deleted).
 * Clearing and counting run MessageClearThread and MessageCountTask.
 */
public final class MessageManagerImpl implements MessageManager {
    static final int GET_LIST = 4010;
    static final int SET_STATUS = 4011;
    private static MessageManagerImpl instance;

    private final Context context;

    private MessageManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManagerImpl(context);
        }
        return instance;
    }

    @Override
    public void getMsgList(final int page, final int size, final MessageListListener listener) {
        new Thread(() -> {
            RequestData request = RequestBuilder3.createRequest(context, GET_LIST);
            request.values.put("MessageStatus", "10");
            request.values.put("RowNum", size);
            request.values.put("MinId", page <= 1 ? -1 : (page - 1) * size);
            request.values.put("Type", -1);
            ReplyInfo reply = new RequestProcessor(context).execute(GET_LIST, request, null);
            if (reply != null && reply.msgList != null) {
                listener.onSuccess(MessageConverter2.toMessageList(reply.msgList));
            } else {
                listener.onFailure(-3);
            }
        }).start();
    }

    private void setStatus(final String msgId, final String status) {
        new Thread(() -> {
            RequestData request = RequestBuilder3.createRequest(context, SET_STATUS);
            request.values.put("Uuid", msgId);
            request.values.put("MessageStatus", status);
            new RequestProcessor(context).execute(SET_STATUS, request, null);
        }).start();
    }

    @Override
    public void readMsg(String msgId) {
        setStatus(msgId, "1");
    }

    @Override
    public void deleteMsg(String msgId) {
        setStatus(msgId, "10");
    }

    @Override
    public void clearMsg(MessageClearListener listener) {
        new MessageClearThread(context, listener).start();
    }

    @Override
    public void getUnReadMsgCount(final MessageUnReadCountListener listener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    listener.onSuccess((Integer) msg.obj);
                } else {
                    listener.onFailure((Integer) msg.obj);
                }
            }
        };
        new MessageCountTask(context, handler).start();
    }
}
