/*
 * Shows the contacts chosen so far as a list in which any entry can be removed, and keeps a header
 * title with the selected count. onCreate runs initData before initViews, and initViews wires
 * everything to the shared selection held in mContactSelectViewModel. Each remove listener deletes
 * the item from both that shared selection and the adapter's own copy, then lowers the count in
 * the title. The header's right button and the EVENT_SELECT_FINISH event both close the screen
 * with a slide-down exit animation.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.components.staffcheck.ContactSelectStaffCheckListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectData;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectStaffCheckActivity extends ContactSelectBaseActivity
    implements IEventHandler, HeaderWidget.OnItemClickListener {
    /**
     * Exact title text last passed to setTitle; the remove listeners compare against it before
     * changing the count.
     */
    private String titleStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    private void initViews() {
        setLeftText("");
        // Count comes from the selection as it is on entry, e.g. three chosen contacts give the
        // title formatted with 3.
        titleStr = getString(R.string.contact_selected_num_title, mContactSelectViewModel.getContactSelectData().getValue().size());
        setTitle(titleStr);
        setRightText(getString(R.string.contact_select_sure));
        setHeaderMenuClickListener(this);

        ContactSelectConfirmView confirmView = findViewById(R.id.contact_select_confirm_view);
        ContactSelectConfirmComponent confirmComponent = new ContactSelectConfirmComponent(this, confirmView);
        // The confirm bar only summarises here: it cannot be checked, and it shares the same
        // selection data, limit and limit tips, so removals below show up in it too.
        confirmComponent.setCheckable(false);
        confirmComponent.setDispatchParent(mEventProcessor);
        confirmComponent.setContactSelectData(mContactSelectViewModel.getContactSelectData());
        confirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
        confirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
        confirmComponent.setFromCreateNewChat(selectExternalParams);

        RecyclerView recyclerView = findViewById(R.id.contact_staff_selected_recycler_view);
        // The adapter gets a separate list (see getStaffList), so removing a row does not by
        // itself change the shared selection.
        ContactSelectStaffCheckListAdapter contactSelectStaffCheckListAdapter = new ContactSelectStaffCheckListAdapter(getStaffList());
        contactSelectStaffCheckListAdapter.setKeyword(selectExternalParams.conversationId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(contactSelectStaffCheckListAdapter);

        // The count is read before removal, then a ContactSelectModel is built from the row's
        // model so removeContact and removeModel can find the matching entry.
        contactSelectStaffCheckListAdapter.setOnStaffRemoveListener((position, model)->{
                int selectCount = mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
                ContactSelectModel selectModel = new ContactSelectModel(model);
                mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
                contactSelectStaffCheckListAdapter.removeModel(selectModel);
                // The title is lowered only if it still shows the pre-removal count, e.g. a title
                // showing 3 becomes one showing 2; if it already shows another number it is left
                // as is.
                if(titleStr.equals(String.format(getResources().getString(R.string.contact_selected_num_title), selectCount))) {
                    titleStr = String.format(getResources().getString(R.string.contact_selected_num_title), selectCount-1);
                    setTitle(titleStr);
                }
        });

        // Same steps as the staff listener, for user rows.
        contactSelectStaffCheckListAdapter.setOnUserRemoveListener((position, model)->{
            int selectCount = mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            ContactSelectModel selectModel = new ContactSelectModel(model);
            mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
            contactSelectStaffCheckListAdapter.removeModel(selectModel);
            if(titleStr.equals(String.format(getResources().getString(R.string.contact_selected_num_title), selectCount))) {
                titleStr = String.format(getResources().getString(R.string.contact_selected_num_title), selectCount-1);
                setTitle(titleStr);
            }
        });
        contactSelectStaffCheckListAdapter.setOnConversationRemoveListener((position, conversation, userBean)->{
            int selectCount = mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            // Conversation rows are matched by a model built from both the conversation and its
            // user bean.
            ContactSelectModel selectModel = new ContactSelectModel(conversation, userBean);
            mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
            contactSelectStaffCheckListAdapter.removeModel(selectModel);
            if(titleStr.equals(String.format(getResources().getString(R.string.contact_selected_num_title), selectCount))) {
                titleStr = String.format(getResources().getString(R.string.contact_selected_num_title), selectCount-1);
                setTitle(titleStr);
            }
        });
        // Same steps, for department rows.
        contactSelectStaffCheckListAdapter.setOnDepartmentRemoveListener((position, model)->{
            int selectCount = mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            ContactSelectModel selectModel = new ContactSelectModel(model);
            mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
            contactSelectStaffCheckListAdapter.removeModel(selectModel);
            if(titleStr.equals(String.format(getResources().getString(R.string.contact_selected_num_title), selectCount))) {
                titleStr = String.format(getResources().getString(R.string.contact_selected_num_title), selectCount-1);
                setTitle(titleStr);
            }
        });
        // Same steps, for contact rows.
        contactSelectStaffCheckListAdapter.setOnContactRemoveListener((position, model)->{
            int selectCount = mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            ContactSelectModel selectModel = new ContactSelectModel(model);
            mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
            contactSelectStaffCheckListAdapter.removeModel(selectModel);
            if(titleStr.equals(String.format(getResources().getString(R.string.contact_selected_num_title), selectCount))) {
                titleStr = String.format(getResources().getString(R.string.contact_selected_num_title), selectCount-1);
                setTitle(titleStr);
            }
        });
    }

    private List<ContactSelectModel> getStaffList() {
        ContactSelectData contactSelectData = mContactSelectViewModel.getContactSelectData();
        // Shallow copy: the adapter can drop rows from this list without touching the selection's
        // own collection, which is why both removals are done above.
        return new ArrayList<>(contactSelectData.getValue());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_staff_check;
    }

    @Override
    public boolean onItemClick(View view, String itemKey) {
        // Only the right header button, labelled as the confirm action, closes the screen and
        // reports the click as handled; other keys return false.
        if ("right".equals(itemKey)) {
            finish();
            return true;
        }
        return false;
    }
    @Override
    public boolean handleEvent(Event event) {
        // Returns false even after finishing, so the event is never reported as consumed.
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit runs the bottom-out animation with no enter
        // animation.
        overridePendingTransition(0, R.anim.bottom_out_animation);
    }
}
