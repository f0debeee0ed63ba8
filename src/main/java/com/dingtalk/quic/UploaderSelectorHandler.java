/*
 * Chooses between QUIC and the normal upload protocol and remembers the choice in one process-wide
 * instance. selectProtocol forces the normal protocol when a flavor flag blocks QUIC, or when the
 * configured file version is empty, unparsable or above maxFileVersion. Otherwise it keeps the
 * current choice, starting at QUIC, and choosing QUIC also runs QuicManager.init.
 * QuicImageUploader moves the choice with useQuicProtocol after a QUIC success and with
 * useNormalProtocol after a fallback.
 */
package com.dingtalk.quic;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;

public class UploaderSelectorHandler {
    /**
     * Null until the first selectProtocol or use call; once NORAML, it stays there until
     * useQuicProtocol is called.
     */
    private UploadProtocolType protocolType;

    private static final String logTag = "QuicImageUploader";

    private static final int maxFileVersion = 1;

    public enum UploadProtocolType {
        QUIC,
        NORAML,
    }

    private static volatile UploaderSelectorHandler instance;

    private UploaderSelectorHandler() {

    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static UploaderSelectorHandler getInstance() {
        if (instance == null) {
            synchronized (UploaderSelectorHandler.class) {
                if (instance == null) {
                    instance = new UploaderSelectorHandler();
                }
            }
        }
        return instance;
    }

    public void useNormalProtocol() {
        protocolType = UploadProtocolType.NORAML;
        // Also unregisters QuicManager's network-status listener.
        QuicManager.stop();

    }

    public void useQuicProtocol() {
        protocolType = UploadProtocolType.QUIC;
    }

    public UploadProtocolType selectProtocol() {
        boolean supported = false;
        if (!FlavorConfigUtils.getBooleanOr(com.alibaba.android.dingtalkim.R.string.is_block_quic, false)) {
            try {
                String fileVersion = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.QUIC_FILE_VERSION, "");
                //不为空,不为空,不为空,重要的事情说三遍
                if (!TextUtils.isEmpty(fileVersion) && maxFileVersion >= Integer.parseInt(fileVersion)) {
                    supported = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //配置版本不支持则使用原始上传协议
        if (!supported) {
            protocolType = UploadProtocolType.NORAML;
        }
        if (protocolType == null) {
            //默认quic
            protocolType = UploadProtocolType.QUIC;
        }
        if (protocolType == UploadProtocolType.QUIC) {
            //init quic
            QuicManager.init();
        }
        return protocolType;
    }
}
