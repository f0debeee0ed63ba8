/*
 * Shows a transparent light-app web page in a full-screen popup and drives it over the
 * "im.conversation.animation" channel. The constructor creates the runtime entry, loads the page,
 * subscribes to "ready" and "finish", and builds the popup. play records the anchor view and
 * publishes "play" with content type 4 and a 2500 ms timeout. The popup appears only once the page
 * answers "ready" with code "1". A "ready" with any other code, or a "finish", dismisses it. As a
 * lifecycle observer it unsubscribes, dismisses and destroys the runtime when the activity is
 * destroyed.
 */
package com.alibaba.android.dingtalkim.plusonescene.animator;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.IRuntimeEntry;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.uc.webview.export.WebSettings;

public class BirthdayAnimator extends BaseLifecycleObserverWrapper implements IUniSubscriber {
    private static final String CHANNEL_NAME = "im.conversation.animation";
    public static final int CONTENT_TYPE = 4;
    public static final int ANIMATION_TIMEOUT_MS = 2500;
    public static final String EVENT_READY = "ready";
    public static final String EVENT_FINISH = "finish";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_STOP = "stop";
    public static final String SUCCESS_CODE = "1";
    private IRuntimeEntry runtimeEntry;
    private View animationView;
    private IUniqueChannel uniqueChannel;
    private DDPopupWindow popupWindow;

    public BirthdayAnimator(DingtalkBaseActivity activity) {
        this.runtimeEntry = LightAppRuntimeReverseInterface.getInterfaceImpl().createRuntimeEntry(activity);
        // Returning here leaves the channel and popup null and registers no observer; play,
        // dismissPopup and onDestroy all check for null, so later calls do nothing.
        if (runtimeEntry == null ||
                runtimeEntry.getWebViewWrapper() == null ||
                runtimeEntry.getView() == null) {
            return;
        }

        // Registration ties cleanup to the activity: onDestroy below runs when the activity is
        // destroyed.
        activity.getLifecycle().addObserver(this);
        WebViewWrapper webView = runtimeEntry.getWebViewWrapper();
        // Both the web view and the runtime's view get a transparent background so only the page's
        // drawing covers the chat.
        webView.setBackgroundResource(R.drawable.transprent);
        webView.setBackGroundAlpha();

        View view = runtimeEntry.getView();
        view.setBackgroundResource(R.drawable.transprent);

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }

        loadAnimationPage();

        uniqueChannel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(CHANNEL_NAME);

        // The same object receives both events; handleEvent tells them apart by the state string.
        uniqueChannel.subscribe(EVENT_READY, true, this);
        uniqueChannel.subscribe(EVENT_FINISH, true, this);

        setupPopup(activity, view);
    }

    private void setupPopup(Activity activity, View view) {
        popupWindow = new DDPopupWindow();
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transprent));
        popupWindow.setContentView(view);
        // A non-touchable popup does not take touch events, so the chat under the full-screen
        // overlay keeps responding.
        popupWindow.setTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadAnimationPage() {
        if (runtimeEntry != null) {
            runtimeEntry.loadUrl("https://h5.app.example/im/animation.html");
        }
    }

    /**
     * The view is kept as the anchor for the later showPopup; nothing appears until the page
     * replies "ready".
     */
    public void play(View view) {
        if (runtimeEntry != null) {
            animationView = view;
            JSONObject params = new JSONObject();
            params.put("contentType", CONTENT_TYPE);
            params.put("timeout", ANIMATION_TIMEOUT_MS);
            if (uniqueChannel != null) {
                uniqueChannel.publish(ACTION_PLAY, true, params);
            }
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Unsubscribes before tearing down the runtime, so no event arrives for a popup that is gone.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (uniqueChannel != null) {
            uniqueChannel.unsubscribe(EVENT_READY, this);
            uniqueChannel.unsubscribe(EVENT_FINISH, this);
            uniqueChannel = null;
        }

        dismissPopup();

        if (runtimeEntry != null) {
            runtimeEntry.handleDestroy();
            runtimeEntry = null;
        }
    }

    /**
     * Popup changes are posted to the main looper rather than done in this callback.
     */
    @Override
    public void handleEvent(String channel, String state, boolean isMember, String uid, JSONObject data) {
        // A ready event carrying code "1" shows the popup; a ready event without that code closes
        // it.
        if (EVENT_READY.equals(state)) {
            if (data != null && SUCCESS_CODE.equals(data.getString("code"))) {
                showPopup();
            } else {
                dismissOnMainThread();
            }
        } else if (EVENT_FINISH.equals(state)) {
            dismissOnMainThread();
        }
    }

    private void dismissOnMainThread() {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        });
    }

    private void showPopup() {
        // Without an anchor from play, or with the popup already showing, a "ready" event is
        // ignored.
        if (animationView == null || popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(animationView, Gravity.CENTER, 0, 0);
            }
        });
    }
}
