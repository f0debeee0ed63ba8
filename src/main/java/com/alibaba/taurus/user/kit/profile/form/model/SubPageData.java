package com.alibaba.taurus.user.kit.profile.form.model;

import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A profile sub-page, passed under "PROFILE_SUB_PAGE": its title and the groups it shows.
 */
public class SubPageData implements Serializable {

    public String subPageTitle;

    public List<ProfileUserData.GroupInfoBean> itemGroupExt = new ArrayList<>();
}
