/*
 * Collects the options for joining a meeting in a mutable Builder and freezes them into an
 * AliMeetingJoinConfig when build() is called. The private constructor reads each value once
 * through the Builder's ...2 getters, so later Builder changes never reach a config already built,
 * while the config's var properties can still be reassigned afterwards. Builder has two setter
 * styles writing the same private fields: set... methods return Unit, and with... methods return
 * the Builder for chaining. User id, meeting code, meeting id and meeting name are required, and a
 * null meeting config map is replaced by a freshly constructed MeetingConfigMap.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.MeetingConfigMap
import java.io.Serializable

/**
 * 加入会议配置
 *
 */
class AliMeetingJoinConfig private constructor(
    builder: AliMeetingJoinConfig.Builder
) : Serializable {

    //用户侧用的userID
    val userId = builder.getUserId2()!!

    //会议号
    val meetingCode = builder.getMeetingCode2()!!

    //会议id
    val meetingId = builder.getMeetingId2()!!

    //会议名称
    var meetingName: String = builder.getMeetingName2()!!
    /**
     * Optional; it has no Builder default, so it stays null unless withBizScene or setBizScene2
     * supplied a value.
     */
    var bizScene: String? = builder.getBizScene2()

    //会议类型 video,audio
    val meetingType = builder.getMeetingType2()

    //会议配置
    val meetingConfigMap = builder.getMeetingConfigMap2() ?: MeetingConfigMap()

    //会议主持人信息
    val meetingHostInfo = builder.getMeetingHostInfo2()

    //会议创建者信息
    val meetingCreatorInfo = builder.getMeetingCreatorInfo2()

    //入会时默认打开摄像头
    var openCameraDefault: Boolean = builder.getOpenCameraDefault2()

    //入会时默认打开扬声器
    var openSpeakerDefault: Boolean = builder.getOpenSpeakerDefault2()

    //入会时展开会议与会者列表
    var openMemberList: Int = builder.getOpenMemberList2()

    /**
     * Holds the same list reference the Builder was given, with no copy made, so later changes the
     * caller makes to a mutable list show through here.
     */
    var plugins: List<CreateMeetingResp.MeetingAppItem>? = builder.getPlugins2()

    //会议所创建的会话id
    var conversationId: String? = builder.getConversationId2()

    //入会默认关闭麦克风
    var muteAudioDefault: Boolean = builder.getMuteAudioDefault2()

    //会议安全传输
    val securityTransport = builder.getSecurityTransport2()


    // 使用外部提供的用户信息
    val useProvidedUserInfo = builder.getUseProvidedUserInfo2()

    // 会议详情设置
    var meetingDetailConfig = builder.getMeetingDetailConfig2()

    // 仅主持人可以静音
    val onlyMasterCanMuteAudio = builder.getOnlyMasterCanMuteAudio2()

    // 仅主持人可以挂断
    val onlyMasterCanHangUp = builder.getOnlyMasterCanHangUp2()

    // 是否在会议结束后展示结束页面
    val showMeetingFinishPage = builder.getShowMeetingFinishPage2()

    // 是否开启全屏单屏事件处理
    val enableFullScreenHanlde = builder.getEnableFullScreenHanlde2()

    // 是否开启小窗单屏事件处理
    val enableSmallScreenHanlde = builder.getEnableSmallScreenHanlde2()

    // 是否开启会前 默认true
    var preJoin = builder.getPreJoin2()

    /**
     * Mutable holder whose fields start at the defaults below; if userId, meetingCode, meetingId
     * or meetingName is still null when build() runs, the !! reads in the config constructor throw
     * a NullPointerException.
     */
    class Builder {
        private var userId: String? = null
        private var meetingCode: String? = null
        private var meetingId: String? = null
        private var meetingName: String? = null
        private var bizScene: String? = null
        // Defaults to "video"; withMeetingType(null) leaves the current value in place, while
        // setMeetingType always overwrites it.
        private var meetingType = "video"
        // May stay null here, because the config substitutes a new MeetingConfigMap() when it
        // reads null.
        private var meetingConfigMap: MeetingConfigMap? = null
        private var plugins: List<CreateMeetingResp.MeetingAppItem>? = null
        private var meetingHostInfo: CreateMeetingResp.Host? = null
        private var meetingCreatorInfo: CreateMeetingResp.Creator? = null
        // Camera and speaker both default to on when the caller never sets them.
        private var openCameraDefault: Boolean = true
        private var openSpeakerDefault: Boolean = true
        // Passed through unchanged as an Int; no range check is applied anywhere in the builder.
        private var openMemberList: Int = 0
        // Optional and nullable; withConversationId(null) clears a value set earlier.
        private var conversationId: String? = null

        // 入会时关闭麦克风
        private var muteAudioDefault: Boolean = false

        //会议安全传输
        private var securityTransport = true

        // 使用外部提供的用户信息
        private var useProvidedUserInfo = false

        // 会议详情设置
        private var meetingDetailConfig: AliMeetingDetailConfig? = null

        // 仅主持人可以静音
        private var onlyMasterCanMuteAudio: Boolean = false

        // 仅主持人可以挂断
        private var onlyMasterCanHangUp: Boolean = false

        // 是否在会议结束后展示结束页面
        private var showMeetingFinishPage: Boolean = false

        // 开启全屏单屏事件处理
        private var enableFullScreenHanlde: Boolean = true
        // 开启小窗单屏事件处理
        private var enableSmallScreenHanlde: Boolean = true
        // 会前 默认true
        private var preJoin: Boolean = true

        // The ...2 getters are what the AliMeetingJoinConfig constructor reads; each one returns
        // the current field as is, with no validation or defaulting.
        fun getUserId2() = userId

        // Accepts null, unlike withUserId; leaving null here makes build() throw.
        fun setUserId(userId: String?) {
            this.userId = userId
        }

        fun getMeetingCode2() = meetingCode

        fun setMeetingCode(meetingCode: String?) {
            this.meetingCode = meetingCode
        }

        fun getMeetingId2() = meetingId

        fun setMeetingId(meetingId: String?) {
            this.meetingId = meetingId
        }


        fun getMeetingName2(): String? {
            return meetingName
        }

        // Nullable variant of withMeetingName; a null left here makes build() throw.
        fun setMeetingName2(meetingName: String?) {
            this.meetingName = meetingName
        }

        // Writes the same field as withUseProvidedUserInfo, which defaults to false.
        fun setUseProvidedUserInfo(use: Boolean) {
            useProvidedUserInfo = use
        }

        fun getBizScene2(): String? {
            return bizScene
        }

        fun setBizScene2(bizScene: String?) {
            this.bizScene = bizScene
        }

        fun setOnlyMasterCanMuteAudio(onlyMasterCanMuteAudio: Boolean) {
            this.onlyMasterCanMuteAudio = onlyMasterCanMuteAudio
        }

        fun getMeetingType2(): String {
            return this.meetingType
        }

        // Overwrites unconditionally, including over the "video" default.
        fun setMeetingType(meetingType: String) {
            this.meetingType = meetingType
        }

        fun setOnlyMasterCanHangUp(onlyMasterCanHangUp: Boolean) {
            this.onlyMasterCanHangUp = onlyMasterCanHangUp
        }

        fun getMeetingConfigMap2(): MeetingConfigMap? {
            return meetingConfigMap
        }

        fun setConversationId2(conversationId: String?) {
            this.conversationId = conversationId
        }

        fun setShowMeetingFinishPage(showMeetingFinishPage: Boolean) {
            this.showMeetingFinishPage = showMeetingFinishPage
        }

        fun getPlugins2(): List<CreateMeetingResp.MeetingAppItem>? {
            return plugins
        }

        // Non-null, chainable counterpart of setUserId.
        fun withUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setOpenSpeakerDefault2(openSpeakerDefault: Boolean) {
            this.openSpeakerDefault = openSpeakerDefault
        }

        fun getMeetingHostInfo2(): CreateMeetingResp.Host? {
            return meetingHostInfo
        }

        fun withMeetingCode(meetingCode: String): Builder {
            this.meetingCode = meetingCode
            return this
        }

        fun setEnableFullScreenHanlde(enableFullScreenHanlde: Boolean) {
            this.enableFullScreenHanlde = enableFullScreenHanlde
        }

        fun getMeetingCreatorInfo2(): CreateMeetingResp.Creator? {
            return meetingCreatorInfo
        }

        fun withMeetingId(meetingId: String): Builder {
            this.meetingId = meetingId
            return this
        }

        fun setEnableSmallScreenHanlde(enableSmallScreenHanlde: Boolean) {
            this.enableSmallScreenHanlde = enableSmallScreenHanlde
        }

        fun getOpenCameraDefault2(): Boolean {
            return openCameraDefault
        }

        // A null argument is ignored, so withMeetingType("audio").withMeetingType(null) still
        // leaves "audio".
        fun withMeetingType(meetingType: String?): Builder {
            meetingType?.let { this.meetingType = it }
            return this
        }

        // Writes preJoin, the same field as withPreJoin, even though the parameter is named
        // preLoad.
        fun setPreJoin2(preLoad: Boolean) {
            this.preJoin = preLoad
        }

        // Accepts null, which clears any scene set earlier.
        fun withBizScene(bizScene: String?): Builder {
            this.bizScene = bizScene
            return this
        }

        fun withOpenCameraDefault(openCameraDefault: Boolean): Builder {
            this.openCameraDefault = openCameraDefault
            return this
        }

        fun getOpenMemberList2(): Int {
            return openMemberList
        }

        // Non-null, chainable counterpart of setMeetingName2.
        fun withMeetingName(meetingName: String): Builder {
            this.meetingName = meetingName
            return this
        }

        fun withEnableFullScreenHanlde(enableFullScreenHanlde: Boolean): Builder {
            this.enableFullScreenHanlde = enableFullScreenHanlde
            return this
        }

        fun getConversationId2(): String? {
            return conversationId
        }

        // Accepts null, which clears any conversation id set earlier.
        fun withConversationId(conversationId: String?): Builder {
            this.conversationId = conversationId
            return this
        }

        fun withEnableSmallScreenHanlde(enableSmallScreenHanlde: Boolean): Builder {
            this.enableSmallScreenHanlde = enableSmallScreenHanlde
            return this
        }

        fun getMuteAudioDefault2(): Boolean {
            return muteAudioDefault
        }

        fun withMuteAudioDefault(muteAudioDefault: Boolean): Builder {
            this.muteAudioDefault = muteAudioDefault
            return this
        }

        fun getSecurityTransport2(): Boolean {
            return securityTransport
        }

        fun withOnlyMasterCanMuteAudio(onlyMasterCanMuteAudio: Boolean): Builder {
            this.onlyMasterCanMuteAudio = onlyMasterCanMuteAudio
            return this
        }

        fun getUseProvidedUserInfo2(): Boolean {
            return useProvidedUserInfo
        }

        fun withOnlyMasterCanHangUp(onlyMasterCanHangUp: Boolean): Builder {
            this.onlyMasterCanHangUp = onlyMasterCanHangUp
            return this
        }

        fun getMeetingDetailConfig2(): AliMeetingDetailConfig? {
            return meetingDetailConfig
        }

        // Security transport defaults to true, so this call only matters when passing false.
        fun withSecurityTransport(securityTransport: Boolean): Builder {
            this.securityTransport = securityTransport
            return this
        }

        fun getOnlyMasterCanMuteAudio2(): Boolean {
            return onlyMasterCanMuteAudio
        }

        fun withUseProvidedUserInfo(useProvidedUserInfo: Boolean): Builder {
            this.useProvidedUserInfo = useProvidedUserInfo
            return this
        }

        fun getOnlyMasterCanHangUp2(): Boolean {
            return onlyMasterCanHangUp
        }

        fun withShowMeetingFinishPage(showMeetingFinishPage: Boolean): Builder {
            this.showMeetingFinishPage = showMeetingFinishPage
            return this
        }

        fun getShowMeetingFinishPage2(): Boolean {
            return showMeetingFinishPage
        }

        fun withOpenSpeakerDefault(openSpeakerDefault: Boolean): Builder {
            this.openSpeakerDefault = openSpeakerDefault
            return this
        }

        fun getOpenSpeakerDefault2(): Boolean {
            return openSpeakerDefault
        }

        fun withPreJoin(preJoin: Boolean): Builder {
            this.preJoin = preJoin
            return this
        }

        // Expression-bodied getters that play the same role as the ...2 getters above.
        fun getEnableFullScreenHanlde2() = enableFullScreenHanlde

        fun getEnableSmallScreenHanlde2() = enableSmallScreenHanlde

        fun getPreJoin2()= preJoin

        /**
         * 会议配置
         */
        fun setMeetingConfigMap(meetingConfigMap: MeetingConfigMap?) {
            // A null map is allowed here because the config falls back to a new
            // MeetingConfigMap().
            this.meetingConfigMap = meetingConfigMap
        }

        fun withMeetingConfigMap(meetingConfigMap: MeetingConfigMap?): Builder {
            this.meetingConfigMap = meetingConfigMap
            return this
        }

        fun setPlugins2(plugins: List<CreateMeetingResp.MeetingAppItem>?) {
            this.plugins = plugins
        }

        // Stores the reference as given; null is allowed and reaches the config as null.
        fun withPlugins(plugins: List<CreateMeetingResp.MeetingAppItem>?): Builder {
            this.plugins = plugins
            return this
        }

        /**
         * 会议主持人信息
         */
        fun setMeetingHostInfo(meetingHostInfo: CreateMeetingResp.Host?) {
            this.meetingHostInfo = meetingHostInfo
        }

        // Nullable host info is passed straight to the config's meetingHostInfo.
        fun withMeetingHostInfo(meetingHostInfo: CreateMeetingResp.Host?): Builder {
            this.meetingHostInfo = meetingHostInfo
            return this
        }

        fun setMeetingCreatorInfo(meetingCreatorInfo: CreateMeetingResp.Creator?) {
            this.meetingCreatorInfo = meetingCreatorInfo
        }

        // Nullable creator info is passed straight to the config's meetingCreatorInfo.
        fun withMeetingCreatorInfo(meetingCreatorInfo: CreateMeetingResp.Creator?): Builder {
            this.meetingCreatorInfo = meetingCreatorInfo
            return this
        }

        fun setOpenCameraDefault2(openCamera: Boolean) {
            this.openCameraDefault = openCamera
        }

        fun setOpenMemberList2(openMemberList: Int) {
            this.openMemberList = openMemberList
        }

        // Chainable counterpart of setOpenMemberList2; the default is 0.
        fun withOpenMemberList(openMemberList: Int): Builder {
            this.openMemberList = openMemberList
            return this
        }

        fun setMuteAudioDefault2(muteAudioDefault: Boolean) {
            this.muteAudioDefault = muteAudioDefault
        }

        // Non-chainable counterpart of withSecurityTransport; both write the same field.
        fun setSecurityTransport(transport: Boolean) {
            this.securityTransport = transport
        }

        // Accepts null, which clears the detail config; withMeetingDetailConfig only takes a
        // non-null value.
        fun setMeetingDetailConfig2(detailConfig: AliMeetingDetailConfig?) {
            this.meetingDetailConfig = detailConfig
        }

        // Supplying a detail config here lets join proceed even when no data source is installed.
        fun withMeetingDetailConfig(config: AliMeetingDetailConfig) :Builder {
            this.meetingDetailConfig = config
            return this
        }

        // Only replaces meetingDetailConfig; the builder's own meetingCode and userId fields stay
        // untouched, so they must still be set separately before build().
        fun withMeetingDetail(
            meetingAppId: String,
            meetingToken: String,
            meetingDomain: String,
            meetingCode: String,
            meetingUUID: String,
            memberUUID: String,
            userId: String? = null
        ): Builder {
            // The optional userId argument is stored as appUserId, and a null value stays null.
            this.meetingDetailConfig = AliMeetingDetailConfig(
                meetingAppId = meetingAppId,
                meetingToken = meetingToken,
                meetingDomain = meetingDomain,
                meetingCode = meetingCode,
                meetingUUID = meetingUUID,
                memberUUID = memberUUID,
                appUserId = userId
            )
            return this
        }

        // Each call builds a new config from the current field values, so one Builder can produce
        // several configs.
        fun build() = AliMeetingJoinConfig(this)
    }
}
