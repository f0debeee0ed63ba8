/*
 * Answers quick questions about the current user (nick, avatar media id, main org id and that
 * org's industry code) without always going to the IM layer. Each getter tries three sources in
 * order. First comes the in-memory UserEngine.currentProfile field. Next is a hashed key in the
 * "PreferenceForAppStart" shared preferences. Last is UserEngine.getCurrentUserProfile(). The org
 * id list is handed to OrgListFetcher, and one instance is shared through getInstance.
 */
package com.alibaba.android.dingtalk.userbase;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;

import java.util.List;

/**
 * 从轻量级的数据缓存源[SP和内存]中获取当前用户的信息而不需要一直访问IM
 */

public class CurrentUserSimpleInfoFetcher {
    /**
     * volatile makes the fully built instance visible to other threads that read it without taking
     * the lock in getInstance.
     */
    private static volatile CurrentUserSimpleInfoFetcher instance;

    public static CurrentUserSimpleInfoFetcher getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CurrentUserSimpleInfoFetcher.class) {
                if (instance == null) {
                    instance = new CurrentUserSimpleInfoFetcher();
                }
            }
        }
        return instance;
    }

    private CurrentUserSimpleInfoFetcher() {
    }

    public String getUserNick() {
        UserProfileExtensionObject profile = UserEngine.getInstance().currentProfile;
        // A profile in memory wins even when its nick is null or empty; the preference and
        // UserEngine lookups run only when no profile is held in memory.
        if (profile != null) {
            return profile.nick;
        }

        SharedPreferences spf = PreferenceUtilsV2.getPreferences("PreferenceForAppStart");
        // The key goes through hashKey, so whoever writes this value must hash the same name; an
        // empty stored string counts as absent and falls through to UserEngine.
        String nick = spf.getString(PreferenceUtilsV2.hashKey("pref_key_user_nick"), "");
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }

        profile = UserEngine.getInstance().getCurrentUserProfile();
        if (profile != null) {
            return profile.nick;
        }

        // This last branch gives "" rather than null when no source has a profile.
        return "";
    }

    public String getAvatarMediaId() {
        UserProfileExtensionObject profile = UserEngine.getInstance().currentProfile;
        // Same order and rules as getUserNick: a memory profile's avatarMediaId is returned as is,
        // even if empty.
        if (profile != null) {
            return profile.avatarMediaId;
        }

        SharedPreferences spf = PreferenceUtilsV2.getPreferences("PreferenceForAppStart");
        String avatar = spf.getString(PreferenceUtilsV2.hashKey("pref_key_user_avatar_media_id"), "");
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }

        profile = UserEngine.getInstance().getCurrentUserProfile();
        if (profile != null) {
            return profile.avatarMediaId;
        }

        return "";
    }

    /**
     * 从[SP和内存]的数据源中得到用户组织id列表数据
     */
    public List<Long> getOrgIdList() {
        return OrgListFetcher.getInstance().getOrgIdList();
    }

    /**
     * 获取主企业Id
     */
    public long getMainOrgId() {
        // Unlike getUserNick, a memory profile with no main-org entry does not end the search: the
        // -1 result sends it on to the preferences and then to UserEngine.
        long orgId = findMainOrgId(UserEngine.getInstance().currentProfile);
        if (-1 != orgId) {
            return orgId;
        }

        SharedPreferences spf = PreferenceUtilsV2.getPreferences("PreferenceForAppStart");
        // -1 is both the default for a missing key and the not-found value, so a stored -1 also
        // falls through.
        orgId = spf.getLong(PreferenceUtilsV2.hashKey("pref_key_main_org_id"), -1);
        if (-1 != orgId) {
            return orgId;
        }

        // Gives -1 when no source names a main org.
        return findMainOrgId(UserEngine.getInstance().getCurrentUserProfile());
    }

    /**
     * Returns the orgId of the first non-null employee entry flagged isMainOrg, or -1 if there is
     * none. For example, entries {orgId 5, not main} then {orgId 9, main} give 9, and any later
     * main entries are ignored.
     */
    private long findMainOrgId(UserProfileExtensionObject profile) {
        long orgId = -1;
        if (profile != null && !CollectionUtils.isEmpty(profile.orgEmployees)) {
            for (OrgEmployeeExtensionObject orgEmployeeObject : profile.orgEmployees) {
                if (orgEmployeeObject != null && orgEmployeeObject.isMainOrg) {
                    orgId = orgEmployeeObject.orgId;
                    break;
                }
            }
        }

        return orgId;
    }


    /**
     * 获取主企业行业编码
     */
    public int getMainOrgIndustryCode() {
        // Same three-source order as getMainOrgId, with -1 as the not-found value at every step.
        int industryCode = findMainOrgIndustryCode(UserEngine.getInstance().currentProfile);
        if (-1 != industryCode) {
            return industryCode;
        }

        SharedPreferences spf = PreferenceUtilsV2.getPreferences("PreferenceForAppStart");
        industryCode = spf.getInt(PreferenceUtilsV2.hashKey("pref_key_main_org_industry_code"), -1);
        if (-1 != industryCode) {
            return industryCode;
        }

        return findMainOrgIndustryCode(UserEngine.getInstance().getCurrentUserProfile());
    }

    private int findMainOrgIndustryCode(UserProfileExtensionObject profile) {
        int industryCode = -1;
        if (profile != null && !CollectionUtils.isEmpty(profile.orgEmployees)) {
            for (OrgEmployeeExtensionObject orgEmployeeObject : profile.orgEmployees) {
                // A main-org entry without orgDetail is skipped and the loop goes on, so a later
                // main-org entry that has details can still supply the code.
                if (orgEmployeeObject != null && orgEmployeeObject.isMainOrg
                        && orgEmployeeObject.orgDetail != null) {
                    industryCode = orgEmployeeObject.orgDetail.industryCode;
                    break;
                }
            }
        }

        return industryCode;
    }

}
