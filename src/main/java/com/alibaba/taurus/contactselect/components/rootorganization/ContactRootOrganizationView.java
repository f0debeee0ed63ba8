/*
 * Shows one clickable row with the root organization's name. The row starts hidden. bindData shows
 * it with a formatted name, or hides it when there is no organization. updateGroupName can then
 * replace that text with a groupName from the tenant's "contacts_home" config entry for group code
 * "globalContact". Clicking dispatches EVENT_ROOT_ORGANIZATION_CLICK through the presenter, so
 * setPresenter must be called before the row can be clicked.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.contactselect.models.ContactItem;

import java.util.List;

public class ContactRootOrganizationView extends BaseComponentView<ContactRootOrganizationVO,ContactRootOrganizationPresenter> {

    private View rootView ;
    private Context context;
    private TextView nameView;
    private ContactRootOrganizationPresenter presenter;



    public ContactRootOrganizationView(Context context) {
        super(context);

        this.context = context;

        // The row is inflated without a parent, so its layout params are set here: full width and
        // the height of a contact item.
        rootView = LayoutInflater.from(context).inflate(R.layout.contact_root_organization_view,null);
        rootView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.contact_item_height)));
        nameView = (TextView) rootView.findViewById(R.id.root_organization_name);

        rootView.setOnClickListener(v -> onRootClick(v));

        // The row stays hidden until bindData or showContent makes it visible.
        rootView.setVisibility(View.GONE);
    }

    /** Shows the row again once the organizations have loaded; showError hides it. */
    public void showContent() {
        rootView.setVisibility(View.VISIBLE);
    }



    private void onRootClick(View v){
        // The click event carries no data, and listeners read the organization from elsewhere.
        Event<Organization> event = new Event<>("EVENT_ROOT_ORGANIZATION_CLICK");

        // presenter stays null until setPresenter is called.
        presenter.dispatchEvent(event);
    }



    @Override
    public void setPresenter(ContactRootOrganizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError() {
        super.showError();
        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void bindData(ContactRootOrganizationVO vo) {
        if (vo.organization == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // Sets the formatted default name first, so updateGroupName only overrides it when the
        // config supplies a name.
        nameView.setText(String.format(context.getResources().getString(R.string.root_organization_list_name_format),vo.organization.getName()));
        updateGroupName();
    }

    public void updateGroupName(){
        // If the config text cannot be parsed, the exception is caught and printed, and a null
        // list keeps the formatted name.
        String configStr = getTenantConfig("contacts_home");

        List<ContactItem> contactItems=null;
        try {
           contactItems = JSON.parseArray(configStr,ContactItem.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(contactItems == null){
            return;
        }

        // The loop does not stop at the first match, so when several items have code
        // "globalContact", the last non-empty groupName wins.
        for (ContactItem contactItem: contactItems){
            if("globalContact".equals(contactItem.groupCode)){
                if(!TextUtils.isEmpty(contactItem.groupName)){
                    nameView.setText(contactItem.groupName);
                }
            }
        }
    }

    /**
     * Returns "" when no ConfigService is registered. Otherwise it reads the key from the
     * "tenant_config" namespace, with "" as the fallback.
     */
    public static String getTenantConfig(String key){
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService!=null?configService.getStringConfigWithFallback("tenant_config",key,""):"";
    }


}
