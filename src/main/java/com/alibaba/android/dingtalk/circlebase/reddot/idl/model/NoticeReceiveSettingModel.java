/*
 * IDL model for which circle notices a user chooses to receive: comments, likes, new followers and
 * system messages.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class NoticeReceiveSettingModel implements Marshal{

    /**
     * Fields are boxed, so a flag the payload never set stays null rather than false.
     */
    @FieldId(value = 1)
    public Boolean receiveComment;

    //点赞
    @FieldId(value = 2)
    public Boolean receiveLike;

    //新增关注
    @FieldId(value = 3)
    public Boolean receiveFollower;

    //系统消息
    @FieldId(value = 4)
    public Boolean receiveSys;


    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
        case 1:
            receiveComment = (Boolean) value;
            break;

        case 2:
            receiveLike = (Boolean) value;
            break;

        case 3:
            receiveFollower = (Boolean) value;
            break;

        case 4:
            receiveSys = (Boolean) value;
            break;
        }
    }

}
