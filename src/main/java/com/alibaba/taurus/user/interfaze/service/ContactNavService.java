package com.alibaba.taurus.user.interfaze.service;

import android.content.Context;

import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;

/**
 * 通讯录功能导航服务接口
 * <p>
 * 提供各种功能菜单的跳转能力。
 */
public interface ContactNavService {
    /**
     * 打开通讯录主页面
     * 
     * @param context 上下文对象
     */
    void openContacts(Context context);
    
    /**
     * 打开通讯录主页面（带条件参数）
     * 
     * @param context 上下文对象
     * @param condition 员工导航条件
     */
    void openContactsWithCondition(Context context, StaffNavCondition condition);
    
    /**
     * 打开指定关键字的通讯录
     * 
     * @param context 上下文对象
     * @param keyword 搜索关键字
     */
    void openContactsByKeyword(Context context, String keyword);
    
    /**
     * 打开最近联系人页面
     * 
     * @param context 上下文对象
     */
    void openRecentContacts(Context context);
    
    /**
     * 打开组织关系树页面
     * 
     * @param context 上下文对象
     */
    void openOrgTree(Context context);
    
    /**
     * 打开员工选择器
     * 
     * @param context 上下文对象
     */
    void openStaffSelector(Context context);
    
    /**
     * 打开通讯录页面
     * 
     * @param context 上下文对象
     */
    void openAddressBook(Context context);
    
    /**
     * 打开新的朋友页面
     * 
     * @param context 上下文对象
     */
    void openNewFriends(Context context);
    
    /**
     * 打开我的群组页面
     * 
     * @param context 上下文对象
     */
    void openMyGroups(Context context);
}
