package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My contacts of one domain ("curContactDomain"; without it, of all domains), 20 a page, the next
 * page loading when the list is scrolled to its end. Outside a picker (isSelectMode off) a tap
 * opens the contact's profile. In a picker's multi-choice a tap adds or removes the contact from
 * the selection; in single choice it ends the selection with it.
 */
public class MyContactListActivity extends ContactSelectBaseActivity {

    private final List<ContactModel> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private String domainCode;
    private String nextIndex;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        ContactDomain domain = (ContactDomain) getIntent().getSerializableExtra("curContactDomain");
        domainCode = domain == null ? null : domain.getDomainCode();
        String title = domain == null ? null : domain.getShowDesc();
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.my_contacts_title) : title);
        listView = new ListView(this);
        boolean selecting = selectExternalParams.isSelectMode;
        listView.setChoiceMode(selecting ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        adapter = new ArrayAdapter<>(this, selecting ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onContactClick(position));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        ((FrameLayout) findViewById(R.id.fl_container_content)).addView(listView);
        if (selecting) {
            addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.fr_chat_contact_confirm_container));
        }
        mContactSelectViewModel.getContactSelectData().observe(this, models -> markSelected());
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_staff_select;
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        PageContactCondition condition = new PageContactCondition();
        condition.domainCode = domainCode;
        condition.startIndex = nextIndex;
        condition.myUserId = LoginManager.getInstance().getUserId();
        condition.myTenantId = LoginManager.getInstance().getRefreshToken();
        BundlePlatform.getService(ContactService.class).pageContacts(condition, new BaseServiceCallBack<ContactData>() {
            @Override
            public void onSuccess(ContactData data) {
                loading = false;
                List<ContactModel> page = data == null || data.contactModelList == null
                        ? Collections.<ContactModel>emptyList() : data.contactModelList;
                nextIndex = data == null ? null : data.nextIndex;
                hasMore = !page.isEmpty() && !TextUtils.isEmpty(nextIndex);
                for (ContactModel contact : page) {
                    contacts.add(contact);
                    adapter.add(TextUtils.isEmpty(contact.memoName) ? contact.name : contact.memoName);
                }
                markSelected();
            }

            @Override
            public void onError(BaseErrorMessage error) {
                loading = false;
                ToastUtil.show(MyContactListActivity.this, error.errorMsg);
            }
        });
    }

    private void markSelected() {
        List<ContactSelectModel> selected = mContactSelectViewModel.getContactSelectData().getValue();
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, selected != null && selected.contains(new ContactSelectModel(contacts.get(i))));
        }
    }

    private void onContactClick(int position) {
        if (!selectExternalParams.isSelectMode) {
            ARouter.getInstance().build("/user/profile.html").withString("staffId", contacts.get(position).userId).navigation(this);
            return;
        }
        ContactSelectModel model = new ContactSelectModel(contacts.get(position));
        if (!mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
            Event<List<ContactSelectModel>> finish = new Event<>("EVENT_SELECT_FINISH");
            finish.data = Collections.singletonList(model);
            mEventProcessor.dispatchEvent(finish);
            return;
        }
        List<ContactSelectModel> selected = mContactSelectViewModel.getContactSelectData().getValue();
        if (selected != null && selected.contains(model)) {
            mContactSelectViewModel.getContactSelectData().removeContact(model);
        } else {
            mContactSelectViewModel.getContactSelectData().addContact(model);
        }
    }
}
