package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

/** Sends one request to the management server on the calling thread (see RequestProcessor). */
public class RequestSender {

    /** The agent's context (EmmCore) is what the requests use. */
    public RequestSender(Context context) {
    }

    public static ReplyInfo send(int functionCode, ContentBundle params, Handler handler) {
        return new RequestProcessor(EmmCore.getContext()).execute(functionCode, params, handler);
    }

    public static ReplyInfo sendRequest(int functionCode, ContentBundle params, Handler handler) {
        return send(functionCode, params, handler);
    }
}
