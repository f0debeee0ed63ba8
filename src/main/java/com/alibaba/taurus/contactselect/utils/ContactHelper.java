/*
 * Contact-selection helpers built on platform services looked up through BundlePlatform. They
 * fetch and decrypt a staff member's phone number, open a conversation, load Staff, UserBean and
 * User lists as RxJava Observables, build an organization path string, and pick out selected
 * contacts that are hidden for given service types. The list loaders turn an empty id list
 * straight into an Observable of an empty list. The staff loader first takes whatever
 * ContactService returns synchronously, asks the asynchronous API only for the ids still missing,
 * and emits the merged list.
 */
package com.alibaba.taurus.contactselect.utils;

import com.alibaba.taurus.user.core.utils.CollectionUtils;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastHelper;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect_interface.R;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.interfaze.utils.OrganizationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactHelper {



    /**
     * Receives the decrypted phone number; it is only called with a non-empty string.
     */
    public interface OnClickBack{
        void onCallback(String phoneNum);
    }

    /**
     * 一键拨号
     * @param context
     * @param accountId
     * @param staffId
     */
    public static void getPhoneNumber(final Context context, String accountId, String staffId,
                                             final OnClickBack callback) {

        // Requests one sensitive field for the person, then decrypts the first returned property's
        // value through decryptAndRequest. Every failure path shows a toast instead of calling
        // back, and a null context drops the result silently.
        ContactService contactService = BundlePlatform.getService(ContactService.class);

        SensitiveDataRequestCondition condition = new  SensitiveDataRequestCondition.Builder()
                .setScope("personal")
                        .setStaffId(String.valueOf(accountId))
                                .setAccountId(staffId)
                                        .setFieldName("govEmpCellPhoneNo")
                                        .build();

        contactService.requestSensitiveData(condition, new BaseServiceCallBack<List<Property>>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                if(context == null){
                    return;
                }
                ToastUtil.showToast(context, context.getString(R.string.get_phone_num_failed));
            }

            @Override
            public void onSuccess(List<Property> properties) {
                handleProperties(properties);

            }
            private void handleProperties(List<Property> properties) {
                if(context == null){
                    return;
                }

                // Only the first Property is used. A success with a non-null value goes on to
                // decryption, a reported failure shows that property's errorMsg, and a null or
                // empty list shows the generic failure string.
                if(properties != null && properties.size() > 0){
                    if (properties.get(0).success && properties.get(0).value != null) {

                        decryptAndRequest(properties.get(0).value, new BaseServiceCallBack<String>() {
                            @Override
                            public void onError(BaseErrorMessage baseErrorMessage) {
                                handleError(baseErrorMessage);
                            }

                            public void handleError(BaseErrorMessage baseErrorMessage) {
                                ToastHelper.showToast(baseErrorMessage.errorMsg);
                            }


                            @Override
                            public void onSuccess(String phone) {
                                handlePhone(phone);
                            }

                            private void handlePhone(String phone) {

                                // An empty decrypted result is dropped without a toast, so the
                                // callback never sees "".
                                if (StringUtil.isNotEmpty(phone)) {
                                    callback.onCallback(phone);
                                }
                            }

                        });
                    } else {
                        ToastHelper.showToast(properties.get(0).errorMsg);
                    }
                }else {
                    ToastUtil.showToast(context, context.getString(R.string.get_phone_num_failed));
                }
            }

        });
    }


    //添加到会话群
    public static void startChatWithStaff(Context context, Staff staff){
        // staff must be non-null; its account id is passed on unchanged.
        startChat(context, staff.getAccountId());
    }

    /**
     * Adds one account to a conversation through IMService and does nothing when that service is
     * not registered. context must be an Activity because it is cast for the call.
     */
    public static void startChat(final Context context, String accountId){
        IMService imService = BundlePlatform.getService(IMService.class);

        if(imService != null){
            List<String> user_ids = new ArrayList<>(1);
            user_ids.add(accountId);
            imService.addConversationMembers((Activity)context, user_ids, null);
        }
    }


    //解密 电话号码
    public static void decryptAndRequest(final String spellValue,
                                          BaseServiceCallBack<String> contactSensitiveDataServiceCallback) {
        // The value arrives as Base64 text and is decoded with NO_WRAP. It is then handed, with
        // the current account's user name, to DingsecretService when that service is present, or
        // to OrganizationUtils.decryptAes otherwise; both paths report through the same callback.
        String userName = BundlePlatform.getService(AccountMZService.class).getUserName();
        DingsecretService dingsecretService = BundlePlatform.getService(DingsecretService.class);
        if (dingsecretService != null) {
            dingsecretService.signAsync("0", userName,
                    Base64.decode(spellValue,
                            Base64.NO_WRAP),
                    contactSensitiveDataServiceCallback);
        } else {
            OrganizationUtils.decryptAes("0", userName,
                    Base64.decode(spellValue,
                            Base64.NO_WRAP),
                    contactSensitiveDataServiceCallback)   ;
        }
    }

    /**
     * 根据accountIds 获取Staff
     * @param accountIds accountIds
     * @return Observable<List<StaffBean>>
     */
    public static Observable<List<Staff>> obtainStaffs(final List<String> accountIds){

        // A null or empty input returns an empty list immediately, without touching
        // ContactService.
        if(CollectionUtils.isEmpty(accountIds)){
            return Observable.just(new ArrayList<Staff>(0));
        }

        final ContactService contactService = BundlePlatform.getService(ContactService.class);

        // Nothing is fetched until subscription, because the lookup runs inside flatMap. No
        // scheduler is set here, so the synchronous getStaffList call runs on whichever thread
        // subscribes unless the caller adds subscribeOn.
        return Observable.just(accountIds).flatMap((Function<List<String>, ObservableSource<List<Staff>>>) strings -> loadStaffs(contactService, strings));
    }

    // 先取已有的Staff，再补齐缺失的Staff
    private static ObservableSource<List<Staff>> loadStaffs(final ContactService contactService, final List<String> strings) throws Exception {
        // getStaffList is synchronous and its result may cover only some of the ids; this same
        // list is later extended in place with the fetched remainder.
        final List<Staff> staffs = contactService.getStaffList(strings);
        // Chains three steps: emit the requested ids, subtract those already found, then either
        // fetch the rest or pass the found list straight through.
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> emitList(strings, emitter)).map((Function<List<String>, List<String>>) (List<String> stringList) -> subtractStaffIds(staffs, stringList)).flatMap((Function<List<String>, ObservableSource<List<Staff>>>) (List<String> subStrings) -> fetchMissingStaffs(staffs, contactService, subStrings));
    }

    // 发射id列表
    private static void emitList(List<String> strings, ObservableEmitter<List<String>> emitter) throws Exception {
        emitter.onNext(strings);
    }

    // 计算缺失的id列表
    private static List<String> subtractStaffIds(List<Staff> staffs, List<String> strings) throws Exception {
        // Works on a copy so the caller's id list is left unchanged. Example: requested [a, b, c]
        // with staff found for a and c leaves [b].
        final List<String> subStrings = new ArrayList<>(strings);
        // 移除找到的
        for(Staff s : staffs){
            // Found staff are matched by String.valueOf of their account id. remove drops only the
            // first occurrence, so an id listed twice stays once in the result.
            if(strings.contains(String.valueOf(s.getAccountId()))){
                subStrings.remove(String.valueOf(s.getAccountId()));
            }
        }
        return subStrings;
    }

    // 获取缺失的staff
    private static ObservableSource<List<Staff>> fetchMissingStaffs(final List<Staff> staffs, final ContactService contactService, List<String> subStrings) throws Exception {
        // When every id was found locally, no request is made and the found list is emitted as it
        // is.
        if(subStrings.size() == 0) {
            return Observable.just(staffs);
        } else {
            final List<String> finalSubStrings = subStrings;
            final List<Staff> finalStaffs = staffs;
            return Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> fetchStaffsInto(finalSubStrings, contactService, finalStaffs, emitter));
        }
    }

    // 异步请求staff
    private static void fetchStaffsInto(List<String> finalSubStrings, ContactService contactService, final List<Staff> staffs, final ObservableEmitter<List<Staff>> emitter) throws Exception {
        // One request covers at most 4096 ids. The condition excludes the current user and staff
        // who have left while including job and attention data, so ids of excluded people may be
        // missing from the final list.
        contactService.obtainStaffListAsync(new StaffListObtainCondition.Builder()
                .setStaffIds(finalSubStrings).setLimit(4096)
                .setIncludeAttention(true)
                .setIncludeSelf(false)
                .setIncludeJob(true)
                .setIncludeLeft(false)
                .build(), new BaseServiceCallBack<List<Staff>>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                // A service error becomes a Throwable whose message carries the error code and
                // text, and it is delivered to the subscriber's onError.
                emitter.onError(new Throwable("error:" + baseErrorMessage.errorCode + ", " + baseErrorMessage.errorMsg));
            }

            @Override
            public void onSuccess(List<Staff> staffList) {
                handleStaffs(staffList);
            }

            private void handleStaffs(List<Staff> staffList) {
                // Appending to the list of staff already found makes the emitted value the locally
                // returned staff followed by the fetched ones.
                staffs.addAll(staffList);
                emitter.onNext(staffs);
            }
        });
    }

    /**
     * 根据ids 获取userBeans
     * @param ids ids
     * @return userBeans
     */
    public static Observable<List<UserBean>> obtainUserBeans(final List<String> ids){
        // Uses the same empty short-circuit as obtainStaffs; otherwise the request starts only
        // when the Observable is subscribed.
        if(CollectionUtils.isEmpty(ids)){
            return Observable.just(new ArrayList<UserBean>(0));
        }
        return Observable.create((ObservableOnSubscribe<List<UserBean>>) emitter -> fetchUserBeans(ids, emitter));
    }

    // 请求user。
    private static void fetchUserBeans(List<String> ids, final ObservableEmitter<List<UserBean>> emitter) throws Exception {
        UserBeanService userBeanService = BundlePlatform.getService(UserBeanService.class);
        // Results are passed on exactly as UserBeanService returns them, for up to 4096 ids per
        // request; errors carry the code and message in a Throwable.
        userBeanService.loadUsers(new UserListObtainCondition.Builder().setUserIds(ids).setLimit(4096).build(), new BaseServiceCallBack<List<UserBean>>() {
            @Override
            public void onError(BaseErrorMessage error) {
                handleError(error);
            }

            public void handleError(BaseErrorMessage error) {
                emitter.onError(new Throwable("error:" + error.errorCode + ", " + error.errorMsg));
            }

            @Override
            public void onSuccess(List<UserBean> userBeans) {
                handleUserBeans(userBeans);
            }

            private void handleUserBeans(List<UserBean> userBeans) {
                emitter.onNext(userBeans);
            }
        });
    }

    @Deprecated
    public static Observable<List<UserBean>> obtainUserBeansByIds(List<Long> userIds){
        // Converts the Long ids to decimal strings (for example 42L becomes "42") and delegates to
        // obtainUserBeans.
        if(CollectionUtils.isEmpty(userIds)){
            return Observable.just(new ArrayList<UserBean>(0));
        }

        List<String> ids = new ArrayList<>(userIds.size());
        for(Long id : userIds){
            ids.add(String.valueOf(id));
        }

        return obtainUserBeans(ids);
    }

    /**
     * Does the same conversion as obtainUserBeansByIds but delegates to obtainStaffs.
     */
    public static Observable<List<Staff>> obtainStaffsByIds(List<Long> userIds){
        if(CollectionUtils.isEmpty(userIds)){
            return Observable.just(new ArrayList<Staff>(0));
        }

        List<String> ids = new ArrayList<>(userIds.size());
        for(Long id : userIds){
            ids.add(String.valueOf(id));
        }

        return obtainStaffs(ids);
    }


    //查询Staff组排序
    public static String getOrganizationPath(Staff staff){
        if(staff == null) {
            return "";
        }
        //统一使用staff.organizationNameLine
        if(!TextUtils.isEmpty(staff.organizationNameLine)){
            return staff.organizationNameLine;
        }
        Job job = staff.getMainJob();
        if(job == null){
            return "";
        }

        // Uses the main job's sorted organizations and starts from the unit organization's code
        // when one is set.
        return joinOrganizationNames(job.getSortedOrganizations(), staff.getMainJob().getUnitOrg() == null ? null : staff.getMainJob().getUnitOrg().getCode());
    }
    /**
     * Joins organization names with "-", starting at the first entry whose code equals
     * rootOrgCode, or at the first entry when rootOrgCode is null or not found. Example: names
     * Root, Bureau, Dept with rootOrgCode matching Bureau give "Bureau-Dept"; with no match they
     * give "Root-Bureau-Dept".
     */
    public static String joinOrganizationNames(List<Organization> orgModels, String rootOrgCode) {
        if (orgModels == null || orgModels.size() == 0) {
            return "";
        }

        int size = orgModels.size();
        int startIndex = 0;
        for (int i = 0; i < size; i++) {
            if (rootOrgCode != null && rootOrgCode.equals(orgModels.get(i).getCode())) {
                startIndex = i;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < size; i++) {
            // The separator goes before every name except the first, so the result has no leading
            // or trailing "-".
            if (sb.length() != 0) {
                sb.append("-");
            }
            sb.append(orgModels.get(i).getName());
        }

        return sb.toString();
    }

    /**
     * 根据用户ids 获取用户信息
     * @param userIds 用户ids
     * @return List<User>
     */
    public static Observable<List<User>> obtainUsersByIds(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Observable.just(new ArrayList<User>(0));
        }

        // Converts the Long ids to decimal strings before delegating to obtainUsers.
        List<String> ids = new ArrayList<>(userIds.size());
        for (Long id : userIds) {
            ids.add(String.valueOf(id));
        }

        return obtainUsers(ids);
    }

    /**
     * 根据用户ids 获取用户信息
     * @param ids 用户ids
     * @return List<User>
     */
    public static Observable<List<User>> obtainUsers(final List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Observable.just(new ArrayList<User>(0));
        }

        final UserService userService = BundlePlatform.getService(UserService.class);
        // listUsers is a blocking call, so the work runs on the computation scheduler. The emitter
        // either completes after one list or fails once.
        return Observable.create((ObservableOnSubscribe<List<User>>) emitter -> fetchUsersInto(ids, userService, emitter)).subscribeOn(Schedulers.computation());
    }

    private static void fetchUsersInto(List<String> finalSubStrings, UserService userService, ObservableEmitter<List<User>> emitter) throws Exception {
        Response<List<User>> users = userService.listUsers(new UserListObtainCondition.Builder().setUserIds(finalSubStrings).setLimit(4096).build());
        if (users != null && users.success && users.data != null) {
            for(User user :users.data){
                // Users with an empty name get the localized placeholder string, so callers have a
                // name to display.
                if(TextUtils.isEmpty(user.name)){
                    user.name = DinggovAppContext.getApplication().getString(R.string.taurus_user_not_exist_user_name);
                }
            }
            emitter.onNext(users.data);
            emitter.onComplete();
        } else {
            // A null response is reported as "UNKNOWN". tryOnError avoids throwing when the
            // subscriber has already been disposed.
            emitter.tryOnError(new Throwable(users == null ? "UNKNOWN" : users.errorMsg));
        }
    }
    /**
     * 过滤选人结果中对当前用户不可见的员工
     * @param selectedData 选人结果
     * @return 需要弹窗的 ContactId
     */
    public static ArrayList<String> filterInvisibleIds(List<ContactSelectModel> selectedData, ArrayList<String> visibilityServiceTypes){
        // Returns an empty list when selectedData is null or no service types are given.
        ArrayList<String> invisibleIds = new ArrayList<>();
        if (selectedData != null && visibilityServiceTypes!= null && !visibilityServiceTypes.isEmpty()) {
            //获取职位、用户
            if(selectedData != null && selectedData.size() > 0){
                for(int i=0; i < selectedData.size(); i++){
                    // Type 0 entries are checked through their Staff, and type 3 entries through a
                    // User that is a UserVisibleModel; entries of any other type are never
                    // reported.
                    if(selectedData.get(i).getType()==0){
                        Staff staff = selectedData.get(i).getStaff();
                        // An entry counts only when its visibility model exists and reports not
                        // visible. Its account id is then added once for each of its service type
                        // codes found in visibilityServiceTypes, so the result may hold an id more
                        // than once. Example: a hidden staff member with codes [x, y] and
                        // visibilityServiceTypes [y] adds the id once.
                        if(staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()){
                            List<Staff.OperatorModel> serviceTypeModels = staff.getVisibilityModel().getServiceTypeModels();
                            if(serviceTypeModels != null){
                                for(int j=0; j < serviceTypeModels.size(); j++){
                                    String serviceTypeCode = serviceTypeModels.get(j).getServiceTypeCode();
                                    if(visibilityServiceTypes != null && visibilityServiceTypes.contains(serviceTypeCode)){
                                        invisibleIds.add(selectedData.get(i).getStaff().getAccountId());
                                    }
                                }
                            }
                        }
                    }else if(selectedData.get(i).getType()==3){
                        if(selectedData.get(i).getUser() instanceof UserVisibleModel){
                            UserVisibleModel userVisibleModel = (UserVisibleModel)selectedData.get(i).getUser();
                            if(userVisibleModel.visibilityServiceTypeModel != null && !userVisibleModel.visibilityServiceTypeModel.isVisibility()){
                                List<Staff.OperatorModel> serviceTypeModels = userVisibleModel.visibilityServiceTypeModel.getServiceTypeModels();
                                if(serviceTypeModels != null){
                                    for(int j=0; j < serviceTypeModels.size(); j++){
                                        String serviceTypeCode = serviceTypeModels.get(j).getServiceTypeCode();
                                        if(visibilityServiceTypes != null && visibilityServiceTypes.contains(serviceTypeCode)){
                                            invisibleIds.add(selectedData.get(i).getUser().accountId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return invisibleIds;
    }
}
