/*
 * Sets up user features in the main process. It starts the user activator and registers a receiver
 * that fetches staff data whenever an account message of type 1 arrives. On the first idle moment
 * of the calling thread's looper, it adds a share interceptor. That interceptor switches the guard
 * service's debug mode on before a shareDownloadUrl share and off after it.
 */
package com.alibaba.taurus.launch;

import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.share.TaurusShareManager;
import com.alibaba.taurus.share.interfaze.system.Interceptor;
import com.alibaba.taurus.user.kit.activator.UserActivator;

import java.util.List;

public class UserLaunchTask extends LaunchTasK {

    private static final String TAG = "User";

    public UserLaunchTask() {
        super(TAG, true, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        new UserActivator().start(null);

        // Each run of execute registers another receiver, so calling it twice would fetch staff
        // twice per message.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, new MessageReceiver() {
            @Override
            public void onMessage(Message msg) {
                onAccountLogin((CommonAccountMessage) msg);
            }

            public void onAccountLogin(CommonAccountMessage msg) {
                if (msg.getType() == 1) {
                    ContactService contactService = BundlePlatform.getService(ContactService.class);
                    // The result is not used here, so the call is made only for its side effects.
                    // The contact service is used without a null check.
                    contactService.getStaffWithFlags(true, true, null);
                }
            }
        });

        // Looper.myQueue needs a Looper on the calling thread, so execute must run on a looper
        // thread. The handler fires once that queue has no pending messages.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                TaurusShareManager.Companion.getInstance(DinggovAppContext.getApplication()).getSystemShareService().addInterceptor(new Interceptor() {
                    @Override
                    public boolean shouldIntercept(String action) {
                        // The match ignores case, so "SHAREDOWNLOADURL" is intercepted too, and
                        // every other action passes through untouched.
                        return action.equalsIgnoreCase("shareDownloadUrl");
                    }

                    @Override
                    public void beforeShare(String action, List<? extends Intent> intentList) {
                        // The action is checked again here, so the debug toggle only reacts to
                        // shareDownloadUrl whatever calls this.
                        if (action.equalsIgnoreCase("shareDownloadUrl")) {
                            DingguardBizService dingguardBizService = BundlePlatform.getService(DingguardBizService.class);
                            if (dingguardBizService != null) {
                                // Debug stays on until afterShare runs for the same action; a
                                // missing guard service skips the toggle.
                                dingguardBizService.setDebug(true);
                            }
                        }
                    }

                    @Override
                    public void afterShare(String action, List<? extends Intent> intentList) {
                        if (action.equalsIgnoreCase("shareDownloadUrl")) {
                            DingguardBizService dingguardBizService = BundlePlatform.getService(DingguardBizService.class);
                            if (dingguardBizService != null) {
                                dingguardBizService.setDebug(false);
                            }
                        }
                    }
                });
                // Returning false removes this idle handler after one call, so the interceptor is
                // added only once per execute.
                return false;
            }
        });
    }
}
