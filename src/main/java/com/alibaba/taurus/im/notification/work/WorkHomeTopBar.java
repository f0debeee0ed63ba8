/*
 * Home top-bar extension that shows a work-notice entry and opens its chat when tapped. onCreate
 * builds the view object. The title and icon come from prototype payloads, with bundled resources
 * used when a payload is absent. A click fetches the session id on the IO pool. On success it hops
 * to the main thread and asks IMUIService to create a temporary chat for that id. Failures are
 * only logged, and nothing is shown to the user.
 */
package com.alibaba.taurus.im.notification.work;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeTopBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;

import java.lang.ref.WeakReference;

@RegisterPlugin(
        value = "taurus_im_home_top_bar_worknotice"
)
public abstract class WorkHomeTopBar extends EpHomeTopBar implements ExtensionPrototype {

    private static final String LOG_TAG = "WorkHomeTopBar";

    private static final String TITLE_KEY = "title";
    private static final String ICON_KEY = "icon";

    /**
     * The parser is built with this prototype as its source, so payload lookups reflect the
     * prototype values this instance exposes.
     */
    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public HomeTopViewObject onCreate() {
        return buildViewObject();
    }

    /**
     * Builds a new object on every call, and it is always visible.
     */
    public HomeTopViewObject buildViewObject() {
        HomeTopViewObject homeTopViewObject = new HomeTopViewObject();
        homeTopViewObject.visible = true;
        // If no "title" payload is present, the localized work-notification string is used
        // instead.
        homeTopViewObject.title = prototypeParser.getPayloadOrDefault(TITLE_KEY, DinggovAppContext.getApplication().getString(R.string.taurus_work_notification));
        homeTopViewObject.icon = prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), ICON_KEY,
                DinggovAppContext.getApplication().getDrawable(R.drawable.im_work_notification));
        homeTopViewObject.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cast assumes the clicked view's context is an Activity; any other context
                // throws ClassCastException. The weak reference keeps the background task from
                // holding the activity alive while the fetch runs.
                final WeakReference<Activity> activityRef = new WeakReference<Activity>((Activity) v.getContext());
                // Fetch the work notice session id off the main thread, then open the chat on the main thread
                ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking call, which is why it runs on the IO pool and not on the
                        // click thread.
                        BaseServiceResponse response = WorkNoticeApi.INSTANCE.fetchSessionId();
                        if (response.isSuccess()) {
                            // On success the data is cast to WorkNoticeSessionIdResponse, whose
                            // cid defaults to an empty string.
                            final String cid = ((WorkNoticeSessionIdResponse)response.getData()).cid;
                            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This can be null if the activity was collected during the
                                    // fetch, and that value is passed on as is.
                                    Activity activity = activityRef.get();
                                    BundlePlatform.getService(IMUIService.class).createTempChat(activity, cid, new BaseServiceCallBack<Conversation>() {
                                        @Override
                                        public void onSuccess(Conversation conversation) {

                                        }

                                        @Override
                                        public void onError(BaseErrorMessage error) {
                                            IMLogger.logError(LOG_TAG, "open worknotice chat failed, " + error.errorCode + " " + error.errorMsg);
                                        }
                                    });
                                }
                            });

                        } else {
                            // On failure the error object is cast to BaseErrorMessage before
                            // logging.
                            BaseErrorMessage error = (BaseErrorMessage) response.getError();
                            IMLogger.logError(LOG_TAG, "getWorkNoticeSessionId failed, " + error.errorMsg + " " + error.errorCode);
                        }
                    }
                });
            }
        };
        return homeTopViewObject;
    }

    @Override
    public void onDestroy() {

    }
}
