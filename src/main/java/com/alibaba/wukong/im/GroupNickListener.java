package com.alibaba.wukong.im;

import java.util.List;

/** Hears group nicks that change. */
public interface GroupNickListener {

    void onGroupNickUpdated(List<GroupNickObject> groupNicks);
}
