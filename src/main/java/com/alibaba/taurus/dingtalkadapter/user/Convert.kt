/*
 * Maps contact models (Staff, User, ContactModel) onto the profile and identity objects used by
 * the DingTalk user base and IM layers. The profile builders fill names, avatar, pinyin, person
 * status and an extension map with domain keys. The identity builders fill only the id, names,
 * avatar and, for User, pinyin. Every converter marks its result active; the profile converters
 * also mark it a friend, and the identity converters mark it data complete. The profile builders
 * return null for null input, while the identity builders take non-null input and log, rather than
 * fail, when the id is not a number.
 */
package com.alibaba.taurus.dingtalkadapter.user

import android.text.TextUtils
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObjectExt
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.dinggov.bundle.contact.model.ContactModel
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager

object Convert {
    @JvmStatic
    fun fromStaff(staff: Staff?): UserProfileExtensionObject? {
        if (staff == null) {
            return null
        }
        val userProfileExtension = UserProfileExtensionObject()
        // The account id string is converted with StringUtil.toLong; alias, nick and realName all
        // take the staff name.
        userProfileExtension.uid = StringUtil.toLong(staff.accountId)
        userProfileExtension.nick = staff.name
        userProfileExtension.alias = staff.name
        userProfileExtension.isActive = true
        userProfileExtension.isFriend = true
        userProfileExtension.mobile = staff.mobile
        userProfileExtension.realName = staff.name
        userProfileExtension.avatarMediaId = staff.avatar
        // An empty full pinyin falls back to "#".
        userProfileExtension.nickPinyin = if (TextUtils.isEmpty(staff.employeeExtraInfo.employeeNameFullPinyin)) "#" else staff.employeeExtraInfo.employeeNameFullPinyin
        if (userProfileExtension.extensionMap == null) {
            userProfileExtension.extensionMap = HashMap()
        }
        // These keys carry the queried domain and the caller's own domain. toUserProfileExtension
        // writes the same three keys plus the main position line.
        userProfileExtension.extensionMap!!["userDomainCodeKey"] = staff.domainCode
        userProfileExtension.extensionMap!!["userDomainTagKey"] = staff.domainTag
        userProfileExtension.extensionMap!!["selfDomainCodeKey"] = staff.myDomainCode
        // Person status is added only when the search show info carries an ownness. The single
        // entry has an empty icon and copies the ownness text and emoji key.
        if (staff.searchEmployeeShowInfo != null && staff.searchEmployeeShowInfo.ownness != null) {
            userProfileExtension.personStatus = ArrayList(1)
            val status = PersonStatusObject()
            status.icon = ""
            status.status = staff.searchEmployeeShowInfo.ownness.text
            status.ext = PersonStatusObjectExt()
            status.ext.emojiKey = staff.searchEmployeeShowInfo.ownness.emojiKey
            userProfileExtension.personStatus.add(status)
        }
        return userProfileExtension
    }

    @JvmStatic
    fun toUserProfile(user: User?): UserProfileObject? {
        // Returns a UserProfileExtensionObject typed as its UserProfileObject base.
        return if (user == null) {
            null
        } else toUserProfileExtension(user)

    }

    @JvmStatic
    fun toUserProfileExtension(user: User?): UserProfileExtensionObject? {
        if (user == null) {
            return null
        }
        val userProfileExtension = UserProfileExtensionObject()
        userProfileExtension.uid = StringUtil.toLong(user.accountId)
        userProfileExtension.nick = user.name
        // Unlike fromStaff, alias comes from the memo, and both pinyins are computed from the text
        // rather than read from the model.
        userProfileExtension.alias = user.memo
        userProfileExtension.isActive = true
        userProfileExtension.isFriend = true
        userProfileExtension.realName = user.name
        userProfileExtension.avatarMediaId = user.avatar
        userProfileExtension.nickPinyin = ConvertPinyinManager.a().a(user.name)
        userProfileExtension.aliasPinyin = ConvertPinyinManager.a().a(user.memo)
        if (userProfileExtension.extensionMap == null) {
            userProfileExtension.extensionMap = HashMap()
        }
        // mainPositionLine is stored as a string produced by fastjson's toJSONString.
        userProfileExtension.extensionMap!!["userMainPositionLinesKey"] = JSON.toJSONString(user.mainPositionLine)
        // Here the domain code comes from queryedDomain and the self domain code from queryDomain.
        userProfileExtension.extensionMap!!["userDomainCodeKey"] = user.queryedDomain
        userProfileExtension.extensionMap!!["userDomainTagKey"] = user.queryedDomainTag
        userProfileExtension.extensionMap!!["selfDomainCodeKey"] = user.queryDomain
        if (user.ownness != null) {
            userProfileExtension.personStatus = ArrayList(1)
            val status = PersonStatusObject()
            status.icon = ""
            status.status = user.ownness.text
            status.ext = PersonStatusObjectExt()
            status.ext.emojiKey = user.ownness.emojiKey
            userProfileExtension.personStatus.add(status)
        }
        // Only the "robot" account namespace changes userType, setting it to 5; other namespaces
        // keep the object's default.
        if ("robot" == user.accountNamespace) {
            userProfileExtension.userType = 5
        }
        return userProfileExtension
    }

    @JvmStatic
    fun userToIdentity(user: User): UserIdentityObject {
        val userIdentityObject = UserIdentityObject()
        // A non-numeric accountId is logged with the user's name and uid is left unassigned; the
        // rest of the object is still filled.
        try {
            userIdentityObject.uid = java.lang.Long.parseLong(user.accountId)
        } catch (e: Exception) {
            IMLogger.logError("Convert", "user.getAccountId() is invalid:" + user.name)
        }

        userIdentityObject.alias = user.name
        userIdentityObject.nick = user.name
        userIdentityObject.displayName = user.name
        userIdentityObject.isActive = true
        userIdentityObject.isDataComplete = true
        userIdentityObject.mediaId = user.avatar
        // Pinyin is copied from nameFullPinyin; the ContactModel and Staff variants set no pinyin.
        userIdentityObject.nickPinyin = user.nameFullPinyin
        return userIdentityObject
    }

    @JvmStatic
    fun contactModelToIdentity(staff: ContactModel): UserIdentityObject {
        val userIdentityObject = UserIdentityObject()
        try {
            // The id comes from getUserId, and a parse failure is only logged.
            userIdentityObject.uid = java.lang.Long.parseLong(staff.getUserId())
        } catch (e: Exception) {
            IMLogger.logError("Convert", "staff.getAccountId() is invalid:" + staff.getName())
        }

        userIdentityObject.alias = staff.getName()
        userIdentityObject.nick = staff.getName()
        userIdentityObject.displayName = staff.getName()
        userIdentityObject.isActive = true
        userIdentityObject.isDataComplete = true
        userIdentityObject.mediaId = staff.getAvatar()
        return userIdentityObject
    }

    @JvmStatic
    fun staffToIdentity(staff: Staff): UserIdentityObject {
        val userIdentityObject = UserIdentityObject()
        try {
            userIdentityObject.uid = java.lang.Long.parseLong(staff.accountId)
        } catch (e: Exception) {
            IMLogger.logError("Convert", "staff.getAccountId() is invalid:" + staff.name)
        }

        userIdentityObject.alias = staff.name
        userIdentityObject.nick = staff.name
        userIdentityObject.displayName = staff.name
        userIdentityObject.isActive = true
        userIdentityObject.isDataComplete = true
        userIdentityObject.mediaId = staff.avatar
        return userIdentityObject
    }
}
