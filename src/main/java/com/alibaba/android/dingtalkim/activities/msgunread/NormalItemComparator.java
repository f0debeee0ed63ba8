package com.alibaba.android.dingtalkim.activities.msgunread;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.models.ConversationUserProfileObject;

import java.util.Comparator;

/**
 * <b>功能描述：</b> 被 @ 的在前，其次是有资料的、关注的人，最后按拼音首字母排序
 */
public class NormalItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((ItemData) lhs, (ItemData) rhs);
    }

    public int compareItems(ItemData lhs, ItemData rhs) {
        // Order: @-mentioned first, then items with a profile before those without, then followed
        // users, then first pinyin letter. Equal letters compare as 0; Collections.sort is stable,
        // so such ties keep their incoming order.
        if (lhs.isAtMe && !rhs.isAtMe) {
            return -1;
        } else if (!lhs.isAtMe && rhs.isAtMe) {
            return 1;
        } else {
            ConversationUserProfileObject pfLeft = lhs.profile;
            ConversationUserProfileObject pfRight = rhs.profile;
            if (pfLeft == null && pfRight == null) {
                return 0;
            } else if (pfLeft != null && pfRight == null) {
                return -1;
            } else if (pfLeft == null && pfRight != null) {
                return 1;
            } else {
                boolean leftConcerned =
                    pfLeft.user != null && ContactInterface.getInterfaceImpl().isConcern(pfLeft.user.uid);
                boolean rightConcerned =
                    pfRight.user != null && ContactInterface.getInterfaceImpl().isConcern(pfRight.user.uid);
                if (leftConcerned && !rightConcerned) {
                    return -1;
                } else if (!leftConcerned && rightConcerned) {
                    return 1;
                } else {
                    // Letters compare as chars. '#' marks no letter and is replaced by '{', which
                    // is above both 'Z' and 'z', so those items go last.
                    char lName = 0;
                    char rName = 0;
                    if (!TextUtils.isEmpty(pfLeft.pinyin)) {
                        lName = StringUtils.getFirstLetter(pfLeft.pinyin, '#');
                    } else {
                        // With no pinyin on the item, the alias pinyin of the raw profile is used
                        // instead.
                        lName = StringUtils.getFirstLetter(
                            ContactInterface.getInterfaceImpl().getAliasPinyin(pfLeft.user), '#');
                    }

                    // 无首字母的排在最后
                    if (lName == '#') {
                        lName = '{';
                    }
                    if (!TextUtils.isEmpty(pfRight.pinyin)) {
                        rName = StringUtils.getFirstLetter(pfRight.pinyin, '#');
                    } else {
                        rName = StringUtils.getFirstLetter(
                            ContactInterface.getInterfaceImpl().getAliasPinyin(pfRight.user), '#');
                    }


                    if (rName == '#') {
                        rName = '{';
                    }
                    if (lName == rName) {
                        return 0;
                    } else {
                        return lName > rName ? 1 : -1;
                    }
                }
            }
        }
    }
}
