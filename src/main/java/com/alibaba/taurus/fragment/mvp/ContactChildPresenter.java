/*
 * Connects a contact list view to its model: it loads pages of contacts, hands data or errors to
 * the view, and fills in staff display names from the user service. Only a first-page load is
 * bracketed by onLoadStart and onLoadFinish, so later pages deliver only data or errors. Name
 * resolution collects account ids and asks the user service for users it already holds. It fetches
 * the rest with one list query, then copies each non-empty display name onto the matching staff
 * entries before passing the list to the callback.
 */
package com.alibaba.taurus.fragment.mvp;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.mvp.BasePresenter;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.model.ContactComplexModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactChildPresenter extends BasePresenter<ContactChildContract.IContactChildModel, ContactChildContract.IContactChildView> {

    /**
     * Uses a new ContactChildModel as the default model; the two-argument constructor lets a
     * different model be supplied.
     */
    public ContactChildPresenter(ContactChildContract.IContactChildView iContactChildView) {
        super(new ContactChildModel(), iContactChildView);
    }

    public ContactChildPresenter(ContactChildContract.IContactChildModel model, ContactChildContract.IContactChildView iContactChildView) {
        super(model, iContactChildView);
    }

    /**
     * Only cancels the model's pending request and does not start a new load; callers must call
     * loadContacts again to refill the view.
     */
    public void refresh() {
        if (getModel() != null) {
            getModel().cancelRequest();
        }
    }

    public void loadContacts(boolean firstPage,String orgId,String keyword,boolean includeSubOrg,String specifiedOrgId,String sortId,int orgType,String typeName) {
        if (getView() != null && firstPage) {
            getView().onLoadStart();
        }

        if (getModel() != null) {
            getModel().getDataWithType(orgId, keyword,includeSubOrg, specifiedOrgId, sortId, orgType, typeName,new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage o) {
                    handleError(o);
                }

                @Override
                public void onSuccess(Object data) {
                    handleData(((ContactDataVO) data));
                }

                // The loading state is closed only for a first-page load, which matches the
                // condition under which onLoadStart was called.
                public void handleError(BaseErrorMessage errorMessage) {
                    if (getView() != null) {
                        getView().showError(errorMessage);
                        if (firstPage) {
                            getView().onLoadFinish();
                        }
                    }
                }

                public void handleData(ContactDataVO data) {
                    if (getView() != null) {
                        // A null result skips showData but still ends the first-page loading
                        // state, so the view is never left loading.
                        if (data!= null) {
                            getView().showData(data);
                        }
                        if (firstPage) {
                            getView().onLoadFinish();
                        }
                    }
                }
            });
        }
    }

    /**
     * The staff objects inside the given contacts are changed in place, and the list given to the
     * callback holds those same contact references in the same order.
     */
    public void resolveDisplayNames(final List<ContactComplexModel> contacts,final BaseServiceCallBack<List<ContactComplexModel>> callBack) {
        // Copies the references up front with the list's exact size; the background work then
        // fills in names on these same objects.
        final ArrayList<ContactComplexModel> result = new ArrayList<>(contacts.size());
        result.addAll(contacts);
        AsyncThreadTask.create(new Callable() {
            @Override public Object call() throws Exception {
                return buildResult();
            }

            public ArrayList<ContactComplexModel> buildResult() throws Exception {
                ArrayList<String> uids = new ArrayList<>();
                for (ContactComplexModel contact : contacts) {
                    // Contacts without staff are skipped here and again when names are applied, so
                    // they pass through unchanged.
                    if (contact.getStaff() != null) {
                        uids.add(contact.getStaff().getAccountId());
                    }
                }

                // Passes a copy because queryUsers removes locally found ids from the list it
                // receives.
                List<User> userProfileList = queryUsers(new ArrayList<>(uids));
                for (ContactComplexModel contact : contacts) {
                    if (contact.getStaff() != null) {
                        for (User mUserProfile : userProfileList) {
                            // Every profile is checked for every contact, so if several profiles
                            // share an account id, the last one with a non-empty name wins; empty
                            // names never overwrite an existing one.
                            if (TextUtils.equals(mUserProfile.accountId, contact.getStaff().getAccountId())
                                    && !TextUtils.isEmpty(mUserProfile.displayName)) {
                                contact.getStaff().setDisplayName(mUserProfile.displayName);
                            }
                        }
                    }
                }

                return result;
            }

        }).addCallback(new SimpleResultCallback<ArrayList<ContactComplexModel>>() {
            // Only the success path of callBack is called here.
            @Override public void onResult(ArrayList<ContactComplexModel> res) {
                callBack.onSuccess(res);
            }
        }).scheduleDefault();
    }

    /**
     * Removes ids from the list it is given, so callers must pass a list they own.
     */
    private static List<User> queryUsers(List<String> userId) {

        UserService userService = BundlePlatform.getService(UserService.class);
        List<User> cachedUsers = userService.getUsersByIds(userId);
        // A null from the local lookup becomes an empty list, so every id is then requested
        // remotely.
        if (cachedUsers == null) {
            cachedUsers = new ArrayList<>();
        }

        // Request the users that were not found locally
        if (cachedUsers.size() < userId.size()) {
            // With ids [a, b, c] and local users [a], the list shrinks to [b, c], and only those
            // two are queried.
            for (User user : cachedUsers) {
                userId.remove(user.accountId);
            }
            // A remote query is made only when fewer users came back than ids were asked for, and
            // it asks for at most 4096 users.
            Response queryResponse = userService.listUsers(new UserListObtainCondition.Builder().setUserIds(userId).setLimit(4096).build());
            if (queryResponse != null && queryResponse.data != null) {
                cachedUsers.addAll((Collection) queryResponse.data);
            }
        }
        return cachedUsers;
    }

}
