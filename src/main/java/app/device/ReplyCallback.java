package app.device;

import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

/** Told how a server request ended: a result code (0 success) and the reply, if any. */
public interface ReplyCallback {
    void onReply(int result, ReplyInfo reply);
}
