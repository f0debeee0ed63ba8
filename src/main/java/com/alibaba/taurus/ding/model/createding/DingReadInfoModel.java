/*
 * Splits users into those who have read a ding and those who have not. Both lists start empty
 * rather than null.
 */
package com.alibaba.taurus.ding.model.createding;

import com.alibaba.taurus.user.interfaze.model.User;

import java.util.ArrayList;
import java.util.List;

public class DingReadInfoModel {
    /**
     * 已读用户
     */
    public List<User> readList = new ArrayList<>(0);
    /**
     * 未读用户
     */
    public List<User> unreadList = new ArrayList<>(0);
}
