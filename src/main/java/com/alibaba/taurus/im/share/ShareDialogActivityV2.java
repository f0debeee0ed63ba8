/*
 * Shows a confirmation dialog for a pending share and sends it with an optional remark. It reads
 * the receivers, callback and content handler from the IMShareManager singleton. Send screens the
 * remark for sensitive words, hides the dialog body behind a progress dialog, and sends through
 * ShareMessageSender only when a network is reported connected. On completion onShareFinished
 * clears the manager's state and finishes the activity, then posts delayed main-thread steps: a
 * result flow for external shares and a callback notification. For in-app shares, a success
 * instead shows a forward-complete snackbar over the current top activity.
 */
package com.alibaba.taurus.im.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation;
import com.alibaba.android.dingtalkim.views.ForwardCompleteSnackBarHelper;
import com.alibaba.android.dingtalkui.utils.AndUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.share.bean.IMShareReceiver;
import com.alibaba.taurus.im.share.handler.IMShareHandler;
import com.alibaba.taurus.im.share.sender.ShareMessageSender;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImDisplayNameUtils;
import com.alibaba.taurus.im.utils.SecurityUtil;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogActivityV2 extends BaseActivity {
    private static final String LOG_TAG = "ShareDialogActivityV2";
    /**
     * Remark cap in characters; afterTextChanged trims anything past this index.
     */
    private static final int MAX_REMARK_LENGTH = 300;
    private EditText remarkInput;
    private TaurusProgressDialog progressDialog;
    /**
     * Created lazily in showShareResult and registered with AppStateTracker, so the success
     * snackbar can wait for a home activity to resume; it unregisters itself once it fires.
     */
    private AppStateTracker.ActivityLifecycleListener activityLifecycleListener;

    /**
     * Read once in loadShareState; onShareFinished reads receivers before it clears the manager
     * and hands the values onward as captured locals.
     */
    private IMShareHandler shareHandler;
    private List<IMShareReceiver> receivers;
    private IMShareCallback shareCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_share_v2);
        // Must run before the null check below, which aborts the activity when no handler was
        // staged.
        loadShareState();

        // Without a handler there is no content view to build, so the callback gets a failure with
        // code "0" and the activity finishes before initViews runs.
        if (shareHandler == null) {
            if (shareCallback != null) {
                shareCallback.onFailure("0", getString(R.string.system_error_send_fail));
            }
            IMLogger.logError(LOG_TAG, "分享失败：ShareHandler is null!");
            finish();
            return;
        }

        initViews();
    }

    private void loadShareState() {
        receivers = IMShareManager.getInstance().getReceivers();
        shareCallback = IMShareManager.getInstance().getShareCallback();
        shareHandler = IMShareManager.getInstance().getShareHandler();
    }

    private void initViews() {
        RelativeLayout layContainer = findViewById(R.id.ly_container);
        TextView tvTips = findViewById(R.id.tv_tips);
        remarkInput = findViewById(R.id.et_remark);

        // hideComment hides the remark field; its text then stays empty, so the sender receives an
        // empty remark.
        if (shareHandler.getShareModel() != null && shareHandler.getShareModel().hideComment) {
            remarkInput.setVisibility(View.GONE);
        }

        Button btnSend = findViewById(R.id.btn_send);
        View btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this::onCancelClick);
        // The container is passed along so onSendClick can hide the dialog body while sending and
        // show it again when offline.
        btnSend.setOnClickListener(view -> onSendClick(layContainer, view));
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制最多输入字符数
                if (s.length() >= MAX_REMARK_LENGTH) {
                    ToastUtil.showToast(ShareDialogActivityV2.this,
                            getString(R.string.dialog_share_remark_max_length));
                    s.delete(MAX_REMARK_LENGTH, s.length());
                }
            }
        });

        tvTips.setVisibility(View.VISIBLE);
        // The tip depends on the receiver count: hidden for none, the single-receiver title plus
        // avatar and name for one, and the plural title otherwise.
        if (receivers == null || receivers.size() == 0) {
            tvTips.setVisibility(View.GONE);
        } else if (receivers.size() == 1) {
            tvTips.setText(getString(R.string.dialog_send_title));
            bindReceiverView();
        } else {
            tvTips.setText(getString(R.string.dialog_send_more_title));
        }

        FrameLayout flContentContainer = findViewById(R.id.fl_content_container);
        if (shareHandler != null) {
            // The handler builds the preview for this container and may attach it itself. It is
            // added here only when it has no parent, because Android rejects adding a view that
            // already has one.
            View contentView = shareHandler.createView(this, flContentContainer);
            if (contentView.getParent() == null) {
                flContentContainer.addView(contentView);
            }
        }
    }

    /**
     * Cancel reports onCancel and closes without clearing IMShareManager state.
     */
    private void onCancelClick(View view) {
        if (shareCallback != null) {
            shareCallback.onCancel();
        }
        finish();
    }

    private void onSendClick(RelativeLayout layContainer, View view) {
        // 禁止出现敏感词
        if (SecurityUtil.checkWaterMask(remarkInput.getText().toString())) {
            auditSensitiveWords(remarkInput.getText().toString());
            ToastUtil.showToast(this,
                    getResources().getString(R.string.dinggov_filter_words_tips));
            return;
        }
        // Progress and the hidden body are set before the connectivity check, so both branches
        // start from the same state; the offline branch reverts them.
        showProgress();
        layContainer.setVisibility(View.GONE);
        // When offline, the progress dialog is dismissed, the dialog content is shown again and a toast is shown.
        if (NetworkUtils.isConnected(this) || NetworkUtils.isWifiConnected(this)) {
            BaseActivity activity = this;
            // The remark is trimmed first, so one made only of spaces is sent as empty.
            ShareMessageSender sender = new ShareMessageSender(activity,
                    remarkInput.getText().toString().trim());
            sender.send(new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                    // onShareFinished posts its result step at 50 ms, and this callback
                    // notification is posted at 100 ms on the same main looper, so it runs after
                    // that step.
                    onShareFinished(true);

                    MainLooperHandler.getInstance().postDelayed(() -> {
                        notifySuccess(sender);
                    }, 100);
                }

                private void notifySuccess(ShareMessageSender sender) {
                    if (shareCallback != null) {
                        shareCallback.onSuccess();
                    }

                    // External shares get their result from showShareResult, so the in-app
                    // snackbar is skipped.
                    if (shareHandler.isExternal()) {
                        return;
                    }

                    // 转发成功后弹出是否前往会话页的提示
                    if (sender.getFirstConversation() != null) {
                        refreshConversationTitle(sender.getFirstConversation());
                        WeakReference<Activity> topActivity = AppStateTracker.getInstance().getTopActivity();
                        Activity currentActivity = (topActivity == null) ? null : topActivity.get();
                        if (currentActivity != null) {
                            if (!(AppStateTracker.getInstance().hasActivityNamed("H5TaurusActivity") || AppStateTracker.getInstance().hasActivityNamed("H5Activity"))) {
                                ForwardCompleteSnackBarHelper.show(currentActivity, false, sender.getFirstConversation(), sender.getSuccessCount());
                            } else {
                                IMLogger.logError("ShareDialogActivityV2", "has H5TaurusActivity not showSnackBar");
                            }
                        } else {
                            IMLogger.logError("ShareDialogActivityV2", "ForwardCompleteSnackBarHelper.showSnackBar: currentActivity is null!");
                        }
                    }
                }

                @Override
                public void onFailure(BaseErrorMessage baseErrorMessage) {
                    // Failure takes the same path as success: finish, clear state and post the
                    // result step, then pass the error code and message to the callback 100 ms
                    // later.
                    onShareFinished(false);
                    MainLooperHandler.getInstance().postDelayed(() -> {
                        notifyFailure(baseErrorMessage);
                    }, 100);
                }

                private void notifyFailure(BaseErrorMessage baseErrorMessage) {
                    if (shareCallback != null) {
                        shareCallback.onFailure(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
                    }
                }
            });
        } else {
            // Offline nothing is sent: the toast explains, and the progress and dialog body are
            // reverted so the user can retry.
            ToastUtil.showToast(this, getResources().getString(R.string.network_send_fail));
            dismissProgress();
            layContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定接收者信息，只有1个接收者时才显示
     */
    private void bindReceiverView() {
        // The receiver row lives in a ViewStub and is inflated only here, when there is exactly
        // one receiver.
        View view = ((ViewStub)findViewById(R.id.view_stub_receiver)).inflate();

        AvatarImageView avatar = (AvatarImageView) view.findViewById(R.id.avatar);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);

        String avatarObj = "";

        IMShareReceiver receiver = receivers.get(0);
        String nameStr = "";
        if (receiver.getContact() != null) {
            avatarObj = receiver.getContact().getAvatar();
            nameStr = receiver.getContact().getName();
        }
        // Conversation data overrides contact data, but if both its icon and title are empty the
        // contact's values are restored. A conversation with a title but no icon keeps that title
        // with an empty avatar.
        if (receiver.getConversation() != null) {
            avatarObj = receiver.getConversation().icon();
            nameStr = receiver.getConversation().title();
            if (TextUtils.isEmpty(avatarObj) && TextUtils.isEmpty(nameStr)) {
                // 构造的会话对象，会话标题为空，改为联系人名称
                if (receiver.getContact() != null) {
                    avatarObj = receiver.getContact().getAvatar();
                    nameStr = receiver.getContact().getName();
                }
            }
        }
        // An empty name is passed to the avatar as null.
        avatar.setAvatar(TextUtils.isEmpty(nameStr) ? null : nameStr, avatarObj);
        tvName.setText(nameStr);
    }

    /**
     * 分享完成
     */
    private void onShareFinished(boolean result) {
        // Values are read from the first receiver before the manager is cleared. The id prefers
        // the conversation and falls back to the contact's cid; the name prefers the contact and
        // falls back to the conversation title.
        int receiverCount = receivers.size();
        String cid = null;
        String receiverName = null;
        if (!receivers.isEmpty()) {
            IMShareReceiver receiver = receivers.get(0);
            if (receiver != null) {
                if (receiver.getConversation() != null) {
                    cid = receiver.getConversation().conversationId();
                } else if (receiver.getContact() != null) {
                    cid = receiver.getContact().getCid();
                }

                if (receiver.getContact() != null) {
                    receiverName = receiver.getContact().getName();
                } else if (receiver.getConversation() != null) {
                    receiverName = receiver.getConversation().title();
                }
            }
        }

        // 释放数据
        IMShareManager.getInstance().clear();
        // Dismissed here as well as in onDestroy, which only dismisses a dialog that is still
        // showing.
        dismissProgress();

        finish();

        String finalReceiverName = receiverName;
        String finalCid = cid;
        // The result step runs 50 ms after finish is requested. It takes count, name and id as
        // captured values and still reads shareHandler from this instance.
        MainLooperHandler.getInstance().postDelayed(() -> {
            showShareResult(receiverCount, finalReceiverName, finalCid, result);
        }, 50);
    }

    private void showShareResult(int receiverCount, String receiverName, String cid, boolean result) {
        // Non-external shares do nothing here. External ones always return to the home page with
        // CLEAR_TOP, NEW_TASK and SHARE_FINISH set. They then either open the result page or wait
        // for the home activity to resume before showing a snackbar.
        if (shareHandler.isExternal()) {
            // 仅外部应用分享有结果页
            ARouter.getInstance().build("/common/home.html")
                    .withTransition(0, 0)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withBoolean("SHARE_FINISH", true)
                    .navigation(this);
            if (isNewShareStyleEnabled()) {
                // Without a receiver name the result page is used even in the new style, for
                // example one receiver that has only a conversation whose title is empty.
                if (receiverCount <= 0 || TextUtils.isEmpty(receiverName)) {
                    ARouter.getInstance().build("/share/share_result.html")
                            .withTransition(0, 0)
                            .withBoolean("share_is_success", result)
                            .navigation(this);
                } else {
                    // 回到主页后在下方弹出分享成功提示，点击“前往查看”进入会话页面
                    String content;
                    // With three receivers and first name A, the text is the prefix, then A, then
                    // the formatted suffix with 3; with one receiver it is just the prefix and A.
                    if (receiverCount > 1) {
                        content = DinggovAppContext.getApplication().getString(R.string.share_success_to_user)
                                + receiverName
                                + String.format(DinggovAppContext.getApplication().getString(R.string.share_success_to_conversion), receiverCount);
                    } else {
                        content = DinggovAppContext.getApplication().getString(R.string.share_success_to_user) + receiverName;
                    }
                    IMLogger.logError("ShareDialogActivityV2", "showSnackBar before  cid:" + cid + "content:" + content);
                    // Built once per activity instance. It fires on the first resumed activity
                    // whose class name contains HomeActivity, logs rather than throws any snackbar
                    // exception, and then unregisters; other activities resuming leave it
                    // registered.
                    if (activityLifecycleListener == null) {
                        activityLifecycleListener = new AppStateTracker.ActivityLifecycleListener() {
                            @Override
                            public void onActivityResumed(Activity activity) {
                                super.onActivityResumed(activity);
                                if (activity != null && activity.getClass().getName().contains("HomeActivity")) {
                                    try {
                                        IMLogger.logError("ShareDialogActivityV2", "showSnackBar now");
                                        showShareSnackBar(activity, receiverCount, cid, content);
                                    } catch (Exception e) {
                                        IMLogger.logException("ShareDialogActivityV2", "showSnackBar:" , e);
                                    }
                                    if (activityLifecycleListener != null) {
                                        AppStateTracker.getInstance().removeActivityLifecycleListener(activityLifecycleListener);
                                    }
                                }
                            }
                        };

                        AppStateTracker.getInstance().addActivityLifecycleListener(activityLifecycleListener);
                    }
                }
            } else {
                ARouter.getInstance().build("/share/share_result.html")
                        .withTransition(0, 0)
                        .withBoolean("share_is_success", result)
                        .navigation(this);
            }
        }
    }

    /**
     * The bar is attached to the content view of the tracker's current top activity, while the
     * margin and the conversation navigation use the resumed activity passed in.
     */
    private void showShareSnackBar(Activity activity, int receiverCount, String cid, String content) {
        // 在当前顶层页面创建Snackbar
        Snackbar snackbar = Snackbar.make(((Activity)AppStateTracker.getInstance().getTopActivity().get()).getWindow().getDecorView()
                                .findViewById(android.R.id.content), content, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Lifts the bar 62 dp from the bottom; the cast expects the snackbar view's layout params
        // to be FrameLayout.LayoutParams.
        layoutParams.bottomMargin = AndUtils.dp2px(activity, 62);
        view.setLayoutParams(layoutParams);
        // The go-to-conversation action is offered only for a single receiver with a known
        // conversation id.
        if (receiverCount == 1 && !TextUtils.isEmpty(cid)) {
            snackbar.setAction(R.string.share_to_see_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMLogger.logError("ShareDialogActivityV2", "showSnackBar navToConversationPage");
                    // 前往会话页面
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                }
            });
        }

        // 显示Snackbar
        snackbar.show();
    }

    /**
     * New style defaults to on when the key is missing, but is off when no ConfigService is
     * registered.
     */
    private boolean isNewShareStyleEnabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService != null && configService.getBooleanConfigOrDefault("app_config",
                "enable_external_share_new_style", true);
    }
    /**
     * The dialog object is reused across sends, and cancelable lets the user dismiss it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new TaurusProgressDialog();
        }
        TaurusProgressDialog.ProgressOption option = new TaurusProgressDialog.ProgressOption();
        option.cancelable = true;
        progressDialog.show(this, option);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every exit path, whether cancel, the missing-handler abort or share completion, goes through
     * here and suppresses the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only type-1 conversations whose peer profile is cached are retitled. The display name is
     * written into the underlying conversation object, so the cast expects a ConversationImpl.
     */
    private void refreshConversationTitle(Conversation conversation) {
        if (conversation != null && conversation.type() == 1) {
            long puid = conversation.getPeerId();
            UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(puid);
            if (userProfileObject != null) {
                // 用对方的显示名更新会话标题
                String displayName = ImDisplayNameUtils.resolveDisplayName(ImUserDisplaySituation.SESSION_GROUP_NORMAL, String.valueOf(userProfileObject.uid), conversation.conversationId(), userProfileObject.realName, userProfileObject.alias);
                ((ConversationImpl) conversation).getAimConversation().title = displayName;
            }
        }
    }
    /**
     * Sends a security_audit event whose extra field holds the remark as JSON under "content",
     * with operatorObject empty. It then records a separate sensitive-word event carrying the
     * untrimmed remark.
     */
    private void auditSensitiveWords(String content) {
        JSONObject remarkObj = new JSONObject();
        remarkObj.put("content",content);


        Map<String, String> logMap = new HashMap<>();
        logMap.put("operatorType",DinggovAppContext.getApplication().getString(R.string.share_text_message_log));
        logMap.put("operatorObject","");
        logMap.put("operatorLog",DinggovAppContext.getApplication().getString(R.string.share_content_contains_sensitive_words_log));

        String extraStr = DingtalkBase.getInstance().getDDContext().getJsonConverter().toJson(remarkObj);

        logMap.put("extra",extraStr);
        BundlePlatform.getService(UserTrackService.class).trackEventWithCallback("security_audit",logMap,null);
        BundlePlatform.getService(UserTrackService.class).trackEvent("emm_sensitive_word_blocking",content, DinggovAppContext.getApplication().getString(com.alibaba.taurus.im.R.string.im_check_sensitive_word), null);
    }
}
