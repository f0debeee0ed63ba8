/*
 * Shows either a staff list component or a department list component inside one frame, chosen by
 * the "leafNode" argument, above a breadcrumb bar built from a JSON list of organizations. The
 * factory methods and refreshFragment write the arguments Bundle. initView reads it, builds the
 * component and sends it an enter event carrying the organization code. loadPage then mounts that
 * component with the activity's intent extras plus this fragment's org code, domain code and
 * organization info. onCreateView runs initView and initCrumbView, the first onResume after it
 * runs loadPage, and refreshFragment repeats all three after tearing the old page down. Component
 * events go to the parent dispatcher first and fall back to handleEvent.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.departmentlist.ContactDepartmentListComponent;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.utils.LayoutCache;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.user.kit.widget.CrumbShowView;
import com.alibaba.taurus.dingguard.api.DingguardBizService;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ContactStaffSelectFragment
 * @Description 联系人的部门和员工选择 Fragment
 */
public class ContactStaffSelectFragment extends BaseFragment implements IEventDispatcher, IEventHandler {

    /**
     * Held per instance. initView and setDispatchParent both overwrite it, and the last call
     * wins.
     */
    private IEventDispatcher mEventDispatcher;

    /**
     * Built by initView only when isNavToStaffList is false. It is unmounted in resetPage and
     * onDestroy but never set back to null.
     */
    private ContactDepartmentListComponent mContactDepartmentListComponent;

    /**
     * Built by initView only when isNavToStaffList is true, and mounted by loadPage in that same
     * case.
     */
    private ContactStaffListComponent mContactStaffListComponent;

    /**
     * Holds whichever list component initView adds. resetPage empties it so a refresh does not
     * stack a second list on top of the first.
     */
    private FrameLayout frameLayout;

    /**
     * Bound to the watermark service at the end of every loadPage.
     */
    private View mWaterMarkView;
    /**
     * 部门数据
     */
    private String mOrganizationCode;
    /**
     * 直属企业的数据
     */
    private String mDomainCode;


   /**
    * Read from "leafNode" in initView. initView and loadPage both branch on it, so they always
    * work on the same component. If there are no arguments it keeps its previous value.
    */
   private boolean isNavToStaffList;

    /**
     * Looked up in ContactSelectDataStore by the "selectSupportMultiViewModel" key and handed to
     * whichever list component is built.
     */
    private ContactSelectModeMultiViewModel viewModel = null;

    /**
     * Inflated in onCreateView. initView and initCrumbView find their views in it, so
     * refreshFragment only works after onCreateView has run.
     */
    private View rootView;

    /**
     * Found in rootView by initCrumbView. resetPage clears its container before a refresh.
     */
    private CrumbShowView crumbShowView;

    /**
     * Parsed from the "organizations" argument. The crumb tabs index into it, and loadPage hands
     * it to the activity.
     */
    private List<Organization> mOrganizationList;

    /**
     * Lets onResume load the page only once per onCreateView. refreshFragment calls loadPage
     * directly and leaves this flag alone.
     */
    private boolean hasLoadPage = false;

    /**
     * Packs every argument under the keys that initView, initCrumbView and loadPage read. This
     * overload writes no "organizations" entry, unlike the other one.
     */
    public static ContactStaffSelectFragment newInstance(boolean isNavToStaffList, String organizationCode, String domainCode, String eventProcessor, String selectSupportMultiViewModel, String organizationType, Organization organizationInfo) {
        ContactStaffSelectFragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", organizationCode);
        bundle.putString("eventProcessor", eventProcessor);
        bundle.putBoolean("leafNode", isNavToStaffList);
        bundle.putString("domainCode", domainCode);

        bundle.putString("organization_type", organizationType);
        bundle.putSerializable("organization_info", organizationInfo);

        bundle.putString("selectSupportMultiViewModel", selectSupportMultiViewModel);
        fragment = new ContactStaffSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other overload, but also stores the "organizations" string, which initCrumbView
     * parses as a JSON array of Organization.
     */
    public static ContactStaffSelectFragment newInstance(boolean isNavToStaffList, String organizationCode, String domainCode, String eventProcessor, String selectSupportMultiViewModel, String organizationType, String organizationList, Organization organizationInfo) {
        ContactStaffSelectFragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", organizationCode);
        bundle.putString("eventProcessor", eventProcessor);
        bundle.putBoolean("leafNode", isNavToStaffList);
        bundle.putString("domainCode", domainCode);
        bundle.putSerializable("organization_info", organizationInfo);
        bundle.putString("organization_type", organizationType);

        bundle.putString("selectSupportMultiViewModel", selectSupportMultiViewModel);
        bundle.putString("organizations", organizationList);
        fragment = new ContactStaffSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reuses this fragment for another organization. It unmounts the current components and clears
     * views, overwrites the argument keys, rebuilds the list and crumbs, and loads at once rather
     * than waiting for onResume.
     */
    public void refreshFragment(boolean isNavToStaffList, String organizationCode, String domainCode, String eventProcessor, String selectSupportMultiViewModel, String organizationType, String organizationList, Organization organizationInfo){
        resetPage();
        Bundle bundle;
        if (getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = getArguments();
        }
        bundle.putString("orgCode", organizationCode);
        bundle.putString("eventProcessor", eventProcessor);
        bundle.putBoolean("leafNode", isNavToStaffList);
        bundle.putString("domainCode", domainCode);
        bundle.putSerializable("organization_info", organizationInfo);
        bundle.putString("organization_type", organizationType);

        bundle.putString("selectSupportMultiViewModel", selectSupportMultiViewModel);
        bundle.putString("organizations", organizationList);
        // The existing arguments Bundle was changed in place above, so setArguments is only needed
        // when none existed.
        if (getArguments() == null) {
            setArguments(bundle);
        }
        initView();
        initCrumbView();
        loadPage();
    }

    /**
     * Unmounts any component still held and empties the frame and crumb container, so the
     * following initView starts from an empty layout.
     */
    private void resetPage(){
        if (mContactDepartmentListComponent != null){
            mContactDepartmentListComponent.onComponentUnMounted(getActivity());
        }
        if (mContactStaffListComponent != null){
            mContactStaffListComponent.onComponentUnMounted(getActivity());
        }
        if (frameLayout != null){
            frameLayout.removeAllViews();
        }
        if (crumbShowView != null){
            crumbShowView.clearContainer();
        }
    }

    /**
     * If parsing throws, the stack trace is printed and the empty list created above is returned
     * instead.
     */
    private List<Organization> orgStrToList(String organizationsStr){
        List<Organization> organizationList = new ArrayList<>();
        try {
            organizationList = JSON.parseArray(organizationsStr, Organization.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return organizationList;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view needs a fresh load, so the next onResume must run loadPage again.
        hasLoadPage = false;
        rootView = inflater.inflate(R.layout.fragment_contact_staff_select, container, false);

        initView();
        initCrumbView();

        return rootView;
    }

    private void initView() {
        // The activity title is shown only when that activity is not in single-page mode.
        if (getActivity() != null) {
            if (getActivity() instanceof ContactStaffSelectActivity) {
                ContactStaffSelectActivity contactStaffSelectActivity = (ContactStaffSelectActivity) getActivity();
                contactStaffSelectActivity.showTitle(!contactStaffSelectActivity.isSinglePage());
            }
        }
        frameLayout = rootView.findViewById(R.id.fragment_container_content);
        mWaterMarkView = rootView.findViewById(R.id.contact_staff_department_watermark);

        // Without arguments, all fields keep what an earlier call set.
        if (null != getArguments()) {
            mOrganizationCode = getArguments().getString("orgCode");
            isNavToStaffList = getArguments().getBoolean("leafNode", false);
            String eventProcessorKey = getArguments().getString("eventProcessor");
            // The dispatcher and view model are fetched from the shared store by string keys
            // rather than being passed in. This replaces any parent set earlier through
            // setDispatchParent.
            mEventDispatcher = ContactSelectDataStore.getInstance().getEventProcessor(eventProcessorKey);
            String multiViewModelKey = getArguments().getString("selectSupportMultiViewModel");
            viewModel = ContactSelectDataStore.getInstance().getMultiSelectViewModel(multiViewModelKey);
            mDomainCode = getArguments().getString("domainCode");
        }

        // The staff branch adds its view before sending the enter event, while the department
        // branch sends the event first. Both pass the view model last.
        if (isNavToStaffList) {
            mContactStaffListComponent = new ContactStaffListComponent(getActivity());
            mContactStaffListComponent.setDispatchParent(this);
            frameLayout.addView(mContactStaffListComponent.getView().getContentView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContactStaffListComponent.setContactSelectModeMultiData(getActivity(), viewModel);

            // 进入叶子节点部门
            Event event = new Event("EVENT_ENTER_STAFF_LIST");
            // The enter event carries the organization code read from the arguments.
            event.data = mOrganizationCode;
            mContactStaffListComponent.dispatchEvent(event);
        } else {
            mContactDepartmentListComponent = new ContactDepartmentListComponent(getActivity());
            mContactDepartmentListComponent.setDispatchParent(this);
            // 进入部门
            Event event = new Event("EVENT_ENTER_ORG_LIST");
            event.data = mOrganizationCode;
            mContactDepartmentListComponent.dispatchEvent(event);
            frameLayout.addView(mContactDepartmentListComponent.getView().getContentView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContactDepartmentListComponent.setContactSelectModeMultiData(getActivity(), viewModel);
        }
    }

    private void initCrumbView() {
        // Unlike initView, this assumes getArguments() is non-null.
        String ordListString = getArguments().getString("organizations");
        mOrganizationList = orgStrToList(ordListString);
        crumbShowView = rootView.findViewById(R.id.crumb_view);
        crumbShowView.setCrumbs(mOrganizationList);
        crumbShowView.setOnTabCheckListener(new CrumbShowView.TabClick() {
            @Override
            public void onTabChecked(String title, int position) {
                // Clicks can arrive after the fragment is detached, so this returns early when
                // there is no activity.
                if (getActivity() == null) {
                    return;
                }
                ContactStaffSelectActivity contactStaffSelectActivity = (ContactStaffSelectActivity) getActivity();
                // With isFromRootOrg set and a non-empty mSourceTitle, the tab at position 1 shows
                // that source title instead of its own.
                if (contactStaffSelectActivity.isFromRootOrg && position == 1 && !TextUtils.isEmpty(contactStaffSelectActivity.mSourceTitle)) {
                    contactStaffSelectActivity.setTitle(contactStaffSelectActivity.mSourceTitle);
                } else {
                    contactStaffSelectActivity.setTitle(title);
                }
            }

            @Override
            public void onTabClick(int position) {
                if (getActivity() == null) {
                    return;
                }
                ContactStaffSelectActivity contactStaffSelectActivity = (ContactStaffSelectActivity) getActivity();
                // Only tabs before the last (current) one navigate. For example, with 4 crumbs,
                // clicking position 1 passes the first two organizations and opens the second one.
                // Clicking position 3 does nothing.
                if (position < mOrganizationList.size() - 1) {
                    List<Organization> organizationList = new ArrayList<>();
                    for (int i = 0; i <= position; i++) {
                        organizationList.add(mOrganizationList.get(i));
                    }
                    contactStaffSelectActivity.navNewFragment(organizationList, organizationList.get(position));
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen, do not mount the component again.
        if (!hasLoadPage) {
            hasLoadPage = true;
            loadPage();
        }
    }

    private void loadPage() {
        if (isNavToStaffList) {
            // Starts from the launch intent's extras so the component sees everything the activity
            // received. The fragment's own org code, domain code and organization info then
            // override matching keys.
            Bundle arguments = getActivity().getIntent().getExtras();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("orgCode", mOrganizationCode);
            arguments.putString("domainCode", mDomainCode);
            if (getArguments() != null){
                arguments.putSerializable("organization_info", getArguments().getSerializable("organization_info"));
            }
            mContactStaffListComponent.onComponentMounted(getActivity(), arguments);
        } else {
            Bundle arguments = getActivity().getIntent().getExtras();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("orgCode", mOrganizationCode);
            arguments.putString("domainCode", mDomainCode);
            if (getArguments() != null){
                arguments.putSerializable("organization_info", getArguments().getSerializable("organization_info"));
            }
            mContactDepartmentListComponent.onComponentMounted(getActivity(), arguments);
        }

        // Keeps the activity's copy of the crumb path in step with this page.
        if (getActivity() != null && getActivity() instanceof ContactStaffSelectActivity) {
            ContactStaffSelectActivity contactMultiSelectActivity = (ContactStaffSelectActivity) getActivity();
            contactMultiSelectActivity.updateOrgList(mOrganizationList);
        }
        // Posted to the view's queue, so binding runs after the current main-thread work. If no
        // service is registered, no watermark is bound.
        mWaterMarkView.post(() -> {
            DingguardBizService service = BundlePlatform.getService(DingguardBizService.class);
            if (service != null) {
                service.bindView(getActivity(), mWaterMarkView, "selectionComponent");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // LayoutCache is cleared on every pause.
        LayoutCache.clear();
    }

    @Override
    public void onDestroy() {
        // Unmounts whichever components were built, so they release their activity-bound work.
        super.onDestroy();
        if (mContactDepartmentListComponent != null) {
            mContactDepartmentListComponent.onComponentUnMounted(getActivity());
        }
        if (mContactStaffListComponent != null) {
            mContactStaffListComponent.onComponentUnMounted(getActivity());
        }
    }


    // 设置分发的父节点即上级的事件处理器
    @Override
    public void setDispatchParent(IEventDispatcher dispatchParent) {
        // Sets the parent for this instance only.
        this.mEventDispatcher = dispatchParent;
    }

    // 分发事件
    @Override
    public boolean dispatchEvent(Event event) {
        // The parent gets the event first, and handleEvent runs only if the parent returns false.
        // With no parent the event is dropped and false is returned.
        return mEventDispatcher != null ? mEventDispatcher.dispatchEvent(event) || handleEvent(event) : false;
    }

    @Override
    public boolean handleEvent(Event event) {
        // A data-load request from a child remounts the current component via loadPage.
        if (TextUtils.equals(event.type, "EVENT_DEPART_STAFF_LOAD_DATA")) {
            loadPage();
            return true;
        }
        return false;
    }

}
