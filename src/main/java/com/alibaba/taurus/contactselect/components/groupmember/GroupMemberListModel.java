/*
 * Wraps a group member selection model so the alphabetic index list can group it, and works out
 * its index letter once and caches it. The letter is the pinyin of the first character of the
 * user's memo when a user with a memo exists. Otherwise it is the first letter of the model's own
 * pinyin. Anything that is not an ASCII letter becomes "#".
 */
package com.alibaba.taurus.contactselect.components.groupmember;

import android.text.TextUtils;

import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexModel;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;
import com.alibaba.taurus.user.interfaze.utils.PinyinUtils;

import java.util.regex.Pattern;

public class GroupMemberListModel implements AlphabeticIndexModel {
    private static final String LETTER_REGEX = "[a-zA-Z]";

    private GroupMemberSelectModel selectModel;//数据model对象
    private String indexLetter;//索引字母

    public GroupMemberListModel(GroupMemberSelectModel selectModel) {
        this.selectModel = selectModel;
    }

    public GroupMemberSelectModel getSelectModel() {
        return selectModel;
    }

    @Override
    public Object getModel() {
        return getSelectModel();
    }

    @Override
    public String getIndexLetter() {
        // Each branch below assigns either an upper-case letter or "#", so the letter is computed
        // only on the first call and reused after that.
        if (TextUtils.isEmpty(indexLetter)) {
            UserVisibleModel thisUser = selectModel.getUser();
            if (thisUser != null && !TextUtils.isEmpty(selectModel.getUser().memo)) {
                indexLetter = PinyinUtils.getPinyin(selectModel.getUser().memo.substring(0, 1).toCharArray()[0]).substring(0, 1).toUpperCase();
                indexLetter = Pattern.matches(LETTER_REGEX, indexLetter) ? indexLetter : "#";
            } else {
                String pinyin = selectModel.getPinyin();
                // For example, a pinyin of "zhang" yields "Z", while "3abc" or an empty pinyin
                // yields "#".
                indexLetter = !TextUtils.isEmpty(pinyin) && Pattern.matches(LETTER_REGEX, pinyin.substring(0, 1)) ? pinyin.substring(0, 1).toUpperCase() : "#";
            }
        }
        return indexLetter;
    }
}
