package com.alibaba.taurus.contactselect.components.mycontacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.activity.NewContactListActivity;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

/**
 * Two rows: the contact requests received (with their unread count) and my contacts.
 */
public class MyContactsComponentView extends BaseComponentView<Object, MyContactsComponentPresenter> {

    private final LinearLayout contentView;
    private final CommonSettingItem newContactsItem;

    public MyContactsComponentView(Context context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);

        newContactsItem = new CommonSettingItem(context);
        newContactsItem.setTitle(context.getString(R.string.contact_new_list_title));
        newContactsItem.setOnClickListener(v ->
                context.startActivity(new Intent(context, NewContactListActivity.class)));
        contentView.addView(newContactsItem);

        CommonSettingItem myContactsItem = new CommonSettingItem(context);
        myContactsItem.setTitle(context.getString(R.string.my_contacts_title));
        myContactsItem.setOnClickListener(v -> {
            if (getPresenter() != null && context instanceof Activity) {
                getPresenter().openMyContacts((Activity) context);
            }
        });
        contentView.addView(myContactsItem);
    }

    /** A count above 0 shows as the row's description with its red point; 0 hides both. */
    void showUnread(long count) {
        newContactsItem.setDesc(count > 0 ? String.valueOf(count) : "");
        newContactsItem.setPointVisibility(count > 0);
    }

    @Override
    public View getContentView() {
        return contentView;
    }
}
