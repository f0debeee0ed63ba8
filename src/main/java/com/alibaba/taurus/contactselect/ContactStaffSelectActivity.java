package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks staff inside an organization tree. The intent names the path to the current organization
 * ("organizations", a JSON array) and its code ("orgCode"); each level is a
 * ContactStaffSelectFragment, which lists sub-organizations or, for a leaf, the staff. A crumb tap
 * opens the level again through navNewFragment; the confirm bar shows the selection.
 */
public class ContactStaffSelectActivity extends ContactSelectBaseActivity {

    /** Entered from the root organization: the first level's title is the source page's title. */
    public boolean isFromRootOrg;
    public String mSourceTitle;
    private List<Organization> mOrganizationList = new ArrayList<>();
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        isFromRootOrg = getIntent().getBooleanExtra("fromRootOrg", false);
        mSourceTitle = selectExternalParams.selectPageTitle;
        mTitle = selectExternalParams.selectInnerPageTitle;
        setTitle(TextUtils.isEmpty(mTitle) ? getString(R.string.contact_select_title_contact_select) : mTitle);
        addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.fr_chat_contact_confirm_container));

        String organizations = getIntent().getStringExtra("organizations");
        List<Organization> path = null;
        try {
            path = JSON.parseArray(organizations, Organization.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            path = new ArrayList<>();
        }
        Organization current = path.isEmpty() ? null : path.get(path.size() - 1);
        showLevel(path, current, getIntent().getStringExtra("orgCode"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_staff_select;
    }

    /** Opens the level of organization, with path as its crumbs (the last entry is organization). */
    public void navNewFragment(List<Organization> path, Organization organization) {
        showLevel(path, organization, organization.getCode());
    }

    private void showLevel(List<Organization> path, Organization organization, String orgCode) {
        updateOrgList(path);
        boolean leaf = organization != null && organization.isLeaf();
        String domainCode = organization != null ? organization.getDomainCode() : getIntent().getStringExtra("domainCode");
        String type = organization != null && organization.type != null ? organization.type : getIntent().getStringExtra("organization_type");
        ContactStaffSelectFragment fragment = ContactStaffSelectFragment.newInstance(leaf, orgCode, domainCode,
                mActivityDataHelper.getEventProcessorKey(), mActivityDataHelper.getSelectMultiSupportViewModelKey(),
                type, JSON.toJSONString(path), organization);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container_content, fragment)
                .commitAllowingStateLoss();
    }

    /** Keeps the crumb path of the level shown. */
    public void updateOrgList(List<Organization> organizations) {
        mOrganizationList = organizations == null ? new ArrayList<>() : organizations;
    }

    /** One level only: there is no path above the organization shown. */
    public boolean isSinglePage() {
        return mOrganizationList.size() <= 1;
    }

    /** Shows the page title, or clears it while the crumbs alone name the level. */
    public void showTitle(boolean show) {
        if (show) {
            setTitle(TextUtils.isEmpty(mTitle) ? getString(R.string.contact_select_title_contact_select) : mTitle);
        } else {
            setTitle("");
        }
    }
}
