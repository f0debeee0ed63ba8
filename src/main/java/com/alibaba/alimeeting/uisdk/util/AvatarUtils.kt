/*
 * Shows participant and user avatars. loadParticipantAvatar lets the host's uiController load the
 * image first and falls back to BitmapUtil when it declines or is absent; the other functions pass
 * a name and avatar URL to TaurusAvatarImageView for its normal or circular display.
 */
package com.alibaba.alimeeting.uisdk.util

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

fun loadParticipantAvatar(imageView: ImageView, participant: Participant, context: Context) {
    AliMeetingUIManager.uiController?.let {
        // loadImage returning false means the host did not handle the image, so the default loader
        // runs.
        if (!it.loadImage(imageView, participant.avatarUrl, participant.userId, participant.name)) {
            BitmapUtil.loadImage(participant.avatarUrl, imageView, context)
        }
    } ?: BitmapUtil.loadImage(participant.avatarUrl, imageView, context)
}

fun bindParticipantAvatar(avatarImageView: TaurusAvatarImageView, participant: Participant, context: Context) {
    avatarImageView.setAvatar(participant.name, participant.avatarUrl)
}

fun showCircleAvatar(avatarImageView: TaurusAvatarImageView, name: String?, avatarUrl: String?) {
    avatarImageView.setCircleAvatar(name, avatarUrl)
}

fun showParticipantCircleAvatar(avatarImageView: TaurusAvatarImageView, participant: Participant) {
    avatarImageView.setCircleAvatar(participant.name, participant.avatarUrl)
}

/**
 * 加载头像
 */
fun loadDingGovAvatar(
    avatarImageView: TaurusAvatarImageView,
    userName: String?,
    avatarUrl: String?
) {
    // Either a name or a URL is enough; only when both are empty is the call logged and skipped.
    if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(avatarUrl)) {
        MeetingLogger.logError("AvatarUtils", "loadDingGovAvatar param invalid")
        return
    }
    avatarImageView.setAvatar(userName, avatarUrl)
}
