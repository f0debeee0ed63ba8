/*
 * Declares mixed organization-and-staff queries. Each one combines a sub-organization condition
 * with a staff search condition, takes a page index and size, and delivers a ContactOrgMixModel
 * through a callback.
 */
package com.alibaba.taurus.user.interfaze.service;

import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactOrgMixModel;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;

import io.reactivex.disposables.Disposable;

public interface OrgStaffMixQueryService {


    Disposable queryOrgStaffMix(SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition,
                                int pageIndex, int pageSize,
                                BaseServiceCallBack<ContactOrgMixModel> callBack);

    /**
     * Takes the same inputs as queryOrgStaffMix plus a needFilterStaffList flag. Both methods
     * return an RxJava Disposable that the caller can dispose.
     */
    Disposable queryOrgStaffMixFiltered(SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition,
                                        int pageIndex, int pageSize, boolean needFilterStaffList,
                                        BaseServiceCallBack<ContactOrgMixModel> callBack);





}
