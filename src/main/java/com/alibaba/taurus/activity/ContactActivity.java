package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.fragment.mvp.ContactChildPresenter;
import com.alibaba.taurus.user.kit.R;

import java.util.List;

/**
 * 通讯录组织架构页 ("/contact/contact.html"): shows the organization path of the extras
 * ("organizations", "tenantId", "staffCode", "fromRootOrg", "fromUnitRange", and
 * "organization_type" or "isStripLine") one level at a time. Opening an organization goes a level
 * deeper; back returns a level up and leaves the page from the first level.
 */
public class ContactActivity extends BaseActionBarActivity {

    private final ContactFragmentStackManager stackManager = new ContactFragmentStackManager();

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String organizationType = intent.getStringExtra("organization_type");
        if (TextUtils.isEmpty(organizationType)) {
            organizationType = intent.getBooleanExtra("isStripLine", false) ? "StripLine" : "Normal";
        }
        showChildFragment(organizationType, intent.getStringExtra("tenantId"), intent.getBooleanExtra("fromRootOrg", false),
                intent.getBooleanExtra("fromUnitRange", false), intent.getStringExtra("staffCode"),
                (List<Organization>) intent.getSerializableExtra("organizations"), null);
    }

    public void showChildFragment(String organizationType, String tenantId, boolean fromRootOrg, boolean fromUnitRange,
                                  String staffCode, List<Organization> organizations,
                                  ContactFragmentStackManager.Param.LastPageInfo lastPageInfo) {
        stackManager.pushStack(this, tenantId, fromRootOrg, fromUnitRange, organizations, organizationType, staffCode, lastPageInfo);
    }

    public ContactChildPresenter getPresenter() {
        return stackManager.getPresenter();
    }

    @Override
    public void onBackPressed() {
        stackManager.popStack(this);
    }
}
