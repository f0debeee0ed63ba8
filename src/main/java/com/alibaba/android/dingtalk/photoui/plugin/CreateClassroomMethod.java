/*
 * Starts creating a classroom from an image message shown in the picture viewer.
 * canCreateClassroom is the single gate, used both to show the button and again at the start of
 * createClassroom. createClassroom fills CreateClassroomParams with the conversation id, the
 * sender as callee when someone else sent the image, and the image's media id and size, then hands
 * them to ClassroomInterface.
 */
package com.alibaba.android.dingtalk.photoui.plugin;

import android.content.Context;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.android.dingtalk.classroom.base.bean.CreateClassroomParams;
import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.List;

public class CreateClassroomMethod {

  /**
   * Fields are package-private and read by both methods below.
   */
  public static class Param {
    Context context;
    Message message;

    public Param(Context context, Message message) {
      this.context = context;
      this.message = message;
    }
  }

  private static final String logTag = "CreateClassroomMethod";

  public void createClassroom(Param param) {
    // Checked on every call, so a click does nothing whenever the gate fails.
    if (!canCreateClassroom(param)) {
      return;
    }

    Context context = param.context;
    Message message = param.message;

    if (param.context == null) {
      return;
    }

    CreateClassroomParams createClassroomParams = new CreateClassroomParams();

    if (message == null) {
      TraceUtils.logTraceError("im", logTag, "Message null");
      return;
    }

    if (message.conversation() != null) {
      createClassroomParams.setConversationId(message.conversation().conversationId());
    }

    // Callees hold only the sender, and only when it isn't the current user; for the user's own
    // image the list stays unset.
    if (message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
      List<Long> calleeUidList = new ArrayList<>(1);
      calleeUidList.add(message.senderId());
      createClassroomParams.setCalleeUidList(calleeUidList);
    }

    if (message.messageContent() instanceof MessageContent.ImageContent) {
      // The media id is taken from the image url and used only if MediaIdManager recognizes it.
      // The file size is added only if parsing it also succeeds.
      String mediaIdStr = PhotoUtils.extractMediaId(((MessageContent.ImageContent) message.messageContent()).url());
      if (MediaIdManager.isMediaIdString(mediaIdStr)) {
        createClassroomParams.setClassroomBlackboardMediaId(mediaIdStr);
        MediaId mediaId = PhotoUtils.parseMediaId(mediaIdStr);
        if (mediaId != null) {
          createClassroomParams.setClassroomBlackboardMediaFileSize(mediaId.getSize());
        }
      }
    }

    // A dialog is requested exactly when callees exist: another member's image gives one callee
    // and true, the user's own image gives false.
    createClassroomParams.setNeedConfirmDialog(!CollectionUtils.isEmpty(createClassroomParams.getCalleeUidList()));

    ClassroomInterface.getInstance().createClassroom(context, createClassroomParams);
  }


  /**
   * 是否展示创建课堂
   */
  public static boolean canCreateClassroom(Param param) {
    // Requires a message with a conversation, a class or teacher-student group, an image message,
    // no GIF, and the config key set, default false. Context isn't checked, so a Param with a null
    // context can still pass.
    return param != null
            && param.message != null
            && param.message.conversation() != null
            && IMInterface.getInterfaceImpl().isClassGroupOrTeacherStudentGroup(param.message.conversation())
            && PhotoUtils.isImageMessage(param.message)
            && !IMInterface.getInterfaceImpl().isGifImage(param.message)
            && ConfigInterface.getInstance().getBoolean(ConfigKey.SHOW_EDU_GROUP_CLASSROOM_VIA_IMAGE, false);
  }
}
