/*
 * Keeps staff records in an LRU map, plus a separate reference to the record whose account id
 * matches getCurrentAccountId. Every read and write is skipped while the login manager reports an
 * empty access token. Account messages from the bundle platform reset state: one type empties the
 * map and the own record, another swaps in a fresh map. The get methods are plain aliases of the
 * find methods.
 */
package com.alibaba.taurus.user.core.staff;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class StaffMemoryCachesServiceImpl implements StaffCacheService {

    /**
     * LruCache counts entries here, since no sizeOf override is given, and a staff with a key
     * takes two slots, so MAX_SIZE of 2000 can hold as few as 1000 staff.
     */
    private LruCache<String, Staff> cache;
    /**
     * Set only by putStaff and cleared by clearCache; findStaff serves it before the map, so it
     * outlives LRU eviction.
     */
    private Staff currentAccountStaff;

    private static final int MAX_SIZE = 2000;

    static StaffMemoryCachesServiceImpl getInstance() {
        return StaffMemoryCachesServiceHolder.instance;
    }

    private String getCurrentAccountId() {
        return LoginManager.getInstance().getAccessToken();
    }

    private StaffMemoryCachesServiceImpl() {
        // The receiver is registered in the constructor, so account messages are heard only once
        // getInstance has been called.
        BundlePlatform.registerReceiver(CommonAccountMessage.class, this::onAccountMessage);
        createCache();
    }

    // Type 3 drops the cached data, type 1 starts a fresh cache
    private void onAccountMessage(CommonAccountMessage accountMessage) {
        if (accountMessage == null) return;
        if (accountMessage.getType() == 3) {
            clearCache();
        } else if (accountMessage.getType() == 1) {
            createCache();
        }
    }

    void createCache() {
        cache = new LruCache(MAX_SIZE);
    }

    void clearCache() {
        // The map is emptied only when it has entries, but the own-account record is dropped in
        // every case.
        if (cache != null && cache.size() > 0) {
            cache.evictAll();
            cache.resize(MAX_SIZE);
        }
        currentAccountStaff = null;
    }

    @Override
    public void putStaff(Staff staff) {
        if (staff != null) {
            // Storing goes through putStaffs, so the empty-token check applies to the map even
            // though the own-record check below still runs.
            putStaffs(Arrays.asList(staff));
            String accountId = String.valueOf(staff.getAccountId());
            if (accountId.equals(getCurrentAccountId())) {
                currentAccountStaff = staff;
            }
        }
    }

    @Override
    public void putStaffs(List<Staff> staffs) {
        if (TextUtils.isEmpty(getCurrentAccountId())) return;
        if (staffs != null && staffs.size() > 0) {
            if (cache == null) {
                cache = new LruCache(MAX_SIZE);
            }
            for (Staff staff : staffs) {
                // Each staff is stored under both names: a staff with key "k" and account id 42
                // fills slots "k" and "42", so lookups by either string hit.
                if (!TextUtils.isEmpty(staff.key)) {
                    cache.put(staff.key, staff);
                }
                cache.put(String.valueOf(staff.getAccountId()), staff);

            }
        }
    }

    @Override
    public Staff findStaff(String accountId) {
        if (TextUtils.isEmpty(getCurrentAccountId())) return null;
        if (TextUtils.isEmpty(accountId)) return null;
        // A request for the own account is answered from the field when set, before consulting the
        // LRU map.
        if (accountId.equals(getCurrentAccountId()) && currentAccountStaff != null) {
            return currentAccountStaff;
        }
        return cache.get(accountId);
    }

    @Override
    public List<Staff> findStaffs(List<String> accountIds) {
        if (TextUtils.isEmpty(getCurrentAccountId())) return null;
        List<Staff> staffList = new ArrayList<>();
        for (String accountId : accountIds) {
            if (TextUtils.isEmpty(accountId)) continue;
            // Ids not in the map are skipped, so the result keeps request order but may be shorter
            // than the input, or empty.
            Staff staff = cache.get(accountId);
            if (staff != null) {
                staffList.add(staff);
            }
        }
        return staffList;
    }

    @Override
    public List<Staff> getStaffs(List<String> accountIds) {
        return findStaffs(accountIds);
    }

    @Override
    public Staff getStaff(String accountId) {
        return findStaff(accountId);
    }

    static class StaffMemoryCachesServiceHolder {
        private static StaffMemoryCachesServiceImpl instance = new StaffMemoryCachesServiceImpl();
        private StaffMemoryCachesServiceHolder() {}
    }
}
