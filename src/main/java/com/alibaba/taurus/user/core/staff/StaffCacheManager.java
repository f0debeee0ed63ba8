/*
 * Public singleton front for the in-memory staff cache: lookups return null at once for an empty
 * id or an empty or null id list and otherwise delegate to StaffMemoryCachesServiceImpl, while
 * writes pass straight through unchecked. The instance is built lazily by a nested holder class.
 */
package com.alibaba.taurus.user.core.staff;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.user.core.utils.CollectionUtils;

import java.util.List;

public final class StaffCacheManager implements StaffCacheService {
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public Staff getStaff(String staffId) {
        if (TextUtils.isEmpty(staffId)) {
            return null;
        }
        return StaffMemoryCachesServiceImpl.getInstance().getStaff(staffId);
    }

    @Override
    public List<Staff> getStaffs(List<String> staffIds) {
        // An empty request yields null rather than an empty list, which callers such as the
        // proxy's cache loader treat as a miss.
        if (CollectionUtils.isEmpty(staffIds)) {
            return null;
        }
        return StaffMemoryCachesServiceImpl.getInstance().getStaffs(staffIds);
    }

    @Override
    public Staff findStaff(String staffId) {
        if (TextUtils.isEmpty(staffId)) {
            return null;
        }
        return StaffMemoryCachesServiceImpl.getInstance().findStaff(staffId);
    }

    @Override
    public List<Staff> findStaffs(List<String> staffIds) {
        if (CollectionUtils.isEmpty(staffIds)) {
            return null;
        }
        return StaffMemoryCachesServiceImpl.getInstance().findStaffs(staffIds);
    }

    @Override
    public void putStaffs(List<Staff> staffs) {
        StaffMemoryCachesServiceImpl.getInstance().putStaffs(staffs);
    }

    @Override
    public void putStaff(Staff staff) {
        StaffMemoryCachesServiceImpl.getInstance().putStaff(staff);
    }

    /**
     * The JVM initialises the holder class, and so creates the instance, once and only on the
     * first call here, without explicit locking.
     */
    public static StaffCacheManager getInstance() {
        return StaffCacheManager.StaffCacheManagerHolder.instance;
    }

    static class StaffCacheManagerHolder {
        private static StaffCacheManager instance = new StaffCacheManager();
        private StaffCacheManagerHolder() {
        }
    }

}
