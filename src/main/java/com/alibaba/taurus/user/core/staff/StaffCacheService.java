/*
 * Shared contract of the public facade and the memory-backed store: single and batch lookups by
 * id, plus single and batch inserts.
 */
package com.alibaba.taurus.user.core.staff;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

interface StaffCacheService {
    Staff getStaff(String accountId);
    List<Staff> getStaffs(List<String> accountIds);

    Staff findStaff(String accountId);
    List<Staff> findStaffs(List<String> accountIds);

    void putStaffs(List<Staff> staffs);
    void putStaff(Staff staff);
}
