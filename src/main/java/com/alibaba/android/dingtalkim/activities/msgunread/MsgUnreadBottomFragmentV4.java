package com.alibaba.android.dingtalkim.activities.msgunread;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wukong.im.Message;

/**
 * The receivers sheet for groups of more than 500 members (behind the unread-V4 switch). It shows
 * the same two tabs, but opens on the tab with the fewer receivers once the counts are known, so
 * the first list drawn is the short one.
 */
public class MsgUnreadBottomFragmentV4 extends MsgUnreadBottomFragmentV3 {
    private boolean tabChosen;

    public static void show(Activity activity, Message message, Bundle args) {
        if (!(activity instanceof FragmentActivity) || message == null) {
            return;
        }
        MsgUnreadBottomFragmentV4 fragment = new MsgUnreadBottomFragmentV4();
        // A tab that the caller asked for is kept.
        fragment.tabChosen = args != null && args.containsKey("unread_list_page");
        show((FragmentActivity) activity, fragment, message, args);
    }

    @Override
    public void showCheckedCount(int unreadCount, int readCount) {
        super.showCheckedCount(unreadCount, readCount);
        if (!tabChosen && unreadCount + readCount > 0) {
            tabChosen = true;
            selectPage(readCount < unreadCount ? UnreadPage.READ : UnreadPage.UNREAD);
        }
    }
}
