/*
 * Shows the current user's working status in the header's mini profile area. It hides the status
 * when the feature switch is off or while IMStatusDisplayManager is showing its connection banner.
 * The constructor looks up the views and binds once, then rebinds when the banner hides and when
 * the user's ownness changes. Binding uses the cached profile and falls back to an async fetch
 * that holds the views only weakly.
 */
package com.alibaba.taurus.im.home;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper;
import com.alibaba.taurus.uikit.util.ViewUtils;
import com.alibaba.taurus.user.interfaze.model.Ownness;
import com.alibaba.taurus.user.interfaze.service.UserOwnnessService;
import com.alibaba.wukong.im.adapter.Utils;

import java.lang.ref.WeakReference;

public class IMPersonalStatusManager {

    private View container;
    private PersonStatusView statusView;
    private final IMStatusDisplayManager statusDisplayManager;

    public IMPersonalStatusManager(Activity activity, IMStatusDisplayManager statusDisplayManager) {
        this.statusDisplayManager = statusDisplayManager;

        container = activity.findViewById(R.id.header_mini_profile_status_container);

        // With the feature off, the container is hidden and nothing is observed, and statusView
        // stays null so updateStatus returns early.
        if (!ContactInterface.getInterfaceImpl().isWorkingStatusV2Enable()) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        statusView = activity.findViewById(R.id.header_mini_profile_status);
        bindStatus(container, statusView);
        // The activity must be a LifecycleOwner or this cast throws. A true value (banner shown)
        // hides the container. A false value reruns bindStatus, which can still hide it if the
        // profile has no status.
        statusDisplayManager.observe((LifecycleOwner) activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                applyVisibility(aBoolean);
            }
            public void applyVisibility(Boolean showing) {
                if (showing) {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    bindStatus(container, statusView);
                }
            }
        });

        // This is checked once, right after the first bind, so the click handler and the larger
        // touch area are attached only if the status view is visible at construction.
        if (statusView != null && statusView.getVisibility() == View.VISIBLE) {
            AntiShakeViewHelper.setOnClickListener(container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactInterface.getInterfaceImpl().navToPersonStatusActivity(activity);
                }
            });

            ViewUtils.expandTouchArea(container, 10, 20, 10, 20);
        }

        UserOwnnessService ownnessService = BundlePlatform.getService(UserOwnnessService.class);
        if (ownnessService != null) {
            // The service keeps only a weak hold on this manager, so the activity and its views can
            // be collected once the activity is destroyed.
            final WeakReference<IMPersonalStatusManager> weakManager = new WeakReference<>(IMPersonalStatusManager.this);
            ownnessService.addOwnnessChangedListener(ownness -> {
                IMPersonalStatusManager manager = weakManager.get();
                if (manager != null) {
                    manager.onOwnnessChanged(ownness);
                }
            });
        }
    }

    private void onOwnnessChanged(Ownness ownness) {
        // Posting to the main looper keeps the rebind, which touches views, on the UI thread
        // whichever thread delivers the ownness callback.
        MainLooperHandler.getInstance().post(IMPersonalStatusManager.this::refreshStatus);
    }

    private void refreshStatus() {
        bindStatus(container, statusView);
    }

    /**
     * Refreshes from the cache only: unlike bindStatus it never fetches, and it rechecks the
     * feature switch on each call.
     */
    public void updateStatus() {
        if (container == null || statusView == null) {
            return;
        }
        if (!ContactInterface.getInterfaceImpl().isWorkingStatusV2Enable()) {
            container.setVisibility(View.GONE);
            return;
        }

        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(Utils.getCurrentUid());
        applyStatus(userProfileObject, container, statusView);
    }

    /**
     * The cached profile is applied first, and a null cache hides the container. Only then is the
     * profile requested. Errors are ignored, which leaves the container hidden. The callback does
     * nothing if either view has been garbage-collected.
     */
    private void bindStatus(final View container, PersonStatusView statusView) {
        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(Utils.getCurrentUid());
        applyStatus(userProfileObject, container, statusView);
        if (userProfileObject != null) {
            return;
        }
        final WeakReference<View> weakContainer = new WeakReference<>(container);
        final WeakReference<PersonStatusView> weakStatus = new WeakReference<>(statusView);
        ContactInterface.getInterfaceImpl().getUserProfile(Utils.getCurrentUid(), new ApiEventListener<UserProfileObject>() {
            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onException(String errorCode, String reason) {
            }

            @Override
            public void onDataReceived(UserProfileObject userProfileObject) {
                applyProfile(userProfileObject);
            }

            public void applyProfile(UserProfileObject userProfileObject) {
                View container = weakContainer.get();
                if (container == null) {
                    return;
                }
                PersonStatusView statusView = weakStatus.get();
                if (statusView == null) {
                    return;
                }
                applyStatus(userProfileObject, container, statusView);
            }
        });
    }

    /**
     * Checks run in this order: no container does nothing, and a showing banner hides the
     * container. A missing profile or status object also hides it. Only otherwise is the container
     * shown and the status bound.
     */
    private void applyStatus(UserProfileObject userProfileObject, View container, PersonStatusView statusView) {
        if (container == null) {
            return;
        }
        if (statusDisplayManager.isStatusShowing()) {
            container.setVisibility(View.GONE);
            return;
        }
        if (userProfileObject == null || ContactInterface.getInterfaceImpl().getPersonStatusObject(userProfileObject) == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // 最多显示十个字符宽度
        statusView.setMaxWidth((int)statusView.getPaint().measureText("钉钉钉钉钉钉钉钉钉钉"));
        container.setVisibility(View.VISIBLE);
        ConversationUtils.bindPersonStatus(statusView, userProfileObject);
    }

}
