package com.alibaba.android.dingtalkim.chat.member.model;

import java.util.List;
import java.util.Map;

/** The custom roles of one group as the server lists them, and the same roles by id. */
public class CustomGroupRoles {
    public List<CustomGroupRole> roles;
    public Map<Long, CustomGroupRole> roleMap;
}
