package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Message;

/**
 * Gives the local file of an encrypted voice message: the cached copy when there is one, else the
 * space downloads the message's file (decrypting it when asked) and hands on its path.
 */
public final class EncryptVoiceDownloadHelper {

    private static final EncryptVoiceDownloadHelper INSTANCE = new EncryptVoiceDownloadHelper();
    private static final String ERROR_NO_FILE = "-1";

    private EncryptVoiceDownloadHelper() {
    }

    public static EncryptVoiceDownloadHelper getInstance() {
        return INSTANCE;
    }

    /** The listener gets the file's path (a String) or the space's error. */
    public void download(boolean decrypt, Message message, final ApiEventListener listener) {
        if (message == null || listener == null) {
            return;
        }
        String cached = AudioUtils.INSTANCE.getCachedAudioPath(message);
        if (cached != null) {
            listener.onDataReceived(cached);
            return;
        }
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo == null) {
            listener.onException(ERROR_NO_FILE, "the voice message carries no file");
            return;
        }
        SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, decrypt, new SpaceDownloadListener() {
            @Override
            public void onProgress(int downloadState, long downloadSize, long totalSize) {
            }

            @Override
            public void onSuccess(String path) {
                listener.onDataReceived(path);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                listener.onException(errorCode, errorMsg);
            }
        });
    }
}
