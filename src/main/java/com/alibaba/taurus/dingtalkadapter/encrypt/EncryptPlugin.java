/*
 * Sets up message encryption at startup and starts key loading for each conversation. init
 * registers the module implementation and configures the shared OpenEncryptModule with a new SDK.
 * It then writes the version bounds and strings into static OpenCryptoConfig fields and adds the
 * message plugins. registerConversationListener later attaches a listener that asks
 * DingsecretService to load the key of each newly added conversation; it registers nothing while
 * the module reports the feature closed. getEncryptSdk reads the SDK back from the same
 * OpenEncryptModule singleton that init configures.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkim.base.config.OpenCryptoConfig;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.sdk.impl.EncryptSdkImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingsecret.api.DGSecretCallback;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.taurus.dingtalkadapter.im.MessageBizInfoPluginImpl;
import com.alibaba.wukong.plugin.PluginManager;

import java.util.List;

public class EncryptPlugin {
    private static final String TAG = "EncryptPlugin";

    /**
     * Registers the encrypt module implementation with InterfaceFactory, initializes
     * OpenEncryptModule with a new SDK instance, sets the version bounds and strings, and finally
     * adds the two message plugins and the messages' biz-info plugin.
     */
    public static void init() {
        // The implementation is keyed by the class name of OpenEncryptModule, so InterfaceFactory
        // lookups under that name get the Taurus implementation.
        InterfaceFactory.getInstance().register(OpenEncryptModule.class.getName(),new TaurusEncryptModuleImpl());

        IEncryptSdk encryptSdk = new EncryptSdkImpl();

        OpenEncryptModule.getInstance().init(encryptSdk, false);

        //从SharedPreference获取加密版本号
        if (DinggovAppContext.isDebug()) {
            // Debug builds read both bounds from the default SharedPreferences. When a key is
            // absent they fall back to 0 and 20, the same fixed values that release builds use.
            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication());
            OpenCryptoConfig.maxVersion = sharedPreference.getInt("MIN_ENC_VERSION", 0);
            OpenCryptoConfig.minVersion = sharedPreference.getInt("CUR_ENC_VERSION", 20);
        } else {
            OpenCryptoConfig.maxVersion = 0;
            OpenCryptoConfig.minVersion = 20;
        }

        // Both values come from the app's string resources, so they follow the device's locale.
        OpenCryptoConfig.privateKey=DinggovAppContext.getApplication().getString(R.string.taurus_im_unsupport_encrypt_version);
        OpenCryptoConfig.publicKey=DinggovAppContext.getApplication().getString(R.string.taurus_im_incompatiable_encrypt_version);

        PluginManager.getInstance().addPlugin(MessageDbPluginV2.class);
        PluginManager.getInstance().addPlugin(MessageRevPluginV2.class);
        PluginManager.getInstance().addSinglePlugin(MessageBizInfoPluginImpl.class);
    }

    public static void registerConversationListener() {
        // The feature is checked only once, when this method runs; if the feature opens later, the
        // method must be called again to attach the listener.
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            return;
        }
        ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
        conversationService.addConversationListener(new ConversationListener() {
            @Override
            public void onAdded(List<Conversation> conversations) {
                // The service is looked up on every callback. A null list or a missing service
                // drops the whole batch after one log line.
                DingsecretService dingsecretService = BundlePlatform.getService(DingsecretService.class);
                if(conversations==null || dingsecretService==null){
                    IMLogger.logError(TAG, "list or dingsecretservice is null");
                    return;
                }
                for(Conversation conversation: conversations){
                    // Bad entries are skipped one at a time, so the rest of the batch still loads
                    // keys.
                    if (conversation == null || StringUtil.isEmpty(conversation.conversationId())) {
                        IMLogger.logError(TAG, "initConversationListener conversation or id is null");
                        continue;
                    }
                    // Conversations whose latest message has content type 1 are skipped. A
                    // conversation with no latest message still loads its key.
                    if (conversation.latestMessage() != null && conversation.latestMessage().messageContent().type()==1){
                        continue;
                    }

                    // Keys load asynchronously, one request per conversation id. Failures are
                    // logged and traced with the error code as text; success only writes a debug
                    // log.
                    dingsecretService.loadKey(conversation.conversationId(), new DGSecretCallback() {
                        @Override
                        public void onFailure(int errorcode, String message) {
                            IMLogger.logError(TAG, "requestGroupKey error = "+ errorcode + "," + message);
                            TraceUtils.logEventWithSubType("conversation_service", "request_group_key", String.valueOf(errorcode), message);
                        }

                        @Override
                        public void onSuccess(int i, Object o) {
                            IMLogger.logDebug(TAG, "requestGroupKey success");
                        }
                    });
                }
            }

            @Override
            public void onRemoved(List<Conversation> conversations) {

            }

            @Override
            public void onRefreshed(List<Conversation> conversations) {

            }
        });
    }

    public static IEncryptSdk getEncryptSdk() {
        return OpenEncryptModule.getInstance().getEncryptSdk();
    }
}
