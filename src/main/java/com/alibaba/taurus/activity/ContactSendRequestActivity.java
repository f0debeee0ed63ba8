package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.CreateContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.utils.CancelableProgressHelper;

/**
 * 联系人，发送好友请求页面: asks the user of the "staffId" extra to become a contact, with the message typed and the
 * source and chat ("source", "cid") that its opener puts; the opener's warning ("domainWarningMsg") shows above. A sent
 * request closes the page; a refused one shows the service's message and stays.
 */
public class ContactSendRequestActivity extends BaseActionBarActivity {
    private final CancelableProgressHelper progressHelper = new CancelableProgressHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_request);
        String warningMsg = getIntent().getStringExtra("domainWarningMsg");
        TextView warningView = findViewById(R.id.tv_domainDing);
        warningView.setText(warningMsg);
        warningView.setVisibility(TextUtils.isEmpty(warningMsg) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_request).setOnClickListener(view -> sendRequest());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_send_request;
    }

    private void sendRequest() {
        CreateContactApplyCondition condition = new CreateContactApplyCondition();
        condition.applyUserId = LoginManager.getInstance().getUserId();
        condition.appliedUserId = getIntent().getStringExtra("staffId");
        condition.applyMsg = ((TextView) findViewById(R.id.et_content)).getText().toString();
        condition.addSrcCode = getIntent().getStringExtra("source");
        condition.groupCid = getIntent().getStringExtra("cid");
        progressHelper.show(this, null);
        BundlePlatform.getService(ContactService.class).createContactApply(condition, new BaseServiceCallBack<ContactApplyViewModel>() {
            @Override
            public void onSuccess(ContactApplyViewModel apply) {
                progressHelper.dismiss();
                ToastUtil.show(ContactSendRequestActivity.this, getString(R.string.contact_applyed_tip));
                finish();
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                progressHelper.dismiss();
                ToastUtil.show(ContactSendRequestActivity.this, errorMessage.errorMsg);
            }
        });
    }
}
