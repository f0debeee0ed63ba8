package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a status view shows of a person's custom status: the text, its icon (an emotion key or a
 * local icon), and the links in the text, which are tappable when there are any.
 */
public class PersonStatusShowParamObject {

    public String mStatus;
    public String mDynamicIcon;
    public String mLocalIcon;
    public boolean mLinkEnable;
    public List<PersonStatusLinkObject> mLinkObjects;
    public PersonStatusUrlClickListener mUrlClickListener;

    /**
     * @return null when there is no status
     */
    public static PersonStatusShowParamObject toParamObject(PersonStatusObject status, PersonStatusUrlClickListener listener) {
        if (status == null) {
            return null;
        }
        PersonStatusShowParamObject param = new PersonStatusShowParamObject();
        param.mStatus = status.status;
        param.mLocalIcon = status.icon;
        if (status.ext != null) {
            param.mDynamicIcon = status.ext.emojiKey;
            if (status.ext.links != null) {
                // A copy, since the links are sorted in place when they are drawn.
                param.mLinkObjects = new ArrayList<>(status.ext.links);
            }
        }
        param.mLinkEnable = param.mLinkObjects != null && !param.mLinkObjects.isEmpty();
        param.mUrlClickListener = listener;
        return param;
    }
}
