package com.alibaba.android.dingtalkim.setting;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;

/** The group settings page and its presenter (group id, @all, file sync, upgrade, receiving). */
public interface ConversationSettingContract {

    interface View {
        Activity getActivity();

        /** The group id to show, or 0 to hide it. */
        void showGroupId(long groupId);

        /** The searchable switch: whether the user may change it, whether the id is public, the id. */
        void updateGroupId(boolean switchShown, boolean searchable, long groupId);

        void showGroupTag(boolean show);

        /** The one-time confirmation before turning searching on (isPrivate: a group tagged 2). */
        void showSearchableConfirm(boolean searchable, boolean isPrivate);

        /** Offers the group id's share text. */
        void showGroupIdMenu(String content);

        void setMenuStateFlag(boolean menuStateFlag);

        void setAtAllChecked(boolean checked);

        void setSyncFilesChecked(boolean checked);

        void setUpgradeable(boolean upgradeable);

        void setGroupReceivingChecked(boolean checked);
    }

    interface Presenter {
        void updateConversation(Conversation conversation);

        void loadGroupInfo(Member.RoleType roleType);

        void updateSearchable(boolean newValue, Member.RoleType roleType);

        void onGroupIdClick();

        void loadMenuState();

        void setAtAllEnabled(boolean checked);

        void setSyncFilesToSpaceStatus(Activity activity, boolean status);

        void checkUpgradeable();

        void setGroupReceivingSwitch(boolean enabled);
    }
}
