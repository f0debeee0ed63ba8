/*
 * Pushes fresh display fields from three kinds of incoming contact records into the locally stored
 * users. Each method returns at once and does its work on the shared IO pool. It keeps inputs that
 * have an account id and a non-empty name, loads the stored users for those ids, and copies over
 * any differing fields. It writes the whole loaded batch back only if something changed.
 */
package com.alibaba.taurus.user.core.cache

import android.text.TextUtils
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.user.core.local.service.UserLocalService
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.model.User

object UnifyCacheManager {

    fun refreshUserWithStaff(staffs: List<Staff>) {
        // The input list is read later on the pool thread, so callers should not modify it after
        // the call returns.
        ThreadPool.getInstance().ioPool.execute {
            var hasChange = false

            // Entries without a name or account id are left out of the query, so their stored
            // users are never loaded or touched.
            val needRefreshStaffs = ArrayList<Staff>()
            for (staff in staffs) {
                if (!TextUtils.isEmpty(staff.name) && staff.accountId != null) {
                    needRefreshStaffs.add(staff)
                }
            }
            val accountIds = ArrayList<String>()
            for (staff in needRefreshStaffs) {
                accountIds.add(staff.accountId)
            }
            val queryRet = UserLocalService.queryUsersByIds(accountIds, true)
            for (userLocal in queryRet.data) {
                // The inner loop walks the full input list, so with duplicate account ids each
                // differing entry is applied in turn and the last one's values remain.
                for (staff in staffs) {
                    if (userLocal.accountId == staff.accountId) {
                        // Ownness is compared as the JSON string of the staff's show-info ownness,
                        // and only when that show info is present; otherwise the stored ownness is
                        // left as it was.
                        if (userLocal.avatar != staff.avatar
                            || userLocal.name != staff.name
                            || userLocal.memo != staff.displayName
                            || staff.searchEmployeeShowInfo != null && userLocal.ownness != JSON.toJSONString(
                                staff.searchEmployeeShowInfo.ownness
                            )
                        ) {
                            userLocal.avatar = staff.avatar
                            userLocal.name = staff.name
                            // The stored memo is filled from the staff's display name.
                            userLocal.memo = staff.displayName
                            if (staff.searchEmployeeShowInfo != null) {
                                userLocal.ownness = JSON.toJSONString(staff.searchEmployeeShowInfo?.ownness)
                            }
                            hasChange = true
                        }
                    }
                }
            }
            if (hasChange) {
                // Writes back every loaded user, not only the changed ones.
                UserLocalService.putUsers(queryRet.data, true)
            }
        }
    }


    fun refreshUserWithUserBean(staffs: List<UserBean>) {
        ThreadPool.getInstance().ioPool.execute {
            var hasChange = false
            val needRefreshStaffs = ArrayList<UserBean>()
            for (staff in staffs) {
                // The infix `and` binds tighter than `&&`, so the name!! below runs only after
                // both null checks have passed.
                if ((staff.vieweeAccountId != null) and (staff.name != null) && !TextUtils.isEmpty(
                        staff.name!!.value
                    )
                ) {
                    needRefreshStaffs.add(staff)
                }
            }
            val accountIds = ArrayList<String>()
            for (staff in needRefreshStaffs) {
                accountIds.add(staff.vieweeAccountId!!)
            }
            val queryRet = UserLocalService.queryUsersByIds(accountIds, true)
            for (userLocal in queryRet.data) {
                for (staff in staffs) {
                    if (userLocal.accountId == staff.vieweeAccountId) {
                        // Fields are compared by their wrapped values; memo uses TextUtils.equals,
                        // which treats two nulls as equal.
                        if (userLocal.avatar != staff.avatar?.value
                            || userLocal.name != staff.name?.value
                            ||  !TextUtils.equals(userLocal.memo , staff.memo?.value)
                        ) {
                            userLocal.avatar = staff.avatar?.value
                            userLocal.name = staff.name?.value
                            // Example: with a null memo value and a display name value of "Li",
                            // the stored memo becomes "Li"; a non-null memo value always wins over
                            // the display name.
                            userLocal.memo = if (staff.memo?.value != null) staff.memo?.value else staff.displayName?.value
                            hasChange = true
                        }
                    }
                }
            }
            if (hasChange) {
                UserLocalService.putUsers(queryRet.data, true)
            }
        }
    }

    fun refreshUserWithUser(users: List<User>) {
        ThreadPool.getInstance().ioPool.execute {
            var hasChange = false
            val needRefreshUsers = ArrayList<User>()
            for (user in users) {
                if ((user.accountId != null)  && !TextUtils.isEmpty(user.name)) {
                    needRefreshUsers.add(user)
                }
            }
            val accountIds = ArrayList<String>()
            for (user in needRefreshUsers) {
                accountIds.add(user.accountId!!)
            }

            val queryRet = UserLocalService.queryUsersByIds(accountIds, true)
            for (userLocal in queryRet.data) {
                for (user in users) {
                    // TextUtils.equals is null-safe, so a stored user and an input that both lack
                    // a field count as equal.
                    if (TextUtils.equals(userLocal.accountId,user.accountId)) {
                        if (!TextUtils.equals(userLocal.avatar,user.avatar)
                            || !TextUtils.equals(userLocal.name,user.name)
                            ||  !TextUtils.equals(userLocal.memo,user.memo)
                            || !TextUtils.equals(userLocal.ownness,JSON.toJSONString(user.ownness))
                        ) {
                            userLocal.avatar = user.avatar
                            userLocal.name = user.name
                            // Same fallback as for beans: the memo if it is non-null, otherwise
                            // the display name.
                            userLocal.memo = if (user.memo != null) user.memo else user.displayName
                            userLocal.ownness = JSON.toJSONString(user.ownness)
                            hasChange = true
                        }
                    }
                }
            }
            if (hasChange) {
                UserLocalService.putUsers(queryRet.data, true)
            }
        }
    }
}
