/*
 * Sets up the base DingTalk context and registers the IM service implementations with
 * BundlePlatform when started. start first creates the DD context and registers the mail
 * interface. It then registers eight IM services, each under its interface class, and finally
 * records whether this is the first launch. stop and lazyInit do nothing.
 */
package com.alibaba.taurus.im.launch;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.taurus.im.IMFileServiceImpl;
import com.alibaba.taurus.im.IMMediaServiceImpl;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.IMUIServiceImpl;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMFileService;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.IMMessageService;
import com.alibaba.taurus.im.base.IMNotificationService;
import com.alibaba.taurus.im.base.IMSearchService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.conversation.IMConversationServiceImpl;
import com.alibaba.taurus.im.message.IMMessageServiceImpl;
import com.alibaba.taurus.im.notification.IMNotificationServiceImpl;
import com.alibaba.taurus.im.search.IMSearchServiceImpl;

import java.util.Map;

public class ImPhase0Activator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        DingtalkBase.getInstance().getDDContext().onCreate();
        DingtalkBase.getInstance().registerInterface(MailInterface.class.getName(), MailInterface.getInterfaceImpl());

        // Each registration creates a new implementation instance keyed by its interface class.
        BundlePlatform.registerService(IMService.class, new IMServiceImpl());
        BundlePlatform.registerService(IMUIService.class, new IMUIServiceImpl());
        BundlePlatform.registerService(IMFileService.class, new IMFileServiceImpl());
        BundlePlatform.registerService(IMMediaService.class, new IMMediaServiceImpl());
        BundlePlatform.registerService(IMSearchService.class, new IMSearchServiceImpl());
        BundlePlatform.registerService(IMConversationService.class, new IMConversationServiceImpl());
        BundlePlatform.registerService(IMMessageService.class, new IMMessageServiceImpl());
        BundlePlatform.registerService(IMNotificationService.class, new IMNotificationServiceImpl());

        // The identity comparison holds only for the Boolean.TRUE instance, which autoboxing of
        // true yields; a missing key or any other value leaves enabled false.
        IMServiceImpl.enabled = params.get("isFirstLaunch") == Boolean.TRUE;
    }

    @Override
    public void stop() {
    }

    @Override
    public void lazyInit() {
    }
}
