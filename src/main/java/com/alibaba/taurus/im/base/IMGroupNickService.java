package com.alibaba.taurus.im.base;

import com.alibaba.wukong.im.GroupNickService;

/** The members' nicks in group conversations, as the IM bundle offers them to the others. */
public interface IMGroupNickService extends GroupNickService {
}
