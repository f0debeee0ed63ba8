/*
 * Displays one meeting participant as a tile: either their rendered video or an avatar
 * placeholder, plus overlays for name, microphone and talking state, weak network, the local "me"
 * tag, screen sharing and an end-menu slot. Callers bind a Participant with bindAllProperties,
 * which renders, or with bindAllPropertiesNotRender, which does not, and then push changes through
 * updateParticipantProperty. That method sends each changed property to a matching bind method.
 * Whether video or avatar shows is worked out from video-on, network quality, publisher and resume
 * state. Resume and pause also switch the remote stream and register or unregister the video
 * holder with ExistRenderViewCountManager. While no participant is present, a ring loading
 * animation shrinks the avatar, and removeLoadingView restores the size for the current mode.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkui.utils.AndUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.talking.TalkingManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingSessionHelper
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.render.AMSDKEglBase

/**
 * JvmOverloads generates the constructors needed for XML inflation, and init runs initViews, so
 * every lateinit view is assigned before any bind method can be called.
 */
class ParticipantShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    // 主屏渲染模式
    var mainMode = false

    // 主讲人模式：头像放大，且不显示说话中图标
    private var mainSpeakerMode: Boolean = false

    /**
     * Sets the avatar to 96dp with 24 text in main speaker mode, or to 48dp with 12 text
     * otherwise. The talking-icon rule reads the flag only on the next bindAudioState call. If the
     * loading ring is running, this replaces its 32dp avatar size.
     */
    fun setMainSpeakerMode(mainSpeakerMode: Boolean) {
        this.mainSpeakerMode = mainSpeakerMode
        if (mainSpeakerMode) {
            // 主讲人模式时头像变大
            videoOffAvatar.layoutParams.height = AndUtils.dp2px(context, 96f)
            videoOffAvatar.layoutParams.width = AndUtils.dp2px(context, 96f)
            // Assigning the same params object back makes the view request a new layout, which
            // changing its width and height fields alone does not do.
            videoOffAvatar.layoutParams = videoOffAvatar.layoutParams
            videoOffAvatar.setTextSize(24f)
        } else {
            videoOffAvatar.layoutParams.height = AndUtils.dp2px(context, 48f)
            videoOffAvatar.layoutParams.width = AndUtils.dp2px(context, 48f)
            videoOffAvatar.layoutParams = videoOffAvatar.layoutParams
            videoOffAvatar.setTextSize(12f)
        }
    }

    private lateinit var container: ViewGroup
    private lateinit var videoHolder: ParticipantVideoView
    private lateinit var videoOffPlaceholderContainer: View
    private lateinit var loadingView: CircleLoadingView
    private lateinit var videoOffAvatar: TaurusAvatarImageView
    private lateinit var imgAudioState: ImageView
    private lateinit var txtVideoOnParticipantName: TextView
    private lateinit var imgAudioStateTalking: View
    private lateinit var networkStateTip: TextView
    private lateinit var meTipTv: TextView
    private lateinit var menuToolbar: LinearLayout
    private lateinit var menuEndToolbar: LinearLayout
    private lateinit var sharingScreenTip: View
    private lateinit var imgVideo: View

    /**
     * Invoked only when updateParticipantProperty sees IS_HOST_CHANGE.
     */
    private var endMenuListener: ((Participant) -> Unit)? = null

    /**
     * Stored by both bindAllProperties variants and read by bindResumeState; while it is null, a
     * resumed participant gets only the visibility update.
     */
    var eglBase: AMSDKEglBase? = null
    /**
     * Read from videoHolder, so it reports the participant last bound to the holder.
     * bindAllPropertiesNotRender does not change it.
     */
    val participant: Participant?
        get() = videoHolder.participant

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the freshly inflated children.
        val container = LayoutInflater.from(context).inflate(
            R.layout.widget_meeting_secondary_staging, this, true
        )
        this.container = container.findViewById(R.id.container)
        this.videoHolder = container.findViewById(R.id.videoHolder)
        this.videoOffPlaceholderContainer = container.findViewById(R.id.videoOffPlaceholderContainer)
        this.sharingScreenTip = container.findViewById(R.id.sharing_screen_tip)
        this.loadingView = container.findViewById(R.id.loading_view)
        this.videoOffAvatar = container.findViewById(R.id.videoOffAvatar)
        this.imgAudioState = container.findViewById(R.id.imgAudioState)
        this.txtVideoOnParticipantName = container.findViewById(R.id.txtVideoOnParticipantName)
        this.imgAudioStateTalking = container.findViewById(R.id.imgAudioStateTalking)
        this.networkStateTip = container.findViewById(R.id.networkWeakTip)
        this.meTipTv = container.findViewById(R.id.me_tip_tv)
        this.menuToolbar = container.findViewById(R.id.menu_toolbar)
        this.menuEndToolbar = container.findViewById(R.id.menu_toolbar_end)
        this.imgVideo = container.findViewById(R.id.imgVideo)
    }


    /**
     * The loading view is removed first, so the avatar is back to its mode's size before the
     * placeholder is bound.
     */
    fun bindAllProperties(participant: Participant, eglBase: AMSDKEglBase) {
        // Storing eglBase first lets later resume handling reuse it; the ring is removed before
        // binding so the placeholder gets the mode's avatar size.
        this.eglBase = eglBase
        removeLoadingView()
        bindVideoHolder(participant, eglBase)
        bindExtraInfo(participant)
    }

    /**
     * Leaves the holder's current binding in place and lets bindResumeState resume or pause it
     * instead of binding a new render.
     */
    fun bindAllPropertiesNotRender(participant: Participant, eglBase: AMSDKEglBase) {
        this.eglBase = eglBase
        removeLoadingView()
        bindExtraInfo(participant)
        bindResumeState(participant)
    }

    fun isParticipantChanged(newParticipant: Participant?) =
        videoHolder.isParticipantChanged(newParticipant)

    /**
     * The previous participant is released before binding so the holder keeps only one binding,
     * and it is then registered with the count manager.
     */
    private fun bindVideoHolder(participant: Participant, eglBase: AMSDKEglBase) {
        videoHolder.releaseBoundParticipant()
        videoHolder.bindParticipant(participant, eglBase)
        ExistRenderViewCountManager.addParticipantView(videoHolder)

    }

    private fun notifyHostChange(participant: Participant) {
        endMenuListener?.invoke(participant)
    }

    fun bindExtraInfo(participant: Participant) {
        bindAudioState(participant)
        bindUserInfo(participant)
        bindNetworkState(participant)
        bindVideoState(participant)
    }

    /**
     * 更新 Participant 属性
     */
    fun updateParticipantProperty(
        propertyChange: Participant.PropertyChange,
        eglBase: AMSDKEglBase
    ) {
        val newParticipant = propertyChange.newParticipant
        // While the ring runs, one full rebind replaces per-property handling.
        // bindAllPropertiesNotRender already removes the ring, so the next call repeats the stop
        // and the size reset.
        if (loadingView.ismIsRunning()) {
            // 执行 loadingView 时更新属性
            bindAllPropertiesNotRender(newParticipant, eglBase)
            removeLoadingView()
        } else {
            // IS_AUDIO_ON and IS_TALKING both go to bindAudioState because it reads both flags;
            // IS_RESUME and IS_STREAM_READY both go to bindResumeState.
            for (property in propertyChange.changedProperties) {
                // 处理属性变化
                when (property) {
                    Participant.ChangeableProperty.IS_AUDIO_ON -> {
                        bindAudioState(newParticipant)
                    }

                    Participant.ChangeableProperty.IS_VIDEO_ON -> {
                        bindVideoState(newParticipant)
                    }

                    Participant.ChangeableProperty.USER_INFO -> {
                        bindUserInfo(newParticipant)
                    }

                    Participant.ChangeableProperty.NETWORK_STATE -> {
                        bindNetworkState(newParticipant)
                    }

                    Participant.ChangeableProperty.IS_TALKING -> {
                        bindAudioState(newParticipant)
                    }

                    Participant.ChangeableProperty.IS_RESUME -> {
                        bindResumeState(newParticipant)
                    }

                    Participant.ChangeableProperty.IS_STREAM_READY -> {
                        bindResumeState(newParticipant)
                    }

                    Participant.ChangeableProperty.IS_ONLINE -> {
                        // Rebinds the holder with the eglBase passed in here; the stored eglBase
                        // field is not updated on this path.
                        bindVideoHolder(newParticipant, eglBase)
                    }
                    Participant.ChangeableProperty.IS_HOST_CHANGE -> {
                        notifyHostChange(newParticipant)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * While loading, the avatar shrinks to 32dp with 8 text inside a ring that grows from a 16dp
     * to a 32dp radius. removeLoadingView restores the current mode's avatar size and text size.
     */
    private fun showLoadingView() {
        // The ring grows from a 16dp to a 32dp radius, a 32dp to 64dp span, around an avatar
        // shrunk to 32dp, so it stays visible outside the avatar.
        MeetingLogger.logInfo("showLoadingView-- ", "showLoadingView  ")
        loadingView.visibility = View.VISIBLE
        val params = videoOffAvatar.layoutParams
        loadingView.setInitialRadius(
            AndTools.dp2px(DinggovAppContext.getApplication(), 16.0f)
        )
        loadingView.setMaxRadius(
            AndTools.dp2px(DinggovAppContext.getApplication(), 32.0f)
        )
        params.height = AndUtils.dp2px(context, 32f)
        params.width = AndUtils.dp2px(context, 32f)
        videoOffAvatar.setTextSize(8f)
        videoOffAvatar.layoutParams = params
        loadingView.setDuration(4000L)
        loadingView.setStyle(Paint.Style.STROKE)
        loadingView.setSpeed(1000)
        loadingView.setColor(resources.getColor(R.color.taurusColorGreen))
        loadingView.setInterpolator(AccelerateInterpolator(1.2f))
        loadingView.start()

    }

    private fun removeLoadingView() {
        MeetingLogger.logInfo("ParticipantShowView", "removeLoadingView")
        loadingView.stop()
        loadingView.visibility = View.GONE
        val params = videoOffAvatar.layoutParams
        // For example, with mainSpeakerMode true the avatar returns to 96dp with 24 text, and
        // otherwise to 48dp with 12 text, matching setMainSpeakerMode.
        val avatarSize = if (mainSpeakerMode) 96f else 48f
        params.height = AndUtils.dp2px(context, avatarSize)
        params.width = AndUtils.dp2px(context, avatarSize)
        videoOffAvatar.setTextSize(if (mainSpeakerMode) 24f else 12f)
        videoOffAvatar.layoutParams = params
    }

    fun bindVideoState(participant: Participant) {
        bindVideoVisibility(participant)
    }

    /**
     * A resumed participant is registered, their render is resumed, and a remote participant whose
     * video is off is asked to enable it. Otherwise the render pauses, a remote participant's
     * video is disabled and the holder is unregistered. The publisher's own video is never toggled
     * here, and enableVideo failures are only logged.
     */
    private fun bindResumeState(participant: Participant) {
        bindVideoVisibility(participant)
        if (participant.isResumed()) {
            eglBase?.let {
                ExistRenderViewCountManager.addParticipantView(videoHolder)
                videoHolder.resume(participant, it)
                MeetingLogger.logDebug(
                    "ParticipantShowView",
                    participant.name + " resume compare " + participant.isVideoOn + "  enableVideo true"
                )
                if (!participant.isPublisher && !participant.isVideoOn) {
                    participant.enableVideo(true, object : AMSDKActionCallBack {
                        override fun onSuccess() {
                        }

                        override fun onFailed(errCode: String, errorMsg: String?) {
                            MeetingLogger.logError(
                                "ParticipantShowView",
                                "enableVideo onFailed = $errCode,$errorMsg"
                            )
                        }

                    })
                }
            }
        } else {
            videoHolder.pause()
            MeetingLogger.logDebug(
                "ParticipantShowView",
                participant.name + " pause compare " + participant.isVideoOn + "  enableVideo false"
            )
            if (!participant.isPublisher && participant.isVideoOn) {
                participant.enableVideo(false, object : AMSDKActionCallBack {
                    override fun onSuccess() {
                    }

                    override fun onFailed(errCode: String, errorMsg: String?) {
                        MeetingLogger.logError(
                            "ParticipantShowView",
                            "enableVideo onFailed = $errCode,$errorMsg"
                        )
                    }

                })
            }
            ExistRenderViewCountManager.removeParticipantView(videoHolder)
        }

    }

    fun bindNetworkState(participant: Participant) {
        // A network counts as weak if the SDK reports WEAK or the helper judges it poor. For the
        // publisher the tip stays hidden, its text becomes empty and a toast appears on every such
        // call; for others the tip shows the remote-weak text.
        if (participant.networkStatus == AMSDKNetworkStatus.WEAK || MeetingSessionHelper.isNetworkPoor(participant)) {
            // The if-expression sets visibility as a side effect and yields the text to assign.
            networkStateTip.text = if (participant.isPublisher) {
                networkStateTip.visibility = View.GONE
                showCenterToast(
                    DinggovAppContext.getApplication().getString(R.string.avmeeting_your_network_weak)
                )
                ""
            } else {
                networkStateTip.visibility = View.VISIBLE
                container.context.getString(R.string.avmeeting_other_network_weak)
            }
        } else {
            networkStateTip.visibility = View.GONE
        }
        // On a poor network a remote participant's video is replaced by the avatar, while the
        // publisher's own video stays visible. A participant who is not resumed also gets the avatar.
        if (participant.isVideoOn) {
            if ((MeetingSessionHelper.isNetworkPoor(participant) && !participant.isPublisher) || !participant.isResumed()) {
                showAvatarPlaceholder(participant)
            } else {
                videoHolder.visibility = View.VISIBLE
                videoOffPlaceholderContainer.visibility = View.INVISIBLE
            }
        } else {
            showAvatarPlaceholder(participant)
        }
    }

    private fun bindVideoVisibility(participant: Participant) {
        // Example: a remote participant with video on, a poor network and resumed gets the avatar,
        // while the publisher in the same state keeps video. Any participant who is not resumed
        // gets the avatar.
        if (participant.isVideoOn && (!MeetingSessionHelper.isNetworkPoor(
                participant
            ) || participant.isPublisher) && participant.isResumed()
        ) {
            videoHolder.visibility = View.VISIBLE
            videoOffPlaceholderContainer.visibility = View.INVISIBLE
        } else {
            showAvatarPlaceholder(participant)
        }

        // 视频关闭时显示视频关闭图标
        if (!participant.isVideoOn) {
            imgVideo.visibility = View.VISIBLE
        } else {
            imgVideo.visibility = View.GONE
        }
    }

    private fun showAvatarPlaceholder(participant: Participant) {
        videoHolder.visibility = View.INVISIBLE
        videoOffPlaceholderContainer.visibility = View.VISIBLE
        // Screen-share clients show a fixed screen-share icon instead of a name-based circle
        // avatar.
        if (participant.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
            videoOffAvatar.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_meeting_screen_share)
            )
        } else {
            videoOffAvatar.setCircleAvatar(participant.name, participant.avatarUrl)
        }
    }

    //无与会人员
    fun showDefaultAvatarNoParticipant(name: String?, avatarUrl: String?) {
        // Hides every status overlay, because there is no participant whose microphone or network
        // state could be shown.
        videoHolder.visibility = View.INVISIBLE
        meTipTv.visibility = View.INVISIBLE
        networkStateTip.visibility = View.INVISIBLE
        //不判断麦克风状态，都暂时显示不出来
        imgAudioStateTalking.visibility = View.INVISIBLE
        imgAudioState.visibility = View.INVISIBLE
        sharingScreenTip.visibility = View.INVISIBLE
        videoOffPlaceholderContainer.visibility = View.VISIBLE
        txtVideoOnParticipantName.text = name
        videoOffAvatar.setCircleAvatar(name, avatarUrl)
        // The check keeps repeated calls from restarting the animation and reapplying the loading
        // size.
        if (loadingView.ismIsRunning()) return
        showLoadingView()
    }

    fun bindUserInfo(participant: Participant) {
        // The "me" tag marks only the local publisher.
        meTipTv.visibility = if (participant.isPublisher) View.VISIBLE else View.GONE
        txtVideoOnParticipantName.text = participant.getDisplayName(container.context)
        sharingScreenTip.visibility =
            if (participant.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) View.VISIBLE else View.GONE
        // Video visibility is recomputed here, so a user-info change also refreshes the video or
        // avatar choice and the video-off icon.
        bindVideoVisibility(participant)
    }


    /**
     * Unbinds and unregisters the holder, then stops the ring animation.
     */
    fun release() {
        releaseBoundParticipant()
        loadingView.stop()
    }

    fun releaseBoundParticipant() {
        videoHolder.releaseBoundParticipant()
        ExistRenderViewCountManager.removeParticipantView(videoHolder)
    }

    fun bindAudioState(participant: Participant) {
        // The talking icon needs the SDK's audio-on and talking flags, TalkingManager's
        // confirmation for this uuid, and main speaker mode off. For example, audio on and talking
        // in main speaker mode gives INVISIBLE.
        if (participant.isAudioOn && participant.isTalking) {
            imgAudioStateTalking.visibility =
                if (TalkingManager.isTalking(
                        participant.uuid
                    ) && !mainSpeakerMode
                ) View.VISIBLE else View.INVISIBLE
        } else {
            imgAudioStateTalking.visibility = View.INVISIBLE
        }
        // The muted-microphone icon shows exactly when audio is off, independent of talking state.
        imgAudioState.visibility = if (participant.isAudioOn) View.GONE else View.VISIBLE
    }


    fun setMainMode() {

    }

    /**
     * Existing views are removed first, so the end slot holds at most one menu view.
     */
    fun addEndMenuView(menu: View) {
        menuEndToolbar.visibility = View.VISIBLE
        menuEndToolbar.removeAllViews()
        menuEndToolbar.addView(menu)
    }

    fun addEndMenuView(menu: View, width: Int, height: Int) {
        menuEndToolbar.visibility = View.VISIBLE
        menuEndToolbar.removeAllViews()
        // This overload passes an explicit width and height for the menu's layout params.
        menuEndToolbar.addView(menu, width, height)
    }

    /**
     * Passing null, the default, clears the listener so host changes are ignored.
     */
    fun setEndMenuListener(onEndMenuListener: ((Participant) -> Unit)? = null) {
        endMenuListener = onEndMenuListener
    }

    /**
     * Hides the end slot and drops its menu view, which the addEndMenuView overloads make visible
     * again.
     */
    fun removeEndMenuView() {
        menuEndToolbar.visibility = View.GONE
        menuEndToolbar.removeAllViews()
    }

}
