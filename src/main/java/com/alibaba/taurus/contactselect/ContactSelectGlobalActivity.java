/*
 * Builds the top-level contact picker screen from four sections: the root organization, the
 * selectable organization list, the strip-line list and the cooperation list. initViews mounts
 * each section's component into its container and attaches it to the shared mEventProcessor, then
 * initLoadData zips the four presenters' observables into one GlobalOrgModel and fills every
 * section on the main thread. Components raise typed events that handleEvent turns into state
 * (mStaff, mRootOrg) or into ARouter navigation, where the launch extras are passed along with
 * extra keys. The search click and the root organization click depend on mStaff and mRootOrg,
 * which only events set, so their events must arrive before the user acts.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.cooperation.ContactCooperationListComponent;
import com.alibaba.taurus.contactselect.components.home.panel.ContactSelectTraceUtils;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListComponent;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListResult;
import com.alibaba.taurus.contactselect.components.orglist.ContactOrganizationListComponent;
import com.alibaba.taurus.contactselect.components.rootorganization.ContactRootOrganizationComponent;
import com.alibaba.taurus.contactselect.components.rootorganization.ContactRootOrganizationVO;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.GlobalOrgModel;
import com.alibaba.taurus.user.interfaze.utils.UserConfigUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectGlobalActivity extends ContactSelectBaseActivity implements View.OnClickListener {
    private ContactRootOrganizationComponent contactRootOrganizationComponent;
    private ContactOrganizationListComponent contactOrganizationListComponent;
    private ContactLineListComponent contactLineListComponent;
    private ContactCooperationListComponent contactCooperationListComponent;
    /**
     * Set only by the EVENT_GET_MYSELF_STAFF event; while null, the search click shows a toast and
     * the root, line and cooperation clicks do not navigate.
     */
    private Staff mStaff;
    /**
     * Set only by the EVENT_ROOT_ORGANIZATION_GOT event; its code is added to the search scope and
     * it is the fallback target of the root organization click.
     */
    private Organization mRootOrg;
    /**
     * Holds the zip subscription from initLoadData; it is reassigned on each reload and disposed
     * in onDestroy.
     */
    private Disposable mLoadDisposable;

    /**
     * Number of sections counted in absentOrgCount; the combined error state is shown only when
     * the count reaches this value.
     */
    private static final int ORG_TYPE_COUNT = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置标题
        String title = getIntent().getStringExtra("contact_page_title");
        // Falls back to the default picker title when the launch intent has no title or an empty
        // one.
        title = (TextUtils.isEmpty(title) ? getString(R.string.contact_select_title_contact_select) : title);
        setTitle(title);

        initViews();
    }


    /**
     * Each section follows the same order: create the component, add its content view, set
     * mEventProcessor as dispatch parent, then mount it with the launch extras so its events reach
     * this activity's event handling.
     */
    protected void initViews() {
        findViewById(R.id.contact_search_view).setOnClickListener(this);
        //组织列表
        FrameLayout organizationContainer = (FrameLayout) findViewById(R.id.contact_org_list_container);
        contactOrganizationListComponent = new ContactOrganizationListComponent(this);
        organizationContainer.addView(contactOrganizationListComponent.getView().getContentView());
        contactOrganizationListComponent.setDispatchParent(mEventProcessor);
        contactOrganizationListComponent.onComponentMounted(this, getIntent().getExtras());
        //根组织
        FrameLayout rootOrganizationContainer = (FrameLayout) findViewById(R.id.contact_root_org_container);
        contactRootOrganizationComponent = new ContactRootOrganizationComponent(this);
        rootOrganizationContainer.addView(contactRootOrganizationComponent.getView().getContentView());
        contactRootOrganizationComponent.setDispatchParent(mEventProcessor);
        contactRootOrganizationComponent.onComponentMounted(this, getIntent().getExtras());
        //产业链
        FrameLayout lineListContainer = (FrameLayout) findViewById(R.id.contact_line_list_container);
        contactLineListComponent = new ContactLineListComponent(this, true);
        // The strip-line view is attached only when the external params allow it and the user
        // config enables it, but the component is still mounted and its data is still requested in
        // initLoadData.
        if (!selectExternalParams.disableStripLineAddress && UserConfigUtils.isStriplineEnabled()) {
            lineListContainer.addView(contactLineListComponent.getView().getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contactLineListComponent.setDispatchParent(mEventProcessor);
        contactLineListComponent.onComponentMounted(this, getIntent().getExtras());
        //与我协作
        FrameLayout cooperationListContainer = (FrameLayout) findViewById(R.id.contact_cooperation_list_container);
        contactCooperationListComponent = new ContactCooperationListComponent(this, true);
        // The cooperation view is gated the same way as the strip-line view, and its data is also
        // always loaded.
        if (!selectExternalParams.disableCooperationAddress && UserConfigUtils.isCorsInteractionUltimateEnabled()) {
            cooperationListContainer.addView(contactCooperationListComponent.getView().getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contactCooperationListComponent.setDispatchParent(mEventProcessor);
        contactCooperationListComponent.onComponentMounted(this, getIntent().getExtras());

        addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.contact_select_confirm_container));
        // Must run after all four components exist, because it reads each one's presenter.
        initLoadData();
    }

    private void initLoadData() {
        //向服务器请求组织列表
        Observable<ContactRootOrganizationVO> rootOrganizationObservable = contactRootOrganizationComponent.getPresenter().getRootOrganizationObservable();
        // Each presenter only supplies an Observable here; nothing is requested until the zip
        // below is subscribed.
        Observable<List<GroupJobListModel>> orgListObservable = contactOrganizationListComponent.getPresenter().getOrganizationListObservable();
        Observable<ContactLineListResult> lineListObservable = contactLineListComponent.getPresenter().loadContactListObservable();
        Observable<ContactLineListResult> cooperationListObservable = contactCooperationListComponent.getPresenter().loadContactListObservable();

        // Only the organization list shows a spinner; both the success and the error branch hide
        // it again.
        if (contactOrganizationListComponent.getView() != null) {
            contactOrganizationListComponent.getView().showLoading();
        }
        // zip emits once, only after all four sources have each emitted, and an error from any one
        // source goes to the throwable branch instead. Results are handled on the main thread
        // because the handlers update views.
        mLoadDisposable = Observable.zip(rootOrganizationObservable, orgListObservable, lineListObservable, cooperationListObservable,
                (rootOrganizationVO, organizations, contactLineListResult, contactCooperationListResult) -> new GlobalOrgModel(rootOrganizationVO, organizations, contactLineListResult, contactCooperationListResult)
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Counts sections whose data is missing. A section counts only if its view
                    // exists, so a missing view can keep the count below four.
                    int absentOrgCount = 0;
                    //展示根组织
                    if (contactRootOrganizationComponent.getView() != null) {
                        // The root section needs both the VO and its organization. If either is
                        // null, the view is left unset and the section counts as absent.
                        if (null != model.rootOrganization && null != model.rootOrganization.organization) {
                            contactRootOrganizationComponent.getView().setData(model.rootOrganization);
                        } else {
                            absentOrgCount++;
                        }
                    }
                    //展示可选组织
                    if (contactOrganizationListComponent.getView() != null) {
                        // Only a null list counts as absent; an empty list is still passed to
                        // setData.
                        if (null != model.organization) {
                            contactOrganizationListComponent.getView().setData(model.organization);
                        } else {
                            absentOrgCount++;
                        }
                        contactOrganizationListComponent.getView().hideLoading();
                    }

                    if (contactLineListComponent.getView() != null) {
                        // A result without items counts as absent, even though the component may
                        // not be visible on screen.
                        if (null != model.lineList && null != model.lineList.items) {
                            contactLineListComponent.getView().setData(model.lineList);
                        } else {
                            absentOrgCount++;
                        }
                    }

                    if (contactCooperationListComponent.getView() != null) {
                        if (null != model.cooperationList && null != model.cooperationList.items) {
                            contactCooperationListComponent.getView().setData(model.cooperationList);
                        } else {
                            absentOrgCount++;
                        }
                    }

                    // Example: if the root organization and the org list are null but the line
                    // list has items, the count is 2, the line list is shown and no error view
                    // appears. The error view appears only when all four are absent.
                    if (absentOrgCount == ORG_TYPE_COUNT) {
                        //如果上面所有的数据都没拿到（或许网络状况不行），则弹出重试页面
                        if (contactRootOrganizationComponent.getView() != null) {
                            contactRootOrganizationComponent.getView().showErrorView();
                        }
                        if (contactOrganizationListComponent.getView() != null) {
                            contactOrganizationListComponent.getView().showErrorView();
                        }
                        if (contactLineListComponent.getView() != null) {
                            contactLineListComponent.getView().showErrorView();
                        }
                        if (contactCooperationListComponent.getView() != null) {
                            contactCooperationListComponent.getView().showErrorView();
                        }
                    }
                }, throwable -> {
                    //如果上面所有的数据都没拿到（或许网络状况不行），则弹出重试页面
                    if (contactRootOrganizationComponent.getView() !=null) {
                        contactRootOrganizationComponent.getView().showErrorView();
                    }
                    if (contactOrganizationListComponent.getView() != null) {
                        contactOrganizationListComponent.getView().showErrorView();
                        contactOrganizationListComponent.getView().hideLoading();
                    }
                    if (contactLineListComponent.getView() != null) {
                        contactLineListComponent.getView().showErrorView();
                    }
                    if (contactCooperationListComponent.getView() != null) {
                        contactCooperationListComponent.getView().showErrorView();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_organization_select_global;
    }

    @Override
    public void onClick(View v) {
        // Only the search view is registered with this listener in initViews.
        int id = v.getId();
        if (id == R.id.contact_search_view) {
            // jump to search page
            Bundle bundle = getIntent().getExtras();
            // Falls back to an empty bundle when the activity was started without extras.
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (mStaff == null) {
                ToastUtil.show(this, getString(R.string.server_goes_down_error));
                return;
            }
            ArrayList<String> relateOrgCodes = bundle.getStringArrayList("relateOrgCodes");
            // Example: launch codes [X], jobs with unit orgs A and B, and root R give [X, A, B,
            // R]. No duplicate check is made, so a code can appear twice.
            relateOrgCodes = (null == relateOrgCodes) ? new ArrayList<>() : new ArrayList<>(relateOrgCodes);

            // Jobs without a unit org are skipped. Each click starts from a copy of the launch
            // codes.
            List<Job> jobs = mStaff.getJobs();
            if (null != jobs) {
                for (int i=0;i<jobs.size();i++) {
                    if (null != jobs.get(i).getUnitOrg()) {
                        relateOrgCodes.add(jobs.get(i).getUnitOrg().getCode());
                    }
                }
            }
            if (null != mRootOrg) {
                relateOrgCodes.add(mRootOrg.getCode());
            }

            // The list is stored in the bundle sent to the search page.
            bundle.putStringArrayList("relateOrgCodes", relateOrgCodes);
            bundle.putString("tenantId", mStaff.getTenantId());
            bundle.putString("staffCode", mStaff.getCode());
            // Passed through as given; the search page interprets these tab values.
            bundle.putIntArray("searchTabStyle", new int[]{0, 1, 3});
            // Hands over the keys that mActivityDataHelper reports for the selection view models
            // and the event processor, not the objects themselves.
            bundle.putString("contactSelectViewModel", mActivityDataHelper.getSelectViewModelKey());
            bundle.putString("selectSupportMultiViewModel", mActivityDataHelper.getSelectMultiSupportViewModelKey());
            bundle.putString("eventProcessor", mActivityDataHelper.getEventProcessorKey());
            ContactSelectTraceUtils.trace("SelectUser_Search");
            ARouter.getInstance().build("/contactselect/contact_complex_search.html").with(bundle).navigation(ContactSelectGlobalActivity.this);
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        // Events that only record state or navigate without a return fall through to the final
        // return false.
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        } else if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            // when focus has changed,not to process the event
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                ARouter.getInstance().build("/contactselect/contact_search_confirm.html").with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
            }
        } else if (TextUtils.equals(event.type, "EVENT_GET_MYSELF_STAFF")) {
            // Unchecked casts: each event type is expected to carry the matching data type.
            mStaff = (Staff) event.data;
        } else if (TextUtils.equals(event.type, "EVENT_ROOT_ORGANIZATION_GOT")) {
                mRootOrg = (Organization) event.data;
        } else if (TextUtils.equals(event.type, "EVENT_ROOT_ORGANIZATION_CLICK")) {
            // Without both the staff and the root organization this branch does nothing and the
            // method returns false.
            if (null != mRootOrg && null != mStaff) {
                // Chooses the code in order: the main job's org code, otherwise the first other
                // job's, and then a non-empty root forwardOrganizationCode overrides either.
                // Example: main job "A" with forward code "F" gives "F".
                String topLevelOrgCode = "";
                //当前被选中的关联组织 or当前在用的组织
                if (mStaff.getMainJob() != null) {
                    topLevelOrgCode = mStaff.getMainJob().getOrgCode();
                } else if (mStaff.getOtherJobList() != null && mStaff.getOtherJobList().size() > 0) {
                    topLevelOrgCode = mStaff.getOtherJobList().get(0).getOrgCode();
                }
                if(!TextUtils.isEmpty(mRootOrg.forwardOrganizationCode)){
                    topLevelOrgCode= mRootOrg.forwardOrganizationCode;
                }
                // With no code the organization line is not fetched, and the root organization
                // alone is opened.
                if (TextUtils.isEmpty(topLevelOrgCode)) {
                    List<Organization> organizations = new ArrayList<>();
                    organizations.add(mRootOrg);
                    navToContactActivity(organizations);
                } else {
                    contactRootOrganizationComponent.getView().showLoading();
                    // Asynchronous: success with a non-empty line opens that line, and an empty
                    // result or a failure falls back to the root organization alone. Either way
                    // exactly one navigation follows.
                    contactRootOrganizationComponent.getPresenter().getGovOrganizationLine(topLevelOrgCode, new BaseServiceCallBack<List<Organization>>() {
                        @Override
                        public void onSuccess(List<Organization> result) {
                            contactRootOrganizationComponent.getView().hideLoading();
                            if (result == null || result.size() == 0) {
                                List<Organization> organizations = new ArrayList<>();
                                organizations.add(mRootOrg);
                                navToContactActivity(organizations);
                            } else {
                                navToContactActivity(result);
                            }
                        }

                        @Override
                        public void onFailure(BaseErrorMessage errorMessage) {
                            contactRootOrganizationComponent.getView().hideLoading();
                            List<Organization> organizations = new ArrayList<>();
                            organizations.add(mRootOrg);
                            navToContactActivity(organizations);
                        }
                    });
                }
                return true;
            }
        } else if (TextUtils.equals(event.type, "EVENT_MY_CONTACT_CLICK")) {
            // When my-contact is disabled, the configured tip is shown instead of navigating, and
            // the event is still reported as handled.
            if (!selectExternalParams.disableMyContact) {
                Bundle bundle = this.getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                List myContactDomainList = (List) event.data;
                // The first domain becomes the current one. It is cast to Serializable, so the
                // event data elements must implement it.
                if (myContactDomainList != null && myContactDomainList.size() > 0){
                    ArrayList myContactDomains = new ArrayList<>(myContactDomainList);
                    bundle.putSerializable("myContactDomains", myContactDomains);
                    bundle.putSerializable("curContactDomain", (Serializable) myContactDomainList.get(0));
                }
                ARouter.getInstance().build("/contactselect/my_contacts_select.html").with(bundle).navigation(this);
            } else {
                ToastUtil.show(this, selectExternalParams.disableMyContactTips);
            }
            return true;
        }else if (TextUtils.equals(event.type,"EVENT_LINE_CLICK")) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            //组织数据
            Organization organization = (Organization) event.data;
            List<Organization> organizations = new ArrayList<>();
            String orgJsonStr = null;
            try {
                organizations.add(organization);
                orgJsonStr = JSON.toJSONString(organizations);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Navigates only with a known staff, a non-null organization and non-empty JSON; the
            // event counts as handled either way.
            if (!(null == mStaff || null == organization || TextUtils.isEmpty(orgJsonStr))) {
                // This local shadows the inherited selectExternalParams and is read from the
                // bundle, then updated with the organization name as the inner page title.
                ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
                bundle.putString("organizations", orgJsonStr);
                bundle.putString("tenantId", mStaff.getTenantId());
                bundle.putString("staffCode", mStaff.getCode());
                bundle.putString("orgCode", organization.getCode());
                // "StripLine" together with isStripLine true is what separates this branch from
                // the cooperation branch, which sends "Cooperation" and false to the same route.
                bundle.putString("organization_type", "StripLine");
                bundle.putBoolean("fromParentOrg", false);
                bundle.putBoolean("isStripLine", true);
                selectExternalParams.selectInnerPageTitle = organization.getName();
                bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
                ARouter.getInstance().build("/contactselect/contact_select.html").with(bundle).navigation(this);
            }
            return true;
        } else if (TextUtils.equals(event.type,"EVENT_COOPERATION_CLICK")) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            //组织数据
            Organization organization = (Organization) event.data;
            List<Organization> organizations = new ArrayList<>();
            String orgJsonStr = null;
            try {
                organizations.add(organization);
                orgJsonStr = JSON.toJSONString(organizations);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same guard and bundle as the strip-line branch; only organization_type and
            // isStripLine differ.
            if (!(null == mStaff || null == organization || TextUtils.isEmpty(orgJsonStr))) {
                ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
                bundle.putString("organizations", orgJsonStr);
                bundle.putString("tenantId", mStaff.getTenantId());
                bundle.putString("staffCode", mStaff.getCode());
                bundle.putString("orgCode", organization.getCode());
                bundle.putBoolean("fromParentOrg", false);
                bundle.putString("organization_type", "Cooperation");
                bundle.putBoolean("isStripLine",false);
                selectExternalParams.selectInnerPageTitle = organization.getName();
                bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
                ARouter.getInstance().build("/contactselect/contact_select.html").with(bundle).navigation(this);
            }
            return true;
        } else if  (TextUtils.equals(event.type,"EVENT_GLOBAL_ORG_LOAD_DATA")) {
            // Reruns the whole four-way zip, so every section reloads together and mLoadDisposable
            // is replaced.
            initLoadData();
            return true;
        }
        return false;
    }

    /**
     * Callers must have checked that mStaff and mRootOrg are non-null, since both are
     * dereferenced. orgCode is always the root's code, even when the list passed in is the fetched
     * organization line.
     */
    private boolean navToContactActivity(List<Organization> organizations) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("organizations", JSON.toJSONString(organizations));
        bundle.putString("tenantId", mStaff.getTenantId());
        bundle.putString("staffCode", mStaff.getCode());
        bundle.putString("orgCode", mRootOrg.getCode());
        bundle.putBoolean("fromRootOrg", true);
        bundle.putBoolean("fromParentOrg", false);
        // Writes the formatted root name into the inherited selectExternalParams object, which is
        // then put into the bundle for the next page. The returned true is not used by any caller.
        selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.root_organization_list_name_format), mRootOrg.getName());
        bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
        ARouter.getInstance().build("/contactselect/contact_select.html").with(bundle).navigation(this);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unmounts the organization list and line list components, then disposes the zip
        // subscription so its callbacks no longer touch the views after destruction.
        super.onDestroy();
        contactOrganizationListComponent.onComponentUnMounted(this);
        contactLineListComponent.onComponentUnMounted(this);
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }
    }
}
