/*
 * Builds the group member selection component by pairing its view, which is given a click
 * listener, with a presenter that receives the activity and the external params. In single-choice
 * mode, selecting a member dispatches a finish event right away, carrying only that member. In
 * multi-choice mode the member is added to the shared selection data, and deselecting removes it
 * in either mode. An avatar click opens the member's contact page through the navigation service
 * when that service is available.
 */
package com.alibaba.taurus.contactselect.components.groupmember;

import android.app.Activity;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectComponent extends BaseContactComponent<GroupMemberSelectComponentView, GroupMemberSelectComponentPresenter> {
    private GroupMemberSelectComponentView mComponentView;
    private GroupMemberSelectComponentPresenter mComponentPresenter;

    public GroupMemberSelectComponent(Activity activity) {
        super(activity);
        mComponentView = new GroupMemberSelectComponentView(activity, new GroupMemberSelectAdapter.OnGroupMemberItemClickListener() {
            @Override
            public void onItemSelectChanged(View view, boolean selected, ContactSelectModel selectModel) {
                if (selected) {
                    // The mode is read from the multi-mode model at click time, not when the
                    // component is built, so a later mode switch changes what a click does.
                    if (!mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
                        //单选
                        Event event = new Event("EVENT_SELECT_FINISH");
                        List<ContactSelectModel> selectModels = new ArrayList<>();
                        selectModels.add(selectModel);
                        // The event data is a new one-element list holding only the clicked
                        // member.
                        event.data = selectModels;
                        dispatchEvent(event);
                    } else {
                        //多选
                        mContactSelectViewModel.getContactSelectData().addContact(selectModel);
                    }
                } else {
                    // Removal runs in both modes, so a deselect also updates the shared selection
                    // data in single-choice mode.
                    mContactSelectViewModel.getContactSelectData().removeContact(selectModel);
                }
            }

            @Override
            public void onAvatarClick(View view, String staffId) {
                ContactNavService navService = BundlePlatform.getService(ContactNavService.class);
                StaffNavCondition condition =
                        new StaffNavCondition.Builder()
                                .setStaffId(staffId)
                                .build();
                // If no navigation service is registered, an avatar click does nothing.
                if (navService != null) {
                    navService.openContactsWithCondition(view.getContext(), condition);
                }
            }
        });
        // The presenter is built after the view, using mSelectExternalParams from the base class.
        mComponentPresenter = new GroupMemberSelectComponentPresenter(activity,mSelectExternalParams);
    }

    @Override
    public GroupMemberSelectComponentView getView() {
        return mComponentView;
    }

    @Override
    public GroupMemberSelectComponentPresenter getPresenter() {
        return mComponentPresenter;
    }
}
