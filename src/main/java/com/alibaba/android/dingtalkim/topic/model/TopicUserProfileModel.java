package com.alibaba.android.dingtalkim.topic.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A user's profile as the topic pages show it; GroupTopicUtils.convertToTopicUserProfile fills it
 * from a UserProfileObject.
 */
public class TopicUserProfileModel implements Serializable {
    public long uid;
    public String nick;
    public String nickPinyin;
    public String gender;
    public String avatarMediaId;
    public String avatarUrl;
    public Date dob;
    public String city;
    public String stateCode;
    public String mobile;
    public int ver;
    public List<String> labels;
    public boolean isDataComplete;
    public boolean isOrgUser;
    public String name;
    public String extension;
    public String dingTalkId;
    public String email;
    public long activeTime;
    public int status;
    public String orgEmail;
    public int industryCode;
    public String industry;
    public String displayName;
    public List<Long> orgIdList;
    public String orgInfoStr;
    public String medalMediaId;
    public boolean attention;
    public TopicUserTitleModel userTitle;

    /** The user's title badge. */
    public static class TopicUserTitleModel implements Serializable {
        public String titleUrl;
    }
}
