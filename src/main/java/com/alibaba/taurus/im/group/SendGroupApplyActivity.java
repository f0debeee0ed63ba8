/*
 * Lets the user edit and send the reason for a join-group application. The target comes from
 * extras: the QR token when present, otherwise the group id, and the reason box is prefilled with
 * a default text containing the current user's name. Send trims the text, rejects an empty result,
 * shows progress and calls the token-based or id-based apply. A true result toasts success and
 * closes the screen, and false or an error toasts a message. The two branches' callbacks differ:
 * the token branch checks that the activity is alive before dismissing progress and falls back to
 * a generic error text, while the id branch dismisses first and shows the server message as is.
 */
package com.alibaba.taurus.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.ClearableEditText;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.utils.CancelableProgressHelper;

public class SendGroupApplyActivity extends BaseActionBarActivity {

	private ClearableEditText reasonInput;
	private Button sendButton;
	private String qrCodeToken;
	private String groupId;
	private CancelableProgressHelper progressHelper = new CancelableProgressHelper();

	@Override
	public int getLayoutId() {
		return R.layout.activity_send_group_apply;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.im_join_group_apply_title));
		setLeftText(getResources().getString(R.string.im_cancel));
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		qrCodeToken = intent.getStringExtra("groupQrCodeToken");
		groupId = intent.getStringExtra("groupId");

		reasonInput = findViewById(R.id.ed_apply_info);
		sendButton = findViewById(R.id.btn_send_apply);

		// finish() only schedules closing and does not stop this method, so the prefill and
		// listener setup below still run.
		if (TextUtils.isEmpty(qrCodeToken) && TextUtils.isEmpty(groupId)) {
			ToastUtil.showToast(this, getResources().getString(R.string.im_group_param_error));
			finish();
		}

		// Same default reason as the direct join path: the apply-reason string with the user's
		// name, or an empty name when no staff record is found.
		ContactService service = BundlePlatform.getService(ContactService.class);
		Staff staff = service.getStaff(LoginManager.getInstance().getAccessToken());
		String name = staff == null ? "" : staff.getName();
		reasonInput.setText(String.format(getString(R.string.im_group_apply_reason),name));

		sendButton.setOnClickListener(view -> onSendClick(view));
	}

	private void onSendClick(View view) {
		// Trimming makes whitespace-only input count as empty, for example "   " becomes "" and
		// shows the empty-info toast instead of sending.
		String info = reasonInput.getText().toString().trim();
		if (TextUtils.isEmpty(info)) {
			ToastUtil.showToast(this, getResources().getString(R.string.im_group_apply_info_empty));
		} else {
			sendApply(info);
		}
	}

	private void sendApply(String info) {
		progressHelper.show(this, null);

		IMGroupService imGroupService = BundlePlatform.getService(IMGroupService.class);
		// When both a token and an id arrived, the token wins and the id is ignored.
		if (!TextUtils.isEmpty(qrCodeToken)) {
			imGroupService.applyJoinGroupByQrCodeToken(qrCodeToken, info, new BaseServiceCallBack() {
				@Override
				public void onError(BaseErrorMessage errorMessage) {
					onApplyError((BaseErrorMessage) errorMessage);
				}

				@Override
				public void onSuccess(Object result) {
					onApplyResult((Boolean) result);
				}

				public void onApplyError(BaseErrorMessage errorMessage) {
					// Returns before dismissing, so progress is only dismissed while the activity
					// is alive; onDestroy is not overridden here.
					if (!AndTools.isActivityAlive(SendGroupApplyActivity.this)) {
						return;
					}
					progressHelper.dismiss();

					ToastUtil.showToast(SendGroupApplyActivity.this, TextUtils.isEmpty(errorMessage.errorMsg)
							? getString(R.string.im_group_send_apply_error) : errorMessage.errorMsg);
				}

				public void onApplyResult(Boolean result) {
					if (!AndTools.isActivityAlive(SendGroupApplyActivity.this)) {
						return;
					}
					progressHelper.dismiss();
					// A true result closes the screen after the success toast; false keeps it open
					// so the user can retry.
					if (result) {
						ToastUtil.showToast(SendGroupApplyActivity.this, getString(R.string.im_group_send_apply_success));
						SendGroupApplyActivity.this.finish();
					} else {
						ToastUtil.showToast(SendGroupApplyActivity.this, getString(R.string.im_group_send_apply_error));
					}
				}
			});
		} else {
			imGroupService.applyJoinGroupById(groupId, info, new BaseServiceCallBack() {
				@Override
				public void onError(BaseErrorMessage errorMessage) {
					onApplyError((BaseErrorMessage) errorMessage);
				}

				@Override
				public void onSuccess(Object result) {
					onApplyResult((Boolean) result);
				}

				public void onApplyError(BaseErrorMessage errorMessage) {
					// This branch dismisses progress before checking whether the activity is
					// alive, the reverse of the token branch.
					if (progressHelper != null) {
						progressHelper.dismiss();
					}
					if (!AndTools.isActivityAlive(SendGroupApplyActivity.this)) {
						return;
					}

					// Shows the server message without the generic fallback the token branch uses
					// when it is empty.
					ToastUtil.showToast(SendGroupApplyActivity.this, errorMessage.errorMsg);

				}

				public void onApplyResult(Boolean result) {
					if (progressHelper != null) {
						progressHelper.dismiss();
					}
					if (!AndTools.isActivityAlive(SendGroupApplyActivity.this)) {
						return;
					}
					// Same outcome as the token branch: true toasts success and finishes, false
					// toasts the generic failure and stays.
					if (result) {
						ToastUtil.showToast(SendGroupApplyActivity.this, getString(R.string.im_group_send_apply_success));
						SendGroupApplyActivity.this.finish();
					} else {
						ToastUtil.showToast(SendGroupApplyActivity.this, getString(R.string.im_group_send_apply_error));
					}
				}
			});
		}
	}
}
