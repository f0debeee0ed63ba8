/*
 * Declares user lookups, membership checks and permission loading. Several operations come in
 * pairs, where one method returns a Response directly and the other delivers the same kind of
 * result through a BaseServiceCallBack.
 */
package com.alibaba.taurus.user.interfaze.service;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;

import java.util.List;

/**
 * @Description 用户数据逻辑处理 请求，加载用户信息
 **/
public interface UserService {
    //列表用户
    Response<List<User>> listUsers(UserListObtainCondition userListObtainCondition);

    //获取当前用户
    User getCurrentUser();


    //获取字母对应的通讯录分组
    String getInitialLetter(char indexLetter);


    //获取名字对应的通讯录的accountId
    List<String> getAccountIdsByName(String selectedName);

    //根据ids批量获取用户信息
    List<User> getUsersByIds(List<String> ids);

    //保存联系人
    void saveStaff(Staff staff);

    //查询用户列表，由外部传入回调
    void loadUsers(UserListObtainCondition userListObtainCondition, BaseServiceCallBack<List<User>> callBack);

    //检查用户是否在给定的id列表中
    void checkUserMembership(String userId, List<String> ids, BaseServiceCallBack<List<Boolean>> baseServiceCallBack);

    /**
     * Returns its answer as a list of Booleans through the callback, not as a return value.
     */
    void checkUsersExist(List<String> accountIds,BaseServiceCallBack<List<Boolean>>  callBack);

    /**
     * Synchronous counterpart of loadVisibleUsers, and both take a UserListObtainCondition. This
     * one wraps the result in a Response, while the other hands it to a callback.
     */
    Response<List<UserVisibleModel>> listVisibleUsers(UserListObtainCondition condition);

    /**
     * Asynchronous form of listVisibleUsers, with the list of UserVisibleModel delivered through
     * the callback.
     */
    void loadVisibleUsers(UserListObtainCondition condition,BaseServiceCallBack<List<UserVisibleModel>> callBack);

    /**
     * Loads permission results for several accounts at once through the callback.
     */
    void loadUserPermissions(List<String> accountIds,BaseServiceCallBack<List<UserPermissionResult>> callBack);

    /**
     * Returns a plain boolean synchronously, with no callback.
     */
    boolean isValidAccount(String senderUserId);



}
