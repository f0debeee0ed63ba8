package com.alibaba.dinggov.bundle.contact;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.bundle.notification.NotificationHintService;
import com.alibaba.dinggov.bundle.notification.NotificationServiceImpl;
import com.alibaba.taurus.android.notification.core.AppUnreadMessage;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.user.core.intercepor.ProfileInterceptor;
import com.alibaba.taurus.user.core.local.service.UserLocalService;
import com.alibaba.taurus.user.core.service.OrganizationServiceImpl;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.user.core.service.UserBeanServiceImpl;
import com.alibaba.taurus.user.core.service.UserServiceImpl;
import com.alibaba.taurus.user.interfaze.bean.UserApplyMessage;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * On start this registers the contact services, the scanner whitelist and interceptor, and the
 * bridge from unread counts to UserApplyMessage.
 */
public class ContactActivator extends BundleActivator {
    private static final String TAG = "ContactActivator";
    private static final String CONTACT_MODULE_CODE = "tongxunlu";
    private MessageReceiver<AppUnreadMessage> unreadMessageReceiver;

    @Override
    public void start(Map<String, Object> map) {
        BundlePlatform.registerService(ContactService.class, new ContactServiceImpl());
        // Registered under the implementation class, as the contact home looks it up, and under
        // its interface, as the pickers and the other contact screens do.
        OrganizationServiceImpl organizationService = new OrganizationServiceImpl();
        BundlePlatform.registerService(OrganizationServiceImpl.class, organizationService);
        BundlePlatform.registerService(OrganizationService.class, organizationService);
        BundlePlatform.registerService(UserBeanService.class, new UserBeanServiceImpl());
        BundlePlatform.registerService(UserService.class, new UserServiceImpl());
        BundlePlatform.registerService(NotificationHintService.class, new NotificationServiceImpl());

        /* 初始化本地联系人 */
        UserLocalService.INSTANCE.init();

        TaurusScan.instance.addWhiteList("/setting/share_ding_gov.html");//联系人二维码
        //联系人详情
        TaurusScan.instance.addWhiteList("/connect/getProfile.htm");
        // This path is whitelisted only and is not handed to the interceptor.
        TaurusScan.instance.addWhiteList("/zproject/profile.html");
        // The interceptor gets getProfile.htm plus every path from getProfilePaths, all of which
        // are also whitelisted above.
        List<String> profileInterceptors = new ArrayList<>(2);
        for (String profilePaths:ProfileInterceptor.getProfilePaths()) {
            TaurusScan.instance.addWhiteList(profilePaths);
        }
        profileInterceptors.add("/connect/getProfile.htm");
        profileInterceptors.addAll(ProfileInterceptor.getProfilePaths());
        //拦截联系人详情跳转
        TaurusScan.instance.register(new ProfileInterceptor(profileInterceptors));

        // Forwards only the contact module's unread count as a UserApplyMessage. Null messages and
        // other modules are dropped.
        unreadMessageReceiver = appUnreadMessage -> {
            if(appUnreadMessage != null && CONTACT_MODULE_CODE.equals(appUnreadMessage.getMsgAppCode())){
                BundlePlatform.sendMessage(new UserApplyMessage(appUnreadMessage.getUnreadCount()));
            }
        };
        // Kept in a field so stop can unregister this same instance.
        BundlePlatform.registerReceiver(AppUnreadMessage.class, unreadMessageReceiver);
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(ContactService.class);
        BundlePlatform.unregisterService(OrganizationServiceImpl.class);
        BundlePlatform.unregisterService(OrganizationService.class);
        BundlePlatform.unregisterService(UserBeanService.class);
        // Still null when stop runs without a prior start.
        if(unreadMessageReceiver != null){
            BundlePlatform.unregisterReceiver(AppUnreadMessage.class, unreadMessageReceiver);
        }
    }

    @Override
    public void lazyInit() {

    }
}
