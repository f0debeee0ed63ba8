/*
 * Drives a contact picker: it loads its launch parameters, preloads required users and
 * organizations, and runs the confirm step before the selection goes back to the caller. Launch
 * parameters come from the intent's serialized extras and are optionally enriched by a remote
 * scene configuration fetched by scene code. A confirm runs a fixed chain, handleConfirm,
 * resolveOrganizationMembers, handleNewChatConfirm, fillEmployeeCodes and dispatchToProcessor, and
 * each stage may replace event.data before passing it on. Employee codes resolved in fetchUidLists
 * are kept in a field that loadUsers later reads, so the order of those two calls matters.
 */
package com.alibaba.taurus.contactselect;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.EmployeeCodeModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.home.panel.Panels;
import com.alibaba.taurus.contactselect.components.mycontacts.MyContactComponentModel;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.SelectParamsRemote;
import com.alibaba.taurus.contactselect.utils.ContactConfigUtil;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.utils.CancelableProgressHelper;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instances hold state across calls: preloaded selections and the employee-code mapping from the
 * last successful fetchUidLists. All results arrive through service callbacks rather than return
 * values.
 */
public class ContactSelectHelper {
    private static final String TAG = "ContactSelectHelper";
    /**
     * Used only to fetch the remote panel and selection configuration for a scene code.
     */
    private MyContactComponentModel contactComponentModel = new MyContactComponentModel();
    /**
     * Filled asynchronously by the loadUsers and loadOrganizations callbacks; entries are only
     * ever appended, never removed.
     */
    private List<ContactSelectModel> selectedModels = new ArrayList<>();
    /**
     * Replaced on each successful fetchUidLists with the models matched against requiredUidList;
     * loadUsers reads it to attach employee codes to the staff it builds.
     */
    private List<EmployeeCodeModel> employeeCodeModels = new ArrayList<>();

    /**
     * Receives four id lists; on the success path of fetchUidLists each list holds account ids
     * resolved from codes, and on the empty or error path they are the caller's lists as passed.
     */
    public interface IEmployeeCodeListener {
        void onCallUidList(List<String> requiredUserIds, List<String> disableUserIds, List<String> requiredOrgIds, List<String> disableOrgIds);
    }

    /**
     * Receives the final parameters, or null when no parameters could be read from the bundle.
     */
    public interface ISelectParamsListener {
        void onCallSelectParams(ContactSelectExternalParams params);
    }

    /**
     * Returns the live list rather than a copy, so its contents can still grow while load
     * callbacks are pending.
     */
    public List<ContactSelectModel> getSelectedModels() {
        return selectedModels;
    }

    /**
     * Null or empty input returns at once without any service call.
     */
    public void loadUsers(List<String> requiredStaffList) {
        if (requiredStaffList == null || requiredStaffList.size() == 0) {
            return;
        }
        UserService service = BundlePlatform.getService(UserService.class);
        UserListObtainCondition.Builder conditionBuilder = new UserListObtainCondition.Builder();
        conditionBuilder.setUserIds(requiredStaffList);
        UserListObtainCondition condition = conditionBuilder.build();
        // Results arrive asynchronously, and each visible user is converted to a staff-backed
        // selection model before being appended.
        service.loadVisibleUsers(condition, new BaseServiceCallBack<List<UserVisibleModel>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // A failure is only logged, and selectedModels stays as it was.
                GDLogUtil.e("ContactSelect", TAG, "get requiredUser failed");
            }

            @Override
            public void onSuccess(List<UserVisibleModel> users) {
                if (users == null) {
                    return;
                }
                for (UserVisibleModel userVisibleModel : users) {
                    ContactSelectModel contactSelectModel = new ContactSelectModel(userVisibleModel.convertToStaff());
                    for (EmployeeCodeModel employeeCodeModel : employeeCodeModels) {
                        // A user's id is compared with each stored account id; on a match the
                        // employee code is copied onto the staff, creating the Employee holder if
                        // absent. If several entries match, the last one wins. The mapping is only
                        // present if fetchUidLists succeeded before this callback runs.
                        if (contactSelectModel.getContactSelectObject().getUserId().equals(employeeCodeModel.accountId)) {
                            if (contactSelectModel.getStaff().employee == null) {
                                contactSelectModel.getStaff().employee = new Staff.Employee();
                            }
                            contactSelectModel.getStaff().employee.employeeCode = employeeCodeModel.employeeCode;
                        }
                    }

                    selectedModels.add(contactSelectModel);
                }
            }
        });
    }

    /**
     * Null or empty input returns without calling the service.
     */
    public void loadOrganizations(List<String> requiredOrgList) {
        if (requiredOrgList == null || requiredOrgList.size() == 0) {
            return;
        }
        OrganizationService orgService = BundlePlatform.getService(OrganizationService.class);
        // The login refresh token is passed along with the ids, and each returned organization
        // becomes one selection model.
        orgService.getOrganizationsByIds(LoginManager.getInstance().getRefreshToken(), requiredOrgList, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                GDLogUtil.e("ContactSelect", TAG, "get requiredOrg failed");
            }

            @Override
            public void onSuccess(List<Organization> organizations) {
                if (organizations == null) {
                    return;
                }
                for (Organization organization : organizations) {
                    ContactSelectModel contactSelectModel = new ContactSelectModel(organization);
                    selectedModels.add(contactSelectModel);
                }
            }
        });
    }

    // Maps the given employee codes to account ids; on failure the lists are passed back unchanged
    public void fetchUidLists(final List<String> requiredUidList, final List<String> disableUidList
            , final List<String> requiredEmployeeCode, final List<String> disableEmployeeCode, final IEmployeeCodeListener listener) {
        // With no listener there is nobody to report to, so nothing is queried.
        if (listener == null) {
            return;
        }
        // The four lists are merged into one set so that each code is queried once. For example,
        // requiredUidList ["E1"] and disableUidList ["E1","E2"] give the query ["E1","E2"].
        Set<String> searchSet = new HashSet<>();
        if (requiredUidList != null) {
            searchSet.addAll(requiredUidList);
        }
        if (disableUidList != null) {
            searchSet.addAll(disableUidList);
        }
        if (requiredEmployeeCode != null) {
            searchSet.addAll(requiredEmployeeCode);
        }
        if (disableEmployeeCode != null) {
            searchSet.addAll(disableEmployeeCode);
        }
        // When every list is null or empty the listener is called synchronously with the original
        // arguments, nulls included.
        if (searchSet.size() == 0) {
            listener.onCallUidList(requiredUidList, disableUidList, requiredEmployeeCode, disableEmployeeCode);
            return;
        }
        ContactService service = BundlePlatform.getService(ContactService.class);
        service.queryEmployeeCodesAsync(new ArrayList<>(searchSet), new ServiceCallBack<List<EmployeeCodeModel>>() {
            @Override
            public void onSuccess(List<EmployeeCodeModel> employeeCodeModels) {
                List<String> requiredUids = new ArrayList<>();
                List<String> disableUids = new ArrayList<>();
                List<String> requiredOrgs = new ArrayList<>();
                List<String> disableOrgs = new ArrayList<>();
                // The stored mapping is cleared before refilling, so only models from this
                // response that match requiredUidList remain.
                ContactSelectHelper.this.employeeCodeModels.clear();
                // Each returned model is tested against every input list independently by its
                // employeeCode, and its accountId goes to the matching output list. Example: a
                // model {employeeCode "E1", accountId "A9"} with "E1" in requiredUidList adds "A9"
                // to requiredUids. Codes without a returned model simply do not appear in the
                // output.
                for (EmployeeCodeModel employeeCodeModel : employeeCodeModels) {
                    if (requiredUidList != null && requiredUidList.contains(employeeCodeModel.employeeCode)) {
                        requiredUids.add(employeeCodeModel.accountId);

                        ContactSelectHelper.this.employeeCodeModels.add(employeeCodeModel);
                    }
                    if (disableUidList != null && disableUidList.contains(employeeCodeModel.employeeCode)) {
                        disableUids.add(employeeCodeModel.accountId);
                    }
                    // Matches in requiredEmployeeCode and disableEmployeeCode land in the third
                    // and fourth outputs, requiredOrgs and disableOrgs, which the listener
                    // receives as its org id arguments.
                    if (requiredEmployeeCode != null && requiredEmployeeCode.contains(employeeCodeModel.employeeCode)) {
                        requiredOrgs.add(employeeCodeModel.accountId);
                    }
                    if (disableEmployeeCode != null && disableEmployeeCode.contains(employeeCodeModel.employeeCode)) {
                        disableOrgs.add(employeeCodeModel.accountId);
                    }
                }
                listener.onCallUidList(requiredUids, disableUids, requiredOrgs, disableOrgs);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                listener.onCallUidList(requiredUidList, disableUidList, requiredEmployeeCode, disableEmployeeCode);
            }
        });
    }

    /**
     * Unlike loadSelectParamsFromBundle, a missing activity, intent or extras returns without
     * calling the listener.
     */
    public void loadSelectParams(Activity activity, final ISelectParamsListener listener) {
        if (activity == null || activity.getIntent() == null || activity.getIntent().getExtras() == null) {
            return;
        }
        loadSelectParamsFromBundle(activity.getIntent().getExtras(), listener);
    }

    /**
     * Outcomes: null bundle or missing params give a synchronous null; params without a remote
     * scene code are returned synchronously unchanged; otherwise the listener is called later,
     * once the remote configuration has been applied.
     */
    public void loadSelectParamsFromBundle(Bundle bundle, final ISelectParamsListener listener) {
        if (bundle == null) {
            listener.onCallSelectParams(null);
            return;
        }
        // The parameters travel as a Serializable extra under this key, and the cast assumes the
        // stored object is a ContactSelectExternalParams.
        final ContactSelectExternalParams params = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
        if (null == params) {
            listener.onCallSelectParams(null);
            return;
        }
        if (TextUtils.isEmpty(params.remoteSelectSceneCode)) {
            listener.onCallSelectParams(params);
            return;
        }
        // The scene code and the literal "FRONT" select which remote configuration is fetched.
        contactComponentModel.fetchPanelTypes(params.remoteSelectSceneCode, "FRONT", new ServiceCallBack<SelectParamsRemote>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // On failure the panel list falls back to two fixed panels, create chat and the
                // old my-group panel, and a newly constructed SelectParamsRemote is sent through
                // the same path as a success.
                GDLogUtil.e("ContactSelect", TAG, errorMessage.errorMsg);
                params.panelTypeList = new ArrayList<>();
                params.panelTypeList.add(Panels.CREATE_CHAT.code);
                params.panelTypeList.add(Panels.MY_GROUP_OLD.code);

                SelectParamsRemote selectParamsRemote = new SelectParamsRemote();

                onRemoteParams(selectParamsRemote);
            }

            @Override
            public void onSuccess(SelectParamsRemote selectParamsRemote) {
                onRemoteParams(selectParamsRemote);
            }

            public void onRemoteParams(SelectParamsRemote selectParamsRemote) {
                // With no remote object or no selectProperty the listener is never called, so the
                // caller gets no parameters at all on this path.
                if (selectParamsRemote == null || selectParamsRemote.selectProperty == null) {
                    return;
                }
                applyRemoteParams(params, selectParamsRemote);
                if (listener != null) {
                    listener.onCallSelectParams(params);
                }
            }
        });
    }

    /**
     * Overwrites many fields of params in place from the remote configuration; the same params
     * object is then handed to the listener.
     */
    private void applyRemoteParams(ContactSelectExternalParams params, SelectParamsRemote selectParamsRemote) {
        if (params == null || selectParamsRemote == null) {
            return;
        }
        // panelModelList is taken from the remote panel types as is, even when null.
        params.panelModelList = selectParamsRemote.panelTypes;
        if (selectParamsRemote.searchTypes == null) {
            // With no remote search types the list defaults to 0, 1, 2.
            params.searchTypeList = Arrays.asList(0, 1, 2);
        } else {
            params.searchTypeList = selectParamsRemote.searchTypes;
        }
        SelectParamsRemote.SelectProperty selectProperty = selectParamsRemote.selectProperty;
        params.supportMultiChoose = selectProperty.multiple;
        // A missing limit tip or title falls back to a localized default string from resources.
        params.selectCountLimitTips = selectProperty.selectCountLimitTips != null ? selectProperty.selectCountLimitTips : DinggovAppContext.getApplication().getString(R.string.contact_default_limit_tips);
        params.selectPageTitle = selectProperty.customTitle != null ? selectProperty.customTitle : DinggovAppContext.getApplication().getString(R.string.contact_default_title);
        params.enableSelectStaff = selectProperty.enableSelectUser;
        params.enableSelectOrg = selectProperty.enableSelectOrg;
        // The create-new-chat org flag always mirrors the general enableSelectOrg flag.
        params.enableSelectOrgInCreateNewChat = selectProperty.enableSelectOrg;
        // The remote settings are phrased as "disable" flags, so both visibility flags are
        // inverted here.
        params.needOrganizationVisibility = !selectProperty.disableOrganizationVisibility;
        params.needStaffPropertyVisibility = !selectProperty.disableVisibility;
        params.chooseGroupMember = selectProperty.enableSelectGroupMembers;
        params.showRecentForward = selectProperty.recentlyForward;
        params.showMyConv = selectProperty.showMyContact;
        params.showRecentChat = selectProperty.recentlyChat;
        params.recentForwardMaxUsers = selectProperty.recentlyForwardShowMaxUsers;
        params.organizationToPerson = selectProperty.organizationToPerson;
        // The custom group scene uses the remote maximum as is; other scenes reserve room for the
        // required contacts.
        if (TextUtils.equals(params.remoteSelectSceneCode, "Mobile-IM-customGroup")) {
            params.maxSelectCount = selectProperty.maxSelectCount;
        } else {
            // Example: remote max 50 with 3 required contacts gives 47; remote max 3 or less with
            // 3 required keeps the existing params.maxSelectCount unchanged.
            params.maxSelectCount = selectProperty.maxSelectCount > params.requiredContactList.size() ? selectProperty.maxSelectCount - params.requiredContactList.size() : params.maxSelectCount;
        }
        // When external domains are not allowed, a fixed domain literal is appended to
        // disableDomains; when they are allowed the list is emptied entirely.
        if (selectProperty.externalDomain == false) {
            params.disableDomains.add("dingding");
        } else {
            params.disableDomains.clear();
        }
        // The visibility codes are copied into a new list, so later changes to the remote list do
        // not reach params.
        if (selectProperty.visibilityCodes != null) {
            params.propertyVisibilityList = new ArrayList<>(selectProperty.visibilityCodes);
        }
    }

    /**
     * Entry point of the confirm chain; event.data is expected to be the list of selected
     * ContactSelectModel.
     */
    public void handleConfirm(final Activity activity, final Event event) {
        // 获取选人页的参数
        final ContactSelectExternalParams params =
                (activity == null || activity.isDestroyed() || activity.getIntent() == null || activity.getIntent().getExtras() == null) ?
                        null : (ContactSelectExternalParams) activity.getIntent().getExtras().getSerializable("contactSelectExternalParams");
        // Without launch parameters every intermediate stage is skipped, and the event goes
        // straight to the processor.
        if (params == null) {
            dispatchToProcessor(activity, event);
            return;
        }
        resolveOrganizationMembers(activity, event, params);
    }

    public void resolveOrganizationMembers(final Activity activity, final Event event, final ContactSelectExternalParams params) {
        // Organizations are expanded into people only when both enableSelectOrg and
        // organizationToPerson are set.
        if (!params.enableSelectOrg || !params.organizationToPerson) {
            handleNewChatConfirm(activity, event, params);
            return;
        }

        boolean hasSelectedOrg = false;
        // Unchecked cast: event.data must hold a List of ContactSelectModel here.
        List<ContactSelectModel> selectedModels = (List<ContactSelectModel>) event.data;
        for (ContactSelectModel model : selectedModels) {
            if (model.getOrganization() != null) {
                hasSelectedOrg = true;
                break;
            }
        }
        // If nothing selected is an organization there is nothing to expand, so the chain moves on
        // with the selection untouched.
        if (!hasSelectedOrg) {
            handleNewChatConfirm(activity, event, params);
            return;
        }

        final CancelableProgressHelper progressHelper = new CancelableProgressHelper();
        // The progress dialog is shown only for a live activity, though dismiss is still called in
        // every callback.
        if (activity != null && !activity.isDestroyed()) {
            progressHelper.show(activity, null);
        }
        // The selection, a flag for whether disableDomains is empty, and the app id are handed to
        // the loader, which returns the expanded contact models.
        ContactUtil.loadContactSelectModels(activity, selectedModels, params.disableDomains.isEmpty(), params.appId, new ServiceCallBack<List<ContactSelectModel>>() {
            @Override
            public void onSuccess(List<ContactSelectModel> contactSelectModels) {
                onContactModels(contactSelectModels);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // On failure the chain stops after a log and a toast, so the processor never
                // receives this event.
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                GDLogUtil.e("ContactSelect", "ContactSelectConfirmComponent", errorMessage.errorMsg);
                ToastUtil.show(DinggovAppContext.getApplication(), errorMessage.errorMsg);
            }

            public void onContactModels(List<ContactSelectModel> contactSelectModels) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }

                // Passing the models through a HashSet collapses duplicates as defined by
                // ContactSelectModel equality, and the order of the result no longer follows the
                // input.
                final Set<ContactSelectModel> finalUserIds = new HashSet<>(contactSelectModels);

                List<ContactSelectModel> contactModels = new ArrayList<>(finalUserIds);
                // Invisible user ids are computed against the configured visibility list and
                // removed in the loop below.
                List<String> invisibleUserIds = ContactHelper.filterInvisibleIds(contactModels, params.propertyVisibilityList);

                List<ContactSelectModel> finalSelectedModels = new ArrayList<>();
                for (ContactSelectModel contactSelectModel : finalUserIds) {
                    // A model is dropped if its user id is invisible, disabled or already
                    // required; models without a contact object are always kept.
                    if (contactSelectModel.getContactSelectObject() != null && (
                            invisibleUserIds.contains(contactSelectModel.getContactSelectObject().getUserId()) ||
                            params.disableStaffList.contains(contactSelectModel.getContactSelectObject().getUserId()) ||
                            params.requiredStaffList.contains(contactSelectModel.getContactSelectObject().getUserId()))) {
                        continue;
                    }
                    finalSelectedModels.add(contactSelectModel);
                }

                // The filtered list replaces the original selection in the event before the chain
                // continues.
                event.data = finalSelectedModels;
                handleNewChatConfirm(activity, event, params);
            }
        });
    }

    public void handleNewChatConfirm(final Activity activity, final Event event, final ContactSelectExternalParams params) {
        // The create-group behaviour depends on a config flag that defaults to true when unset.
        boolean isCreateChatGroup = ContactConfigUtil.getConfigBoolean(ContactConfigUtil.contactIsCreateChatGroupKey, true);
        // The two forward scenes and the custom group scene never create a conversation here, even
        // when launched from create-new-chat.
        boolean isSendSchemeFlag = !"IM-forward1".equals(params.remoteSelectSceneCode) &&
                !"IM-forward2".equals(params.remoteSelectSceneCode)
                && !"Mobile-IM-customGroup".equals(params.remoteSelectSceneCode);

        if (params.isFromCreateNewChat && isCreateChatGroup && isSendSchemeFlag) {
            IMService imService = BundlePlatform.getService(IMService.class);
            List<ContactSelectModel> selectedModels = (List<ContactSelectModel>) event.data;
            // The user ids of the selection become the members of the new conversation.
            List<String> conversationMembers = ContactDataTool.extractUserIds(selectedModels);

            final CancelableProgressHelper progressHelper = new CancelableProgressHelper();
            if (activity != null && !activity.isDestroyed()) {
                progressHelper.show(activity, null);
            }

            imService.createConversation2(activity, conversationMembers, new BaseServiceCallBack<Conversation>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    if (activity != null) {
                        ToastUtil.show(activity, errorMessage.errorMsg);
                    }
                }

                @Override
                public void onSuccess(Conversation conversation) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // On success the whole selection is replaced by one model wrapping the new
                    // conversation.
                    List<ContactSelectModel> newSelectedModels = new ArrayList<>();
                    ContactSelectModel selectModel = new ContactSelectModel(conversation, null);
                    List<ContactSelectModel.ContactSelectObject> selectObjects = ContactDataTool.extractContactSelectObjects(selectedModels);
                    // With exactly one selected person, that person's name, id, avatar, memo and
                    // domain codes are also attached to the conversation model as a User.
                    if (selectObjects.size() == 1) {
                        User user = new User();
                        user.name = selectObjects.get(0).getName();
                        user.accountId = selectObjects.get(0).getUserId();
                        user.avatar = selectObjects.get(0).getAvatar();
                        user.memo = selectObjects.get(0).getMemoName();
                        user.queryDomain = selectObjects.get(0).getDomainCode();
                        user.queryedDomain = selectObjects.get(0).getMyDomainCode();
                        selectModel.setUser(user);
                    }
                    newSelectedModels.add(selectModel);
                    event.data = newSelectedModels;
                    // The conversation model then goes through the employee-code stage like any
                    // other selection.
                    fillEmployeeCodes(activity, event, params);
                }
            });
        } else {
            fillEmployeeCodes(activity, event, params);
        }
    }

    public void fillEmployeeCodes(final Activity activity, final Event event, ContactSelectExternalParams params) {
        // Employee codes are looked up only when the caller asked for them in the output;
        // otherwise the event passes through unchanged.
        if (params.isOutputEmployeeCode) {
            final List<ContactSelectModel> selectedModels = (List<ContactSelectModel>) event.data;
            List<String> userIds = ContactDataTool.extractUserIds(selectedModels);
            // With no user ids in the selection there is nothing to query, so the event is
            // dispatched at once.
            if (userIds.size() == 0) {
                dispatchToProcessor(activity, event);
                return;
            }
            ContactService contactService = BundlePlatform.getService(ContactService.class);

            final CancelableProgressHelper progressHelper = new CancelableProgressHelper();
            if (activity != null && !activity.isDestroyed()) {
                progressHelper.show(activity, null);
            }
            contactService.queryEmployeeCodes(userIds, new ServiceCallBack<List<EmployeeCodeModel>>() {
                @Override
                public void onSuccess(List<EmployeeCodeModel> employeeCodeModels) {
                    onEmployeeCodes(employeeCodeModels);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // A failed lookup still dispatches the event, just without employee codes.
                    dispatchToProcessor(activity, event);
                }

                public void onEmployeeCodes(List<EmployeeCodeModel> employeeCodeModels) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // fillStaffs runs before the matching loop, which then reads getStaff() on
                    // each matched model.
                    ContactDataTool.fillStaffs(selectedModels);

                    // Every selected model is compared with every returned code, so the cost grows
                    // with the product of the two list sizes; on a match the code is written onto
                    // the staff's Employee, creating it if absent.
                    for (int i = 0; i < selectedModels.size(); i++) {
                        ContactSelectModel contactSelectModel = selectedModels.get(i);
                        for (int j = 0; j < employeeCodeModels.size(); j++) {
                            if (contactSelectModel.getContactSelectObject() != null &&
                                    contactSelectModel.getContactSelectObject().getUserId().equals(employeeCodeModels.get(j).accountId)) {
                                if (contactSelectModel.getStaff().employee == null) {
                                    contactSelectModel.getStaff().employee = new Staff.Employee();
                                }
                                contactSelectModel.getStaff().employee.employeeCode = employeeCodeModels.get(j).employeeCode;
                            }
                        }
                    }

                    // The selection models were changed in place, so the event already carries the
                    // codes when it is dispatched.
                    dispatchToProcessor(activity, event);
                }
            });
        } else {
            dispatchToProcessor(activity, event);
        }
    }

    /**
     * If no processor is registered the event is silently dropped.
     */
    private void dispatchToProcessor(Activity activity, Event event) {
        EventProcessor processor = findEventProcessor(activity);
        if (processor != null) {
            // Marked as the second pass, which the launcher hands to the caller.
            event.subType = "dispatch_finish_second";
            processor.dispatchEvent(event);
        }
    }

    // Looks up the processor registered under the key passed in the intent
    private EventProcessor findEventProcessor(Activity activity) {
        // Each missing step, such as no activity, intent, key or registered processor, yields
        // null, which dispatchToProcessor treats as nothing to dispatch.
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        String eventProcessorKey = activity.getIntent().getStringExtra("eventProcessor");
        if (eventProcessorKey == null) {
            return null;
        }
        // The processor is looked up in the shared data store singleton under the string key taken
        // from the intent.
        EventProcessor processor = ContactSelectDataStore.getInstance().getEventProcessor(eventProcessorKey);
        if (processor == null) {
            return null;
        }
        return processor;
    }


}
