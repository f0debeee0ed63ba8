package com.alibaba.taurus.user.interfaze.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.taurus.user.interfaze.bean.OptionValues;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;

import java.util.List;

/**
 * @Description 用户数据逻辑处理 请求，加载用户信息
 **/
public interface UserBeanService {
    //列表用户
    List<UserBean> listUsers(UserListObtainCondition userListObtainCondition);

    //查询用户
    UserBean getUser(UserObtainCondition condition);

    //获取当前用户
    UserBean getCurrentUser();

    //查询当前用户资料
    void loadCurrentUserProfile(BaseServiceCallBack<ProfileUserData> callBack);

    //查询用户资料
    BaseServiceResponse<ProfileUserData> getUserProfile (UserObtainCondition userObtainCondition);

    //修改用户状态
    void updateUserStatus( UserBean userBean, boolean status);

    //加载用户列表
    void loadUsers(UserListObtainCondition userListObtainCondition, BaseServiceCallBack<List<UserBean>> callBack);
    //加载用户
    void loadUser(UserObtainCondition userObtainCondition, BaseServiceCallBack<UserBean> callBack);
    //查询用户资料
    void loadUserProfile (UserObtainCondition userObtainCondition,BaseServiceCallBack<ProfileUserData> callBack);
    //获取选项列表
    void loadOptionValues(String corpId , BaseServiceCallBack<List<OptionValues>> callBack);
    //关系检测
    void checkUserRelations (String userId,String corpId,List<String> userIds,BaseServiceCallBack<Boolean> callBack);



}
