/*
 * Pairs a member-list view, built from the host fragment, both view models and the tab type, with
 * a presenter that is created without arguments. getView and getPresenter return these same two
 * instances for the component's whole lifetime.
 */
package com.alibaba.taurus.avmeeting.impl.member;

import androidx.fragment.app.Fragment;

import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel;

public class MemberListComponent extends BaseComponent<MemberListComponentView, MemberListComponentPresenter> {

    private MemberListComponentPresenter memberListComponentPresenter;
    private MemberListComponentView memberListComponentView;

    public MemberListComponent(Fragment parent, MeetingSessionViewModel sessionViewModel, MeetingOperateViewModel operateViewModel,
                               int tabType) {
        memberListComponentView = new MemberListComponentView(parent, sessionViewModel, operateViewModel, tabType);
        memberListComponentPresenter = new MemberListComponentPresenter();
    }

    @Override
    public MemberListComponentView getView() {
        return memberListComponentView;
    }

    @Override
    public MemberListComponentPresenter getPresenter() {
        return memberListComponentPresenter;
    }
}
