/*
 * Declares the staff, contact, QR code, organization, area and contact-apply operations that a
 * bundle service exposes. Most operations deliver their result through a callback and return
 * either nothing or an ApiExecutorHandler. A smaller group, such as getStaff, searchStaff and
 * getEmployeeCodes, returns a model or a BaseServiceResponse directly and takes no callback. Two
 * callback families appear, BaseServiceCallBack and the taurus ServiceCallBack, chosen per method.
 * The interface holds no state; caching is steered only through flags such as shouldUpdateCache.
 */
package com.alibaba.dinggov.bundle.contact;

import com.alibaba.dinggov.bundle.contact.condition.AttentionCondition;
import com.alibaba.dinggov.bundle.contact.condition.CreateContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.condition.OrganizationSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.PageContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition;
import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.StripLineQueryCondition;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.contact.model.EmployeeCodeModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel;
import com.alibaba.dinggov.bundle.contact.model.PageSpecialAttentionModel;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.dinggov.bundle.contact.model.RecentContactUser;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.contact.model.StaffUpdate;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;

import java.util.List;

/**
 * Callback type arguments matter when a caller wraps a BaseServiceCallBack in
 * BaseServiceCallBackWrap, which parses into the List element class or the raw class.
 */
public interface ContactService {
    // MARK: - 获取员工信息
    List<Staff> getStaffList(List<String> staffIdList);
    /**
     * Returns nothing, whereas the deprecated obtainStaffListAsync takes the same condition and
     * callback and also returns an ApiExecutorHandler.
     */
    void obtainStaffList(StaffListObtainCondition condition, BaseServiceCallBack<List<Staff>> result);
    /**
     * Single-staff counterpart taking a StaffObtainCondition; obtainStaffAsync is the deprecated
     * variant that returns an ApiExecutorHandler.
     */
    void obtainStaff(StaffObtainCondition condition, BaseServiceCallBack<Staff> result);
    /**
     * 根据员工code查询员工信息
     * @param staffCode 员工code
     * @param callback 回调
     */
    @Deprecated
    void getStaffByCode(String staffCode, String corpId, boolean shouldUpdateCache, boolean debug, BaseServiceCallBack<Staff> callback);
    /**
     * Same parameters as getStaffByCode plus onlyStrongAuthStaff, delivered to the same Staff
     * callback.
     */
    @Deprecated
    void getStaffByCodeWithFlags(String staffCode, String corpId, boolean shouldUpdateCache, boolean debug, boolean onlyStrongAuthStaff, BaseServiceCallBack<Staff> callback);
    //获取当前登录员工信息
    Staff getCurrentStaff();
    /**
     * Returns the Staff directly, with no callback or response wrapper to carry an error code.
     */
    Staff getStaff(String staffId);
    /**
     * Takes no staff id; the only inputs are the cache and debug flags.
     */
    @Deprecated
    void getStaffWithFlags(boolean shouldUpdateCache, boolean debug, BaseServiceCallBack<Staff> callback);

    // MARK: - 搜索联系人（本地）
    ApiExecutorHandler searchStaffAsync(StaffSearchCondition condition, int pageIndex, int pageSize, BaseServiceCallBack<PageResult<Staff>> serviceCallBack);
    /**
     * Direct-return twin of searchStaffAsync with the same condition and paging arguments; the
     * result and any error come back in one BaseServiceResponse.
     */
    BaseServiceResponse<PageResult<Staff>> searchStaff(StaffSearchCondition condition, int pageIndex, int pageSize);
    /**
     * Callback form of queryStripLineStaff; it returns void rather than a handler.
     */
    void queryStripLineStaffAsync(StripLineQueryCondition cond, int pageIndex, int pageSize, BaseServiceCallBack<PageResult<Staff>> serviceCallBack);
    BaseServiceResponse<PageResult<Staff>> queryStripLineStaff(StripLineQueryCondition cond, int pageIndex, int pageSize);
    /**
     * Has exactly the same signature as searchStaff, so the compiler cannot tell a call to one
     * from the other by arguments.
     */
    BaseServiceResponse<PageResult<Staff>> searchStaffPage(StaffSearchCondition cond, int pageIndex, int pageSize);

    // MARK: - 最近联系人
    ApiExecutorHandler listRecentContacts(BaseServiceCallBack<List<RecentContactUser>> serviceCallBack);

    // MARK: - 二维码
    /**
     * 获取已登录用户可以生成二维码
     */
    boolean isContactEnabled();
    /**
     * 查询个人③二维码
     */
    void fetchQrCode(BaseServiceCallBack<QrCodeInfo> serviceCallBack);
    /**
     * 刷新个人③二维码
     */
    void refreshQrCode(BaseServiceCallBack<QrCodeInfo> serviceCallBack);
    /**
     * 生成用户二维码
     */
    ApiExecutorHandler createQrCode(String orgId, String gridId, BaseServiceCallBack<QrCodeInfo> serviceCallBack);

    // MARK: - 员工信息设置
    void updateStaff(StaffUpdate staffUpdate, BaseServiceCallBack<Boolean> serviceCallBack);

    // MARK: - 同事圈
    // 查询同事圈配置 check if permitted
    void checkPermission(BaseServiceCallBack<Boolean> serviceCallBack);
    // 查询是否屏蔽 check if is it blocked from feeding up status
    void checkBlocked(String corpId, BaseServiceCallBack<Boolean> serviceCallBack);
    // 更新是否屏蔽 update blocking status
    void setContactBlocked(String contactEId, BaseServiceCallBack<Boolean> serviceCallBack);

    // MARK: - 通讯录搜索
    ApiExecutorHandler searchContacts(PageContactCondition cond, BaseServiceCallBack<ContactData> callback);

    // MARK: - 通讯录-获取联系人列表
    ApiExecutorHandler queryContacts(PageContactCondition cond, BaseServiceCallBack<ContactData> callback);
    /**
     * Uses the taurus ServiceCallBack rather than BaseServiceCallBack, as do queryBlocked,
     * pageBlockedContacts, both employee-code callback queries, updateAttention and
     * pageSpecialAttention.
     */
    ApiExecutorHandler listAttention(AttentionCondition cond, ServiceCallBack<AttentionListModel> callback);
    /**
     * The callback receives one List of domains, with no paging arguments.
     */
    ApiExecutorHandler listContactDomains(String uid, String tid, BaseServiceCallBack<List<ContactDomain>> callback);
    /**
     * Reports a count as a Long for one uid and group.
     */
    ApiExecutorHandler countContacts(String uid, String groupId, BaseServiceCallBack<Long> callback);

    ApiExecutorHandler queryBlocked(String userId, ServiceCallBack<Boolean> serviceCallBack);

    /**
     * 分页获取通讯录列表
     * @param cond
     * @param serviceCallBack
     * @return
     */
    ApiExecutorHandler pageContacts(PageContactCondition cond, BaseServiceCallBack<ContactData> serviceCallBack);

    /**
     * 分页查询黑名单列表
     * @param cond
     * @param serviceCallBack
     * @return
     */
    ApiExecutorHandler pageBlockedContacts(PageContactCondition cond, ServiceCallBack<PageBlockedModel> serviceCallBack);


    /**
     * 根据员工工号批量获取员工姓名
     * @param staffCodeList 员工code
     * @param serviceCallBack 异步请求回调
     */
    void queryEmployeeCodes(List<String> staffCodeList, ServiceCallBack<List<EmployeeCodeModel>> serviceCallBack);

    // 同步查询员工工号
    BaseServiceResponse<List<EmployeeCodeModel>> getEmployeeCodes(List<String> staffCodeList);


    // MARK: - 联系人详情
    @Deprecated
    void setAttention(final String domainContactId, final String groupId, BaseServiceCallBack<Boolean> callBack);
    /**
     * Same arguments and Boolean callback as setAttention, but not deprecated, and it returns
     * nothing.
     */
    void removeAttention(final String domainContactId, final String groupId, BaseServiceCallBack<Boolean> callBack);
    /**
     * Unlike removeAttention and moveContactToGroup, it returns an ApiExecutorHandler along with
     * the Boolean callback.
     */
    ApiExecutorHandler updateContactInfo(final String domainContactId, final String groupId, final String staffId, final String seg, BaseServiceCallBack<Boolean> callBack);

    void moveContactToGroup(final String domainContactId, final String groupId, BaseServiceCallBack<Boolean> callBack);

    /**
     * Takes no callback and returns void, so no result or error code reaches the caller through
     * this call.
     */
    void deleteContact(String domainContactId);

    /**
     * react 接口调用
     * @param userId
     * @param groupId
     * @param serviceCallBack
     * @return
     */
    ApiExecutorHandler updateAttention(String userId, String groupId, ServiceCallBack<Boolean> serviceCallBack);

    /**
     * Shares its ContactApplyViewModel callback with submitContactApply, createContactApply and
     * applyContactWithRemark, which take the target and message in other forms.
     */
    ApiExecutorHandler applyContact(String domainContactId, String appModuleCode, String content, BaseServiceCallBack<ContactApplyViewModel> callBack);

    // MARK: - 联系人申请
    ApiExecutorHandler pageContactApply(PageContactApplyCondition cond, BaseServiceCallBack<ContactData> serviceCallBack);
    ApiExecutorHandler submitContactApply(String appModuleCode, String applyUid, String content, BaseServiceCallBack<ContactApplyViewModel> serviceCallBack);

    /**
     * Accept and cancel have identical signatures, so arguments passed in the wrong order are not
     * caught by the compiler.
     */
    ApiExecutorHandler acceptContactApply(String appModuleCode, String applyUid, String applyId, BaseServiceCallBack<Boolean> serviceCallBack);
    ApiExecutorHandler cancelContactApply(String appModuleCode, String applyUid, String applyId, BaseServiceCallBack<Boolean> serviceCallBack);

    /**
     * 申请加好友接口调用
     * @param cond
     * @param serviceCallBack
     * @return
     */
    ApiExecutorHandler createContactApply(CreateContactApplyCondition cond, BaseServiceCallBack<ContactApplyViewModel> serviceCallBack);

    // MARK: - 政企账号
    ApiExecutorHandler updateContactStatus(String uid, String status, String appCode, BaseServiceCallBack<Boolean> serviceCallBack);

    // MARK: - 获取联系人列表
    void pageBusinessLines(String appCode, String tenantId, int pageNum, int pageSize, BaseServiceCallBack<PageResult<BusinessLine>> serviceCallBack);
    /**
     * Unpaged counterpart of pageBusinessLines, delivering one List for the app and tenant with no
     * page arguments.
     */
    void listBusinessLines(String appCode, String tenantId, BaseServiceCallBack<List<BusinessLine>> serviceCallBack);

    // MARK: - 地区
    void pageAreas(String appCode, String keyword, int pageNum, int pageSize, BaseServiceCallBack<PageResult<Area>> serviceCallBack);
    /**
     * Narrows by a parent area id, whereas pageAreas above filters by keyword with paging.
     */
    void listAreas(String appCode, String parentAreaId, BaseServiceCallBack<List<Area>> serviceCallBack);

    // MARK: - 组织
    ApiExecutorHandler pageOrganizations(String appCode, String parentDepartmentId, int pageNum, int pageSize, BaseServiceCallBack<PageResult<Organization>> serviceCallBack);

    // 组织搜索
    void searchOrganizations(OrganizationSearchCondition condition, int pageNum, int pageSize, BaseServiceCallBack<PageResult<Organization>> callBack);
    // 查询某官员敏感信息的权限
    void requestSensitiveData(SensitiveDataRequestCondition condition, BaseServiceCallBack<List<Property>> baseServiceCallBack);
    /**
     * Load and reload have identical signatures, including shouldUpdateCache, so any difference
     * lies only in the implementation.
     */
    void loadOrganizations(int pageNum, int pageSize, boolean shouldUpdateCache, BaseServiceCallBack<PageResult<Organization>> baseServiceCallBack);
    void reloadOrganizations(int pageNum, int pageSize, boolean shouldUpdateCache, BaseServiceCallBack<PageResult<Organization>> baseServiceCallBack);
    // 请求QRCode
    ApiExecutorHandler generateQrCode(String qrCodeType,String pageId,BaseServiceCallBack<QrCodeInfo> serviceCallBack);
    /**
     * Same arguments and callback as queryEmployeeCodes; getEmployeeCodes is the direct-return
     * form.
     */
    void queryEmployeeCodesAsync(List<String> staffCodeList, ServiceCallBack<List<EmployeeCodeModel>> serviceCallBack);

    /**
     * Same condition and ContactData callback as pageContacts, queryContacts and searchContacts.
     */
    ApiExecutorHandler pageContactsByCondition(PageContactCondition cond, BaseServiceCallBack<ContactData> serviceCallBack);

    /**
     * 查询特别关注用户列表，分页
     * @param cond
     * @param serviceCallBack
     * @return
     */
    ApiExecutorHandler pageSpecialAttention(PageContactCondition cond,  ServiceCallBack<PageSpecialAttentionModel> serviceCallBack);

    // MARK: - 获取联系人列表
    @Deprecated
    ApiExecutorHandler obtainStaffListAsync(StaffListObtainCondition condition, BaseServiceCallBack<List<Staff>> callBack);

    // MARK: - 获取联系人列表
    @Deprecated
    ApiExecutorHandler obtainStaffAsync(StaffObtainCondition condition, BaseServiceCallBack<Staff> callBack);

    // MARK: - 搜索联系人(本地)
    ApiExecutorHandler searchStaffPaged(StaffSearchCondition cond, int pageIndex, int pageSize, BaseServiceCallBack<PageResult<Staff>> serviceCallBack);

    /**
     * Returns a handler and delivers a plain String for the given qrcode.
     */
    ApiExecutorHandler fetchText(final String qrcode, BaseServiceCallBack<String> callBack);

    // MARK: - 同事圈-联系人申请回执
    ApiExecutorHandler applyContactWithRemark(String groupId, String uid, String applyMsg, BaseServiceCallBack<ContactApplyViewModel> serviceCallBack);

    // MARK - OfflineRequest
    OrgStaffMixQueryService getOrgStaffQueryService();

    // Reads the phone property of the staff member with this account id.
    void fetchUrl(String accountId, BaseServiceCallBack<String> serviceCallBack);
    // Reads one employee's phone property.
    void fetchValue(String tenantId, String employeeCode, BaseServiceCallBack<String> serviceCallBack);
}
