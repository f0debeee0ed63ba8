package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;

import java.util.Collections;

/**
 * A picker page that shows one list component above the confirm bar: the component is built by
 * the subclass, joined to the flow's event processor and mounted with the intent extras. The
 * title is the "contact_page_title" extra, else the inner page title of the selection, else the
 * default one.
 */
public abstract class ContactSelectComponentActivity extends ContactSelectBaseActivity {

    private BaseComponent<?, ?> component;

    protected abstract BaseComponent<?, ?> createComponent(Bundle extras);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        String title = getIntent().getStringExtra("contact_page_title");
        if (TextUtils.isEmpty(title)) {
            title = selectExternalParams.selectInnerPageTitle;
        }
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_select_title_contact_select) : title);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        component = createComponent(extras);
        ((FrameLayout) findViewById(R.id.fl_container_content)).addView(component.getView().getContentView());
        component.setDispatchParent(mEventProcessor);
        component.onComponentMounted(this, extras);
        addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.fr_chat_contact_confirm_container));
    }

    /**
     * Opens the staff picker inside a strip line ("StripLine") or a cooperation ("Cooperation")
     * organization, as the global organization page does, for the signed-in staff's tenant. Nothing
     * opens while the signed-in staff is not cached yet.
     */
    protected void openOrganization(Organization organization, String organizationType) {
        Staff staff = BundlePlatform.getService(ContactService.class).getStaff(LoginManager.getInstance().getAccessToken());
        if (staff == null || organization == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        bundle.putString("organizations", JSON.toJSONString(Collections.singletonList(organization)));
        bundle.putString("tenantId", staff.getTenantId());
        bundle.putString("staffCode", staff.getCode());
        bundle.putString("orgCode", organization.getCode());
        bundle.putString("organization_type", organizationType);
        bundle.putBoolean("fromParentOrg", false);
        bundle.putBoolean("isStripLine", "StripLine".equals(organizationType));
        selectExternalParams.selectInnerPageTitle = organization.getName();
        bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
        ARouter.getInstance().build("/contactselect/contact_select.html").with(bundle).navigation(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_staff_select;
    }

    @Override
    public void onDestroy() {
        if (component != null) {
            component.onComponentUnMounted(this);
        }
        super.onDestroy();
    }
}
