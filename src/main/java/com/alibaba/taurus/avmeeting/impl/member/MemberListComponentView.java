/*
 * Shows a meeting's members as a tab strip linked to a ViewPager whose pages are RecyclerViews for
 * joined members, not-joined members and, for the meeting creator with lock enabled, members
 * applying to talk. memberLists holds one MemberListObject per tab, in TAB_* order. The same list
 * instance is handed to every MemberViewPageAdapter, so adding or removing a tab changes what the
 * pager shows once setupPager rebuilds it. Session LiveData responses are split into those tab
 * lists, the tab counts are updated and the lists are republished on the session view model. The
 * host flag adds or removes the third tab at runtime. Depart and timeout signals ask the presenter
 * to reload members.
 */
package com.alibaba.taurus.avmeeting.impl.member;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.util.BooleanUtil;
import com.alibaba.taurus.avmeeting.api.model.MemberListResp;
import com.alibaba.taurus.avmeeting.api.model.MemberListSync;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.model.MemberListComponentObject;
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantsApplyListAdapter;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantsListNotJoinedAdapter;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantsNewListAdapter;
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantListTab;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberListComponentView extends BaseComponentView<MemberListComponentObject, MemberListComponentPresenter> {

    private static final String TAG = "MemberListComponentView";

    /**
     * The TAB_* values are positions both in memberLists and in the pager, so the apply-to-talk
     * tab only works while it sits at index 2.
     */
    private static final int TAB_JOINED = 0;

    private static final int TAB_NOT_JOINED = 1;

    private static final int TAB_APPLY_TALK = 2;

    private static final int TAB_COUNT = 3;

    private View rootView;

    private ParticipantListTab tabs;

    private ViewPager viewPager;

    private MeetingSessionViewModel sessionViewModel;

    private Fragment fragment;

    private MemberListComponentObject componentObject;

    /**
     * Filled by initTabs and changed by onApplyTalkChanged, and shared by reference with the
     * current pager adapter; updateMembers reads indexes 0 and 1 unchecked, so initTabs must run
     * first.
     */
    private List<MemberListObject> memberLists = new ArrayList<>(TAB_COUNT);

    private MemberListComponentPresenter presenter;

    private MeetingOperateViewModel operateViewModel;

    private MemberViewPageAdapter pageAdapter;

    /**
     * index selects the starting page: 2 opens the not-joined tab, 4 opens the apply-to-talk tab,
     * and any other value opens the joined tab.
     */
    public MemberListComponentView(Fragment fragment, MeetingSessionViewModel sessionViewModel,
        MeetingOperateViewModel operateViewModel, int index) {
        super(fragment.getContext());
        this.componentObject = new MemberListComponentObject();
        this.fragment = fragment;
        this.sessionViewModel = sessionViewModel;
        this.operateViewModel = operateViewModel;
        rootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.avmeeting_participant_list_component, null);
        tabs = rootView.findViewById(R.id.state_sliding_tab);
        viewPager = rootView.findViewById(R.id.member_list_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Rebuilds every page on each selection, and turns the refresh flag on only while
                // the apply-to-talk page is shown, off for the other two.
                refreshPage(i);
                if (i == TAB_APPLY_TALK) {
                    operateViewModel.getRefreshFlag().setValue(true);
                } else {
                    operateViewModel.getRefreshFlag().setValue(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Registered before initTabs; if LiveData delivers a value at once, the three-tab size
        // check in updateApplyMembers keeps that early call from reading an empty list.
        sessionViewModel.getApplyMemberListLive().observe(fragment, this::onApplyMembersChanged);

        // The tabs have to exist before the pager is built and before the member observer below
        // can call updateMembers, which reads tabs 0 and 1 directly.
        initTabs();
        setupPager(memberLists);
        sessionViewModel.getMemberListResponseLive().observe(fragment, this::onMembersChanged);
        if (index == 2) {
            viewPager.setCurrentItem(1);
        } else if (index == 4) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
        // The apply-to-talk tab object used by the host-flag handler; presence is tested with
        // contains on this object, but removal goes by index TAB_APPLY_TALK.
        MemberListObject tab_tv = new MemberListObject(DinggovAppContext.getApplication().getResources()
                .getString(R.string.avmeeting_tab_title_apply_talk));
        operateViewModel.getHostFlag().observe(fragment, aBoolean -> onApplyTalkChanged(tab_tv, operateViewModel, aBoolean));
    }

    private void onMembersChanged(MemberListResp memberListResponse) {
        if (memberListResponse != null) {
            updateMembers(memberListResponse);
        }
    }

    private void onApplyMembersChanged(MemberListResp memberListResponse) {
        updateApplyMembers(memberListResponse);
    }

    /**
     * Mirrors the host flag into the lock setting. For the creator, true appends the apply tab
     * once (a duplicate true returns early), rebuilds the pager and raises the apply-talk flag.
     * False removes index 2, rebuilds and empties the offline member LiveData. For anyone else the
     * tab is only ever removed. Example: a creator with two tabs receiving true ends with three
     * tabs and a new adapter.
     */
    private void onApplyTalkChanged(MemberListObject tab_tv, MeetingOperateViewModel model, Boolean b) {
        if (sessionViewModel.isMeetingCreator()) {
            sessionViewModel.getOperateConfig().setLockEnabled(b);
            if (b) {
                if (memberLists.contains(tab_tv)) {
                    return;
                }
                memberLists.add(tab_tv);
                setupPager(memberLists);
                model.getApplyTalkFlag().setValue(true);
            } else {
                if (memberLists.contains(tab_tv)) {
                    memberLists.remove(TAB_APPLY_TALK);
                    setupPager(memberLists);
                    sessionViewModel.getOfflineMemberListLive().setValue(Collections.emptyList());
                } else {
                    return;
                }
            }
        } else {
            sessionViewModel.getOperateConfig().setLockEnabled(b);
            if (memberLists.contains(tab_tv)) {
                memberLists.remove(TAB_APPLY_TALK);
                setupPager(memberLists);
                sessionViewModel.getOfflineMemberListLive().setValue(Collections.emptyList());
            }
        }


    }

    /**
     * Each call builds a new adapter over the shared tab list and relinks the tab strip. It then
     * recomputes counts, the third only when the creator has lock enabled, matching the condition
     * initTabs uses to create that tab.
     */
    private void setupPager(List<MemberListObject> titles) {
        //添加Adapter
        viewPager.setAdapter(pageAdapter = new MemberViewPageAdapter(fragment, titles, sessionViewModel, operateViewModel));

        //将标签栏和ViewPager进行关联，让两者联动起来
        tabs.setViewPager(viewPager);

        updateTabCount(TAB_JOINED);
        updateTabCount(TAB_NOT_JOINED);
        if (sessionViewModel.isMeetingCreator() && sessionViewModel.getOperateConfig().getLockEnabled()) {
            updateTabCount(TAB_APPLY_TALK);
        }
    }

    /**
     * position is not used; since getItemPosition returns POSITION_NONE, notifyDataSetChanged
     * makes the pager destroy and recreate every page from the current item lists.
     */
    private void refreshPage(int position) {
        pageAdapter.notifyDataSetChanged();

    }

    /**
     * The size checks make a missing tab report 0; for example, with two tabs, index 2 sets the
     * apply count to 0 instead of failing on get(2).
     */
    private void updateTabCount(int index) {
        int count = 0;

        if (index == TAB_JOINED && memberLists.size() > 0) {
            count = memberLists.get(TAB_JOINED).items.size();
        } else if (index == TAB_NOT_JOINED && memberLists.size() > 1) {
            count = memberLists.get(TAB_NOT_JOINED).items.size();
        } else if (index == TAB_APPLY_TALK && memberLists.size() > 2) {
            count = memberLists.get(TAB_APPLY_TALK).items.size();
        }

        tabs.setMemberCount(index, count);
    }

    /**
     * Always creates the joined and not-joined tabs. The third is added only for the meeting
     * creator with lock enabled, which also raises the apply-talk flag.
     */
    private void initTabs() {
        memberLists.add(new MemberListObject(DinggovAppContext.getApplication().getString(R.string.avmeeting_tab_title_joined)));
        memberLists.add(new MemberListObject(DinggovAppContext.getApplication().getResources()
                .getString(R.string.avmeeting_tab_title_not_joined)));
        if (sessionViewModel.isMeetingCreator() && sessionViewModel.getOperateConfig().getLockEnabled()) {
            memberLists.add(new MemberListObject(DinggovAppContext.getApplication().getResources()
                    .getString(R.string.avmeeting_tab_title_apply_talk)));
            operateViewModel.getApplyTalkFlag().setValue(true);
        }
    }

    /**
     * Caches the members, then refills tabs 0 and 1 in place so adapters holding those same item
     * lists see the new contents. A member goes to joined only when acceptStatus is exactly
     * "online"; any other status, or null, goes to not joined. Example: five members, three
     * online, gives counts 3 and 2. The offline items go to getMemberListLive and the online items
     * to getOnlineMemberListLive.
     */
    public void updateMembers(MemberListResp response) {
        // 缓存一份成员信息
        sessionViewModel.setMemberList(response.members);

        MemberListObject onlineList = memberLists.get(TAB_JOINED);
        MemberListObject offlineList = memberLists.get(TAB_NOT_JOINED);

        onlineList.items.clear();
        offlineList.items.clear();
        for (MemberListResp.Member member : response.members) {
            MemberListObject.MemberListItem item = new MemberListObject.MemberListItem();
            item.serverTime = response.serverTime;
            item.member = member;
            if ("online".equals(member.acceptStatus)) {
                onlineList.items.add(item);
            } else {
                offlineList.items.add(item);
            }
        }
        onlineList.count = onlineList.items.size();
        offlineList.count = offlineList.items.size();
        tabs.setMemberCount(0, onlineList.count);
        tabs.setMemberCount(1, offlineList.count);
        sessionViewModel.getMemberListLive().setValue(offlineList.items);
        sessionViewModel.getOnlineMemberListLive().setValue(onlineList.items);
    }

    /**
     * Acts only for the creator with lock true and all three tabs present. The apply list is
     * always cleared first, so a null response or null member list leaves it empty with a shown
     * count of 0.
     */
    public void updateApplyMembers(MemberListResp response) {
        if (sessionViewModel.isMeetingCreator() && BooleanUtil.isTrue(sessionViewModel.getOperateConfig().getLockEnabled())) {
            if (memberLists.size() >= 3) {
                MemberListObject applyList = memberLists.get(TAB_APPLY_TALK);
                applyList.items.clear();
                if (null != response && null != response.members) {
                    for (MemberListResp.Member member : response.members) {
                        MemberListObject.MemberListItem item = new MemberListObject.MemberListItem();
                        item.serverTime = response.serverTime;
                        item.member = member;
                        applyList.items.add(item);
                    }
                    applyList.count = applyList.items.size();
                    tabs.setMemberCount(2, applyList.count);
                } else {
                    tabs.setMemberCount(2, 0);
                }
            }
        }
    }

    /**
     * Applies one incremental change to the cached lists by actionType, then hands the not-joined
     * list back to the adapter so its pages are rebuilt. A null sync or null updateInfo returns
     * without touching anything.
     */
    @Deprecated
    public void onMemberListSync(MemberListSync sync) {
        if (null == sync) {
            return;
        }
        if (null == sync.updateInfo) {
            return;
        }
        MemberListObject offlineList = memberLists.get(1);
        List<MemberListObject.MemberListItem> offlineItems = offlineList.items;
        MemberListObject.MemberListItem removedItem = null;
        switch (sync.actionType) {
            // Marks every not-joined member whose id is in memberIds as "calling"; an empty or
            // null id list is logged and returns before the adapter refresh.
            case "callMember":   // 外呼
                List<Long> memberIds = sync.updateInfo.memberIds;
                if (null == memberIds || memberIds.size() == 0) {
                    MeetingLogger.logError(TAG, "memberIds is empty");
                    return;
                }
                for (MemberListObject.MemberListItem item : offlineItems) {
                    if (null != item && null != item.member) {
                        if (memberIds.contains(item.member.memberId)) {
                            item.member.acceptStatus = "calling";
                        }
                    }
                }
                break;
            case "departMeeting":   // 挂断
                // 1、未入会列表中有此用户时，标记为离开；
                // 2、否则从入会列表中把此用户放到未入会列表中；
                long memberId = sync.updateInfo.memberId;
                // Members still in the not-joined list are only marked "leave"; a joined member is
                // marked "leave" and moved to the end of the not-joined list.
                MemberListObject.MemberListItem candidateItem = null;
                for (MemberListObject.MemberListItem item : offlineItems) {
                    if (null != item && null != item.member && memberId == item.member.memberId) {
                        candidateItem = item;
                        break;
                    }
                }
                if (null != candidateItem) {
                    candidateItem.member.acceptStatus = "leave";
                } else {
                    // 如果遍历不到候选项，就从“在线”列表中去拿
                    MemberListObject onlineList = memberLists.get(0);
                    List<MemberListObject.MemberListItem> onlineItems = onlineList.items;
                    for (MemberListObject.MemberListItem onlineItem : onlineItems) {
                        if (memberId == onlineItem.member.memberId) {
                            // 修改成员的离开状态
                            onlineItem.member.acceptStatus = "leave";
                            candidateItem = onlineItem;
                            break;
                        }
                    }
                    if (null != candidateItem) {
                        onlineItems.remove(candidateItem);
                        offlineItems.add(candidateItem);
                    }
                }
                break;
            case "joinMeeting":   // 入会
                // 1、从未入会列表中删除此用户；
                long joinMemberId = sync.updateInfo.memberId;

                // The loop does not stop at the first match, so with duplicate ids the last
                // matching entry is the one removed.
                for (MemberListObject.MemberListItem item : offlineItems) {
                    if (null != item && null != item.member) {
                        if (joinMemberId == item.member.memberId) {
                            removedItem = item;
                        }
                    }
                }

                if (null != removedItem && null != offlineItems && offlineItems.size() > 0) {
                    offlineItems.remove(removedItem);
                }
                break;
        }
        // The adapter is null until setupPager has run at least once.
        if (null != pageAdapter) {
            pageAdapter.setNotJoinedItems(offlineList.items);
        }
    }

    @Override
    public void bindPresenter(MemberListComponentPresenter presenter) {
        this.presenter = presenter;
        operateViewModel.getDepartFlag().observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                refreshMemberList((Boolean) o);
            }
            public void refreshMemberList(Boolean flag){
                MemberListComponentView.this.presenter.updateMemberList();
            }
        });
        sessionViewModel.getTimeoutLive().observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                refreshMemberList((Boolean) o);
            }
            public void refreshMemberList(Boolean flag){
                MemberListComponentView.this.presenter.updateMemberList();
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bindComponentObject(MemberListComponentObject componentObject) {
        super.bindComponentObject(componentObject);

        if (null != componentObject) {
            if (null == componentObject.second) {

            }
        }
    }

    /**
     * Builds one RecyclerView page per tab, reading tab titles and items from the list it was
     * given. Because that list is shared rather than copied, the tab objects it sees can change
     * after construction.
     */
    static class MemberViewPageAdapter extends PagerAdapter {
        private MeetingSessionViewModel sessionViewModel;
        private MeetingOperateViewModel operateViewModel;

        private List<MemberListObject> tabObjects;

        private Fragment fragment;

        public MemberViewPageAdapter(Fragment fragment, List<MemberListObject> pageObjects, MeetingSessionViewModel sessionViewModel,
            MeetingOperateViewModel operateViewModel) {
            this.fragment = fragment;
            this.tabObjects = pageObjects;
            this.sessionViewModel = sessionViewModel;
            this.operateViewModel = operateViewModel;
        }

        /**
         * Replaces the not-joined tab's item list and rebuilds the pages so the not-joined page is
         * recreated with those items.
         */
        @Deprecated
        public void setNotJoinedItems(List<MemberListObject.MemberListItem> notJoinedItems) {
            MemberListObject obj = tabObjects.get(1);
            obj.items = notJoinedItems;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Each page is a new RecyclerView whose adapter depends on the tab position, and the view
         * itself is the key object that isViewFromObject compares against. For positions below
         * getCount the modulo leaves the position unchanged; for example, with three tabs,
         * position 2 maps to the apply-to-talk adapter.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            attachTouchListener(recyclerView);
            int positionOffset = position % getCount();
            switch (positionOffset) {
                case TAB_JOINED:
                    ParticipantsNewListAdapter joinedAdapter = new ParticipantsNewListAdapter(fragment, sessionViewModel, operateViewModel, tabObjects.get(TAB_JOINED).items);
                    recyclerView.setAdapter(joinedAdapter);
                    break;
                case TAB_NOT_JOINED:
                    ParticipantsListNotJoinedAdapter notJoinedAdapter = new ParticipantsListNotJoinedAdapter(fragment, sessionViewModel, operateViewModel, tabObjects.get(TAB_NOT_JOINED).items);
                    recyclerView.setAdapter(notJoinedAdapter);
                    break;
                case TAB_APPLY_TALK:
                    ParticipantsApplyListAdapter applyListAdapter = new ParticipantsApplyListAdapter(fragment, sessionViewModel, operateViewModel, tabObjects.get(TAB_APPLY_TALK).items);
                    recyclerView.setAdapter(applyListAdapter);
                    break;
                default:
                    break;
            }

            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabObjects.get(position).title;
        }

        /**
         * Always reporting POSITION_NONE makes every notifyDataSetChanged discard and recreate all
         * live pages, which is how refreshed lists reach the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return null == tabObjects ? 0 : tabObjects.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 解决View嵌套滑动Touch冲突
         *
         * @param recyclerView   处理的View
         */
        private void attachTouchListener(RecyclerView recyclerView) {
            recyclerView.setOnTouchListener((v, event) -> handleTouch(v,event));
        }

        /**
         * On finger down, the pager stops intercepting so vertical list scrolling is not taken
         * over by page swipes. Finger up gives interception back. The event is passed to the view
         * itself and always reported as consumed.
         */
        private static boolean handleTouch(View v,MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            v.onTouchEvent(event);
            return true;
        }
    }

}
