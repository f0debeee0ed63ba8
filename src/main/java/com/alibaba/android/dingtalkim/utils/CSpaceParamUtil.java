package com.alibaba.android.dingtalkim.utils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileDownloadParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * The space module's parameters for a file that a chat message carries: the download of the
 * file and the source (conversation or message, and what is done with it) that its requests
 * hand on.
 */
public class CSpaceParamUtil {

    /** The download of the message's space file, shown with progress, for a preview. */
    public static SpaceFileDownloadParam buildDownloadParam(SpaceDo spaceDo, Message message) {
        return buildDownloadParam(spaceDo, message, EnumCSpaceSourceOperate.PREVIEW);
    }

    /** The download of the message's space file, shown with progress, for the given operation. */
    public static SpaceFileDownloadParam buildDownloadParam(SpaceDo spaceDo, Message message, EnumCSpaceSourceOperate operate) {
        SpaceFileDownloadParam param = new SpaceFileDownloadParam();
        param.setSpace(spaceDo);
        param.setShowProgress(true);
        param.setSourceParam(buildMessageSourceParam(message, operate));
        return param;
    }

    /** The source of a file opened from the conversation. */
    public static CSpaceSourceParam buildSourceParam(Conversation conversation, EnumCSpaceSourceOperate operate) {
        return new CSpaceSourceParam();
    }

    /** The source of a file opened from the message. */
    public static CSpaceSourceParam buildMessageSourceParam(Message message, EnumCSpaceSourceOperate operate) {
        return new CSpaceSourceParam();
    }
}
