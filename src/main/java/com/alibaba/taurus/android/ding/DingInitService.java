/*
 * Router-created provider that wires up the Ding feature. init registers the path replacement, the
 * public DingService, an account-message receiver and an IM login listener. A type-1 account
 * message then runs initDingModule. That method registers the inner service, prepares the
 * read-info cache and adds three JS API handlers to the web layer if it is available. The IM
 * listener releases the read-info cache on logout and on full login success. The cache is
 * therefore dropped across account changes, while initDingModule initializes it again.
 */
package com.alibaba.taurus.android.ding;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingCommentServiceImpl;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingServiceImpl;
import com.alibaba.taurus.android.ding.jsapi.JsApiDingTalkDing;
import com.alibaba.taurus.android.ding.utils.DingPathReplaceService;
import com.alibaba.taurus.ding.DingInnerServiceImpl;
import com.alibaba.taurus.ding.DingServiceImpl;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.readinfo.DingReadInfoCacheManager;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;
import com.alibaba.taurus.router.TaurusRouter;
import com.alibaba.taurus.web.service.WebService;

public class DingInitService implements IProvider {
    private static final String TAG = "DingInitService";

    @Override
    public void init(Context context) {
        // Adds the path replacement before any service is registered, so router lookups made by
        // later steps already see it.
        TaurusRouter.addPathReplaceService(new DingPathReplaceService());
        BundlePlatform.registerService(DingService.class, new DingServiceImpl());
        BundlePlatform.registerReceiver(CommonAccountMessage.class, commonAccountMessage -> onAccountMessage(commonAccountMessage));
        // Called on the result of getService without a check, so IMService must already be
        // registered when this provider initializes.
        BundlePlatform.getService(IMService.class).addLoginStateListener(new OnLoginStateChangeListener() {
            @Override
            public void onLogout() {
                // Dropped on logout so the next account does not see cached read state from the
                // previous one.
                DingReadInfoCacheManager.getInstance().release();
            }

            @Override
            public void onAllSuccess(String userId) {
                // Released again after a full login succeeds. Only initDingModule calls init on
                // it.
                DingReadInfoCacheManager.getInstance().release();
            }

            @Override
            public void onAgooLoginSuccess() {
            }
        });
    }

    private void onAccountMessage(CommonAccountMessage message){
        // Null messages are ignored, and so is every type other than 1.
        if (message == null) {
            return;
        }
        if(message.getType() == 1){
            // Runs on every type-1 message, so each one registers a new inner service and adds the
            // JS API handlers again.
            initDingModule();
        }
    }



    public void initDingModule(){
        BundlePlatform.registerService(DingInnerService.class, new DingInnerServiceImpl());
        // Registers the inner service first, so anything this init step triggers can already find
        // DingInnerService.
        DingReadInfoCacheManager.getInstance().init();

        WebService webService = BundlePlatform.getService(WebService.class);
        // Without WebService, the JS APIs are skipped and only an error is logged. The rest of the
        // module stays initialized.
        if (webService != null) {
            webService.addJsApiService(new JsApiDingServiceImpl());
            webService.addJsApiService(new JsApiDingCommentServiceImpl());
            webService.addJsApiService(new JsApiDingTalkDing());
        } else {
            DingLogger.logError(TAG, "webservice not init!");
        }
        // Logged whether or not the web step was skipped.
        DingLogger.logWarn(TAG, "Ding module init successs!");
    }
}
