package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;

import java.util.List;

/** Reads and changes the nicks of users in group conversations. */
public interface GroupNickService {

    void addGroupNickListener(GroupNickListener groupNickListener);

    void getGroupNick(String cid, long uid, Callback<GroupNickObject> callback);

    void getGroupNick(String cid, List<Long> uidList, Callback<List<GroupNickObject>> callback);

    GroupNickObject getGroupNickSync(String cid, long uid, boolean onlyFromCache);

    void removeGroupNick(String cid, long uid, Callback<Void> callback);

    void removeGroupNickListener(GroupNickListener groupNickListener);

    void setConvertPinyinManager(ConvertPinyinManager.ConvertPinyinHelper convertPinyinHelper);

    void updateLocalGroupNicks(List<GroupNickObject> groupNickObjects, Callback<Integer> callback, boolean isForceOverride);

    void listGroupNicks(String cid, List<Long> openIds, Callback<List<GroupNickObject>> callback);

    void updateGroupNick(GroupNickObject groupNickObject, Callback<Void> callback);
}
