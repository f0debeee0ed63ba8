/*
 * Shows one incoming contact request, named by the intent's contactApplyId, and lets the user
 * accept it or, once accepted, open a chat. onCreate builds the views, loads the request detail
 * through ContactService and registers a receiver that closes the page on a ContactOpMessage of
 * type 0; onDestroy unregisters it. The loaded ContactApplyViewModel is kept in applyModel, which
 * clicks, the onResume refresh and accepting all read. Its statusCode sets the button: "success"
 * offers a message, "applyed" offers acceptance, and any other value hides the button.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.bean.ContactOpMessage;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 联系人，收到好友请求页面
 */
public class ContactReceiveRequestActivity extends BaseActionBarActivity implements View.OnClickListener {
    private AvatarImageView avatar;
    private RelativeLayout infoLayout;
    private LinearLayout tipLayout;
    private TextView nameView;
    private TextView msgView;
    private TextView domainTagView;
    private TextView sourceView;
    private TextView domainTipView;
    private Button btnRequest;

    /**
     * Null until the detail loads, so clicks and the onResume refresh do nothing before then; a
     * successful accept replaces it.
     */
    private ContactApplyViewModel applyModel;
    /**
     * One helper serves both the detail load and the accept call, and each callback path dismisses
     * it.
     */
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    private String contactApplyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_request);

        // A custom back label replaces the action bar's left view.
        View customerView = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null);
        TextView tvBack = customerView.findViewById(R.id.tv_back);
        tvBack.setText(R.string.back_string);
        setLeftCustomView(customerView);

        initViews();

        // Registered even when initViews has already called finish(); the onDestroy unregister
        // covers that case too.
        BundlePlatform.registerReceiver(ContactOpMessage.class, opReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_request;
    }

    private void initViews() {
        contactApplyId = getIntent().getStringExtra("contactApplyId");

        tipLayout = findViewById(R.id.lin_tip);
        domainTipView = findViewById(R.id.tv_domainDing);

        btnRequest = (Button) findViewById(R.id.btn_request);
        btnRequest.setOnClickListener(this);

        // The request-info layout is inflated from its stub here, and its child views are looked
        // up inside it.
        ViewStub infoStub = (ViewStub) findViewById(R.id.viewReceive);
        View view = infoStub.inflate();

        infoLayout = view.findViewById(R.id.rel_info);
        infoLayout.setOnClickListener(this);
        avatar = view.findViewById(R.id.avatar);
        nameView = view.findViewById(R.id.tv_name);
        domainTagView = view.findViewById(R.id.tv_domainTag);
        msgView = view.findViewById(R.id.tv_msg);
        sourceView = view.findViewById(R.id.tv_source);
        // The tip stays hidden unless the loaded detail carries a warningMsg.
        tipLayout.setVisibility(View.GONE);

        // All views are already found before this check, so finishing on a missing id leaves no
        // field null.
        if (TextUtils.isEmpty(contactApplyId)) {
            ToastUtil.show(this, getString(R.string.profile_param_error));
            finish();
            return;
        }
        loadApplyDetail(contactApplyId);
    }

    @Override
    public void onClick(View view) {
        // The action follows the statusCode at click time: "success" opens a chat with
        // applyModel.userId, and any other status tries to accept.
        if (view.getId() == R.id.btn_request && applyModel != null) {
            if ("success".equals(applyModel.statusCode)) {
                ContactProfileHelper.openChatWithUserId(this, applyModel.userId);
            } else {
                agreeApply();
            }

        } else if (view.getId() == R.id.rel_info && applyModel != null && !TextUtils.isEmpty(applyModel.getUserId())) {
            // Tapping the info area opens the requester's contact page with the add-source code,
            // only once a user id is known.
            StaffNavCondition condition = new StaffNavCondition.Builder()
                    .setUserId(applyModel.getUserId())
                    .setAddSrcCode(applyModel.addSrcCode)
                    .build();
            BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(this, condition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume usually comes before the detail has loaded, so nothing happens. Later
        // resumes, such as returning from chat or a profile, refresh the name.
        if (applyModel == null) {
            return;
        }
        AsyncThreadTask
                .create(new Callable<ContactApplyViewModel>() {
                    @Override
                    public ContactApplyViewModel call() throws Exception {
                        ArrayList<String> userIds = new ArrayList<String>();
                        userIds.add(applyModel.userId);
                        UserService userService = BundlePlatform.getService(UserService.class);
                        List<User> userList = userService.getUsersByIds(userIds);
                        if (userList != null && !userList.isEmpty()) {
                            for (User user : userList) {
                                if (TextUtils.equals(user.accountId, applyModel.userId) && !TextUtils.isEmpty(user.displayName)) {
                                    applyModel.displayName = user.displayName;
                                }
                            }
                        }
                        return applyModel;
                    }
                })
                .addCallback(new SimpleResultCallback<ContactApplyViewModel>() {
                    @Override
                    public void onResult(final ContactApplyViewModel contactApplyViewModel) {
                        // Sets the name from the model returned by call(), which is applyModel
                        // itself.
                        nameView.setText(contactApplyViewModel.getShowName());
                    }
                })
                .scheduleDefault();

    }

    private void loadApplyDetail(String contactApplyId) {
        // The progress dialog is shown and the domain tag hidden before the request, so a failure
        // leaves the tag hidden.
        progressHelper.show(ContactReceiveRequestActivity.this, null);
        domainTagView.setVisibility(View.GONE);
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        // Sends two empty strings and the apply id; failures show the server message and are
        // logged under the detail path.
        contactService.submitContactApply("", "", contactApplyId, new BaseServiceCallBack() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                progressHelper.dismiss();
                ToastUtil.show(ContactReceiveRequestActivity.this, errorMessage.errorMsg);
                UserLogUtils.logError("/rpc/contact/getContactApplyDetail", errorMessage.getErrorMsg());
            }

            @Override
            public void onSuccess(Object result) {
                ContactApplyViewModel contactApplyViewModel = (ContactApplyViewModel) result;
                progressHelper.dismiss();
                if (contactApplyViewModel != null) {
                    applyModel = contactApplyViewModel;
                    //头像加载
                    IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
                    // The media id goes to setAvatar only when a media service exists and reports
                    // it cached; otherwise an empty id is passed with the name.
                    String userImgMediaId = mediaService == null || !mediaService.isMediaCached(contactApplyViewModel.userImgMediaId)
                            ? "" : contactApplyViewModel.userImgMediaId;
                    avatar.setAvatar(contactApplyViewModel.name, userImgMediaId);

                    nameView.setText(contactApplyViewModel.getShowName());
                    msgView.setText(contactApplyViewModel.applyMsg);
                    sourceView.setText(contactApplyViewModel.addSrcDesc);

                    // The warning tip is only ever shown here, never hidden again.
                    if (!TextUtils.isEmpty(contactApplyViewModel.warningMsg)) {
                        String domainName = contactApplyViewModel.warningMsg;
                        tipLayout.setVisibility(View.VISIBLE);
                        domainTipView.setText(domainName);
                    }

                    // The domain tag is filled into the contact_domain_tag format string.
                    if (applyModel.queryedDomainIsDing) {
                        domainTagView.setVisibility(View.VISIBLE);
                        domainTagView.setText(String.format(getString(R.string.contact_domain_tag), applyModel.domainTag));
                    }

                    // The button is made visible first, then hidden again for any status other
                    // than "success" or "applyed".
                    btnRequest.setVisibility(View.VISIBLE);
                    if ("success".equals(contactApplyViewModel.statusCode)) {
                        btnRequest.setText(R.string.contact_request_send_message);
                    } else if ("applyed".equals(contactApplyViewModel.statusCode)) {
                        btnRequest.setText(R.string.contact_request_receive);
                    } else {
                        btnRequest.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Reached only from onClick, where applyModel is non-null; it sends the model's id.
     */
    private void agreeApply() {
        progressHelper.show(ContactReceiveRequestActivity.this, null);
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        contactService.applyContact("", "", applyModel.id, new BaseServiceCallBack() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                progressHelper.dismiss();
                ToastUtil.show(ContactReceiveRequestActivity.this, errorMessage.errorMsg);
                //质量监控，接受好友请求
                UserLogUtils.logError("/rpc/contact/agreeContactApply", errorMessage.getErrorMsg());
            }

            @Override
            public void onSuccess(Object result) {
                ContactApplyViewModel contactApplyViewModel = (ContactApplyViewModel) result;
                progressHelper.dismiss();
                if (contactApplyViewModel != null) {
                    // The returned model replaces applyModel, so after a "success" result the next
                    // click opens a chat.
                    applyModel = contactApplyViewModel;
                    if ("success".equals(contactApplyViewModel.statusCode)) {
                        ToastUtil.show(ContactReceiveRequestActivity.this, getString(R.string.contact_add_success));
                        // Only a "success" result sets RESULT_OK, carrying the new model under
                        // "contactReceiveSuccess" for the caller.
                        Intent data = new Intent();
                        data.putExtra("contactReceiveSuccess", applyModel);
                        setResult(RESULT_OK, data);
                        btnRequest.setText(R.string.contact_request_send_message);
                    } else if ("applyed".equals(contactApplyViewModel.statusCode)) {
                        btnRequest.setText(R.string.contact_request_receive);
                    } else {
                        btnRequest.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A raw MessageReceiver, so onMessage receives a plain Message and casts it.
     */
    private MessageReceiver<ContactOpMessage> opReceiver = new MessageReceiver() {
        @Override
        public void onMessage(Message message) {
            handleOpMessage((ContactOpMessage) message);
        }

        public void handleOpMessage(ContactOpMessage opMessage) {
            if (opMessage != null) {
                // Type 0 closes the page; other types and null messages are ignored.
                if (opMessage.type == 0) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.opReceiver != null) {
            // Undoes the registration made in onCreate.
            BundlePlatform.unregisterReceiver(ContactOpMessage.class, opReceiver);
        }
    }
}
