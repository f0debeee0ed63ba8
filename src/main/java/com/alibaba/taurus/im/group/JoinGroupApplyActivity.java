/*
 * Entry screen for joining a group, driven entirely by string extras: group id, optional QR token,
 * avatar, name, member count, a verify flag and a membership flag. A user flagged as a member with
 * a group id is sent straight to the group conversation. Otherwise the group card is shown, and
 * the join button either routes to the apply screen or re-fetches the group info, by QR token when
 * one was given or else by id. If the fresh info needs no verification, it sends an application
 * with a default reason built from the current user's name. Success, or error code "11004", opens
 * the conversation and finishes.
 */
package com.alibaba.taurus.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.utils.CancelableProgressHelper;

public class JoinGroupApplyActivity extends BaseActionBarActivity {

	private static final String TAG = "JoinGroupApplyActivity";
	
	private AvatarImageView avatarView;
	private TextView groupNameView;
	private TextView memberCountView;
	private Button joinButton;

	private String groupId;
	private String qrCodeToken;
	private String groupAvatar;
	private String groupName;
	private int personCount;
	private boolean needVerify;
	private boolean isMember;
	/**
	 * Set in initViews when a QR token arrived; from then on every fetch, apply and route uses the
	 * token instead of groupId.
	 */
	private boolean useQrCodeToken = false;
	private CancelableProgressHelper progressHelper = new CancelableProgressHelper();

	@Override
	public int getLayoutId() {
		return R.layout.activity_join_group_apply;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.im_join_group_title));
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		qrCodeToken = intent.getStringExtra("groupQrCodeToken");
		groupAvatar = intent.getStringExtra("groupAvatar");
		groupName = intent.getStringExtra("groupName");
		// The extras are strings parsed in order, so a failure stops the rest. Example: "3",
		// "true", "true" give 3, true, true. A missing count makes parseInt throw, leaving
		// personCount 0 and needVerify and isMember false. parseBoolean of a missing value is
		// simply false.
		try {
			personCount = Integer.parseInt(intent.getStringExtra("groupPersonCount"));
			needVerify = Boolean.parseBoolean(intent.getStringExtra("needVerify"));
			isMember = Boolean.parseBoolean(intent.getStringExtra("is_member"));
		} catch(Exception e) {
			IMLogger.logException(TAG, "", e);
		}

		// Returns before any view is bound or the listener is attached, because openConversation
		// finishes this screen.
		if(isMember && !TextUtils.isEmpty(groupId)) {
			openConversation(groupId);
			return;
		}

		avatarView = findViewById(R.id.avatar);
		groupNameView = findViewById(R.id.tv_group_name);
		memberCountView = findViewById(R.id.tv_count);
		joinButton = findViewById(R.id.btn_join_group);

		if(needVerify) {
			joinButton.setText(getString(R.string.im_apply_join_group_title));
		}

		if(TextUtils.isEmpty(groupAvatar)) {
			avatarView.setImageResource(R.drawable.default_group_icon);
		} else {
			avatarView.setAvatar(null, groupAvatar);
		}
		groupNameView.setText(groupName);
		// Shows 0 if the count extra could not be parsed.
		memberCountView.setText(String.format(getString(R.string.im_join_group_person_num),personCount));

		// Without a group id the button never gets a click listener, even when a QR token is
		// present, so tapping it does nothing.
		if (TextUtils.isEmpty(groupId)) {
			ToastUtil.showToast(this, getResources().getString(R.string.im_group_param_error));
			return;
		}

		if(!TextUtils.isEmpty(qrCodeToken)){
			useQrCodeToken = true;
		}

		joinButton.setOnClickListener(view -> onJoinClick(view));
	}

	/**
	 * Uses the verify flag from the intent; the no-verify path checks the server's flag again in
	 * applyToJoin.
	 */
	private void onJoinClick(View view){
		if(needVerify){
			navigateToApply();
		}else{
			applyToJoin();
		}
	}

	/**
	 * Passes either the token or the id to the apply screen, never both, following the same
	 * preference as the service calls.
	 */
	private void navigateToApply(){
		if(useQrCodeToken){
			ARouter.getInstance()
					.build("/group/send_group_apply.html")
					.withString("groupQrCodeToken", qrCodeToken)
					.navigation();
		}else{
			ARouter.getInstance()
					.build("/group/send_group_apply.html")
					.withString("groupId", groupId)
					.navigation();
		}
	}

	/**
	 * Asks the service for current group info instead of trusting the intent: the server's
	 * needVerify decides between the apply screen and a direct application. It returns without
	 * feedback if the service is unavailable.
	 */
	private void applyToJoin() {
		IMGroupService imGroupService = BundlePlatform.getService(IMGroupService.class);
		if(imGroupService == null) return;
		progressHelper.show(this, null);
		BaseServiceCallBack callBack = new BaseServiceCallBack() {
			@Override
			public void onError(BaseErrorMessage errorMessage) {
				onApplyError((BaseErrorMessage) errorMessage);
			}

			@Override
			public void onSuccess(Object groupInfo) {
				onGroupInfo((GroupInfo) groupInfo);
			}

			public void onApplyError(BaseErrorMessage errorMessage) {
				if(progressHelper != null) progressHelper.dismiss();
				if(errorMessage != null)  {
					ToastUtil.showToast(DinggovAppContext.getApplication(),errorMessage.errorMsg);
				}
			}

			public void onGroupInfo(GroupInfo groupInfo) {
				if(progressHelper != null) progressHelper.dismiss();
				// The group requires verification now even though the intent said otherwise, so
				// the user is sent to write an application.
				if(groupInfo.needVerify){
					navigateToApply();
				} else {
					sendApplyWithReason();
				}
			}
		};
		if(useQrCodeToken){
			imGroupService.getGroupInfo(qrCodeToken, callBack);
		} else {
			imGroupService.fetchGroupInfo(groupId, callBack);
		}
	}

	/**
	 * The reason is the apply-reason string with the user's name formatted in, or with an empty
	 * name when no staff record is found for the access token.
	 */
	private void sendApplyWithReason() {
		ContactService service = BundlePlatform.getService(ContactService.class);
		Staff staff = service.getStaff(LoginManager.getInstance().getAccessToken());
		String name = staff == null ? "" : staff.getName();
		String info = String.format(getString(R.string.im_group_apply_reason),name);

		IMGroupService imGroupService = BundlePlatform.getService(IMGroupService.class);
		BaseServiceCallBack callBack = new BaseServiceCallBack() {
			@Override
			public void onError(BaseErrorMessage errorMessage) {
				onApplyError((BaseErrorMessage) errorMessage);
			}

			@Override
			public void onSuccess(Object result) {
				onApplyResult((Boolean) result);
			}

			public void onApplyError(BaseErrorMessage errorMessage) {
				// Callbacks can arrive after the activity is gone, so UI work is skipped once it
				// is no longer alive.
				if (!AndTools.isActivityAlive(JoinGroupApplyActivity.this)) {
					return;
				}
				progressHelper.dismiss();

				// Code "11004" takes the same path as success and opens the conversation instead
				// of showing an error.
				if (TextUtils.equals(errorMessage.errorCode, "11004")) {
					openConversation(groupId);
				} else {
					// Falls back to a generic failure text when the server message is empty.
					ToastUtil.showToast(JoinGroupApplyActivity.this, TextUtils.isEmpty(errorMessage.errorMsg)
							? getString(R.string.im_group_send_apply_error) : errorMessage.errorMsg);
				}
			}

			public void onApplyResult(Boolean result) {
				if (!AndTools.isActivityAlive(JoinGroupApplyActivity.this)) {
					return;
				}
				progressHelper.dismiss();
				// Unboxes the result, so a true result opens the group and false shows the generic
				// failure toast.
				if (result) {
					openConversation(groupId);
				} else {
					ToastUtil.showToast(JoinGroupApplyActivity.this, getString(R.string.im_group_send_apply_error));
				}
			}
		};
		if(useQrCodeToken) {
			imGroupService.applyJoinGroupByQrCodeToken(qrCodeToken, info, callBack);
		} else {
			imGroupService.applyJoinGroupById(groupId, info, callBack);
		}
	}

	/**
	 * Finishes after navigating so Back skips this screen.
	 */
	private void openConversation(String groupId) {
		IMInterface.getInterfaceImpl().navToConversationPage(this, groupId, false);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still open so it does not outlive the activity.
		if(progressHelper != null) progressHelper.dismiss();
	}
}
