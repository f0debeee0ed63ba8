/*
 * Registers IM services, image and preview hooks and web JS API handlers, and wires two bundle
 * message receivers when started. start runs initImSdk first, which configures emotion parsing,
 * the conversation utilities proxy, RPC, share and group services, encrypted image loading and
 * notification cleanup. It then runs initImBiz, which initializes document handling, adds JS API
 * services to the WebService if one is registered, and subscribes to VIP and unread-count
 * messages. stop and lazyInit do nothing.
 */
package com.alibaba.taurus.im.launch;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.proxy.ConversationUtilsProxyImpl;
import com.alibaba.android.dingtalkbase.proxy.EmotionFilter;
import com.alibaba.android.dingtalkbase.proxy.TFSImageStrategyProxy;
import com.alibaba.android.dingtalkbase.utils.EmotionConversionUtil;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.taurus.android.notification.core.PosUnreadMessage;
import com.alibaba.taurus.docbiz.GDDocumentManager;
import com.alibaba.taurus.im.IMGroupNickServiceImpl;
import com.alibaba.taurus.im.IMGroupServiceImpl;
import com.alibaba.taurus.im.IMMessageShareServiceImpl;
import com.alibaba.taurus.im.base.IMGroupNickService;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMMessageShareService;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.image.EncryptImageLoader;
import com.alibaba.taurus.im.image.EncryptImagePreviewLoader;
import com.alibaba.taurus.im.notification.banner.model.MessageWindowUnreadCountMessage;
import com.alibaba.taurus.im.notification.header.repository.LoginSyncService;
import com.alibaba.taurus.im.notification.header.repository.LoginSyncServiceImpl;
import com.alibaba.taurus.im.open.jsapi.GroupApplicantServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiChatService;
import com.alibaba.taurus.im.open.jsapi.JsApiChatServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiGetLocalMessageServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiGroupServiceImpl;
import com.alibaba.taurus.im.open.jsapi.JsApiMsgSendServiceImpl;
import com.alibaba.taurus.im.open.jsapi.MessageShareServiceImpl;
import com.alibaba.taurus.im.rpc.IMRpcServiceImpl;
import com.alibaba.taurus.im.share.IMShareService;
import com.alibaba.taurus.im.share.IMShareServiceImpl;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.media.image.preview.ImagePreviewManager;
import com.alibaba.taurus.media.video.preview.VideoPreviewManager;
import com.alibaba.taurus.vip.model.VipInfoMessage;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.adapter.service.RpcProxyService;
import com.alibaba.wukong.im.context.IMModule;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Map;

public class ImPhase2_2Activator extends BundleActivator {

    private static final String TAG = "ImPhase2Activator";

    @Override
    public void start(Map<String, Object> params) {
        initImSdk();
        initImBiz();
    }

    @Override
    public void stop() {
    }

    @Override
    public void lazyInit() {
    }

    private void initImSdk() {
        // Same check and proxy as ImPhase1Activator.
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            TFSImageStrategy.getInstance().setProxy(TFSImageStrategyProxy.INSTANCE);
        }

        // The emotion filter is set before the conversion utility is initialized with the
        // application.
        EmotionParser.setEmotionFilter(new EmotionFilter());
        EmotionConversionUtil.getInstance().init(DingtalkBase.getInstance().getApplication());

        ConversationUtils.setProxy(new ConversationUtilsProxyImpl());

        // A single RPC instance is registered both with BundlePlatform as IMRpcService and with
        // IMModule as RpcProxyService, so both lookups reach the same object and any state it
        // keeps.
        IMRpcServiceImpl rpc = new IMRpcServiceImpl();
        BundlePlatform.registerService(IMRpcService.class, rpc);
        IMModule.getInstance().registerService(RpcProxyService.class, rpc);

        // Login sync, message share, share, group and group nickname services are each registered
        // under their interface class.
        BundlePlatform.registerService(LoginSyncService.class, new LoginSyncServiceImpl());

        BundlePlatform.registerService(IMMessageShareService.class, new IMMessageShareServiceImpl());
        BundlePlatform.registerService(IMShareService.class, new IMShareServiceImpl());

        BundlePlatform.registerService(IMGroupService.class, new IMGroupServiceImpl());
        BundlePlatform.registerService(IMGroupNickService.class, new IMGroupNickServiceImpl());

        // Image and video previews each get their own EncryptImagePreviewLoader instance.
        ImagePreviewManager.getInstance().setPreviewLoader(new EncryptImagePreviewLoader());
        VideoPreviewManager.getInstance().setPreviewLoader(new EncryptImagePreviewLoader());

        // Cancels every notification this application has posted, each time this activator starts.
        NotificationManagerCompat manager = NotificationManagerCompat.from(DinggovAppContext.getApplication());
        manager.cancelAll();

        TUrlImageView.setImageLoaderInterceptor(new EncryptImageLoader());

        // Reports the project version once the SDK pieces above are configured.
        IMUtils.reportProjectVersion();
    }

    private void initImBiz() {
        // Document handling is initialized before the JS API services are registered with the web
        // layer.
        GDDocumentManager.getInstance().init();

        // When the lookup yields no WebService, none of the seven JS API services below are added
        // and only an error is logged.
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.addJsApiService(new MessageShareServiceImpl());
            webService.addJsApiService(new JsApiGetLocalMessageServiceImpl());
            webService.addJsApiService(new JsApiGroupServiceImpl());
            webService.addJsApiService(new JsApiMsgSendServiceImpl());
            webService.addJsApiService(new JsApiChatService());
            webService.addJsApiService(new JsApiChatServiceImpl());
            webService.addJsApiService(new GroupApplicantServiceImpl());
        } else {
            IMLogger.logError(TAG, "webservice is null!");
        }

        // The VIP receiver only logs the changed status text; it triggers no other work here.
        BundlePlatform.registerReceiver(VipInfoMessage.class, (message) -> {
            IMLogger.logError(TAG, "vip status has changed:" + message.getText());
        });

        //消息窗口的未读数推送过来
        BundlePlatform.registerReceiver(PosUnreadMessage.class, (message) -> {
            // Only unread counts for the messageWindow position are forwarded, rebroadcast as
            // MessageWindowUnreadCountMessage. A count of 3 for messageWindow is sent on as 3,
            // while other positions or a null message are dropped. The constant-first equals also
            // tolerates a null position.
            if (message != null && "messageWindow".equals(message.getMessageBoxPos())) {
                BundlePlatform.sendMessage(new MessageWindowUnreadCountMessage(message.getUnreadCount()));
            }
        });
    }
}
