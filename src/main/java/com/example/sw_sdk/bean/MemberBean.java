/*
 * Holds one meeting participant's state and manages up to five video views that are bound to the
 * RTC engine for that participant. setUserInfo copies a MeetingUserInfo snapshot into the bean and
 * stamps updateTime, and several state setters stamp it too, so the static sort can use recency to
 * break ties. Each add…SurfaceViewToVideoCanvas method creates its MTextureView on first use,
 * binds it through createVideoCanvas and sets a per-view flag, so repeat calls do nothing until
 * the matching remove call clears the flag. For devices that TerminalUtil.devIsPhysicalTerminal
 * accepts, views bind to rtcid; otherwise they bind to the id from getSubscribeStreamUid.
 */
package com.example.sw_sdk.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.example.sw_sdk.util.TerminalUtil;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.VideoCanvas;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serializable participant record; equals and hashCode depend only on uid, so a refreshed bean
 * with the same uid replaces or matches the old one in sets and maps.
 */
public class MemberBean implements Serializable {

    private static final String TAG = "MemberBean123456";
    /**
     * Participant id; comparing it with Constant.USER_ID decides whether video calls go to the
     * local or the remote setup path.
     */
    private int uid = 0;
    /**
     * RtcEngineEventHandler.RemoteAudioStats数据流状态统计信息
     */
    private IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats;
    /**
     * RtcEngineEventHandler.RemoteVideoStats数据流状态统计信息
     */
    private IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats;

    private IRtcEngineEventHandler.LocalAudioStats localAudioStats;
    private IRtcEngineEventHandler.LocalVideoStats localVideoStats;
    /**
     * Used by sort only when Constant.SORT_WEIGHT is set, where the higher weight comes first.
     */
    private int weight = 0;
    /**
     * Copied into every VideoCanvas that createVideoCanvas builds, so a change affects only views
     * bound afterwards; views already added are skipped until they are removed and added again.
     */
    private int renderMode = 1;

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Overwrites the bean from a server snapshot and returns this for chaining; name and avatar
     * are replaced only when the snapshot value is non-empty, so a blank value keeps the previous
     * one.
     */
    public MemberBean setUserInfo(MeetingUserInfo userInfo) {
        uid = userInfo.getUserId();
        audioState = userInfo.isAudio();
        videoState = userInfo.isVideo();
        isCapture = userInfo.isCapture();
        isRaiseHand = userInfo.isRaiseHand();
        // Unbinding runs before devType and rtcid are copied below, so removeVideoCanvas picks its
        // id from the devType and rtcid this bean held before the update.
        if (!videoState){
            removeVideoCanvas(uid == Constant.USER_ID);
        }

        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            try {
                // For device type 5 with a base URL set, the part after "/ucsys/" is appended to
                // the base; for example, avatar "x/ucsys/img/a.png" with base "B" gives
                // "Bimg/a.png". If the marker is missing, split[1] throws, and the catch falls
                // back to the raw avatar.
                if (SWSdk.getInstance().getBaseHttpUrl() != null && userInfo.getDevType() == 5) {
                    String[] split = userInfo.getAvatar().split("/ucsys/");
                    avatar = SWSdk.getInstance().getBaseHttpUrl() + split[1];
                } else {
                    avatar = userInfo.getAvatar();
                }
            } catch (Exception e) {
                e.printStackTrace();
                avatar = userInfo.getAvatar();
            }
        }
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            name = userInfo.getUserName();
        }
        devType = userInfo.getDevType();
        terminal_status = userInfo.getTerminal_status();
        // Refreshed on every snapshot; sort uses it to order members that share the same audio and
        // video state.
        updateTime = System.currentTimeMillis();
        isAI = userInfo.isAI();
        isOpenAI = userInfo.isOpenAI();
        aiFromId = userInfo.getAiFromId();
        shareUserId = userInfo.getShareUserId();
        index = userInfo.getIndex();
        dev_no = userInfo.getDev_no();
        box_number = userInfo.getBox_number();
        rtcid = userInfo.getRtcid();
        weight = userInfo.getWeight();
        return this;
    }


    private String avatar;
    private String dev_no;
    private String box_number;
    private int audioVolume;

    /**
     * Members with this flag set sort ahead of those without it; setRole also refreshes
     * updateTime.
     */
    private boolean role;

    private boolean isVideoDouble;

    public String getDev_no() {
        return dev_no;
    }

    public void setDev_no(String dev_no) {
        this.dev_no = dev_no;
    }

    public String getBox_number() {
        return box_number;
    }

    public void setBox_number(String box_number) {
        this.box_number = box_number;
    }

    /**
     * When true and Constant.shareScreenAndOpenVideo is set, video is subscribed under
     * Constant.SHARE_SCREEN_USER_SUBID instead of uid.
     */
    private boolean isCapture;
    private boolean isRaiseHand;
    private long updateTime;
    private boolean checkLive;
    private boolean muteVideoStream;
    private boolean isCoHost;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Passed to TerminalUtil.isSpeaker1 by sort to move a member to the front.
     */
    private int index;

    public boolean isSecondViewAdded() {
        return isSecondViewAdded;
    }

    private int devType;

    private boolean isTempView;

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public IRtcEngineEventHandler.RemoteAudioStats getRemoteAudioStats() {
        return remoteAudioStats;
    }

    public void setRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        this.remoteAudioStats = remoteAudioStats;
    }

    public IRtcEngineEventHandler.RemoteVideoStats getRemoteVideoStats() {
        return remoteVideoStats;
    }

    public void setRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        this.remoteVideoStats = remoteVideoStats;
    }

    public IRtcEngineEventHandler.LocalAudioStats getLocalAudioStats() {
        return localAudioStats;
    }

    public void setLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats localAudioStats) {
        this.localAudioStats = localAudioStats;
    }

    public IRtcEngineEventHandler.LocalVideoStats getLocalVideoStats() {
        return localVideoStats;
    }

    public void setLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        this.localVideoStats = localVideoStats;
    }

    /**
     * Chooses the id for unbinding all five views: rtcid for physical terminals, but only when it
     * is above zero, so a physical terminal with rtcid 0 is left untouched; uid for every other
     * device. isLocal is unboxed, so it must not be null.
     */
    public void removeVideoCanvas(Boolean isLocal) {
        if (TerminalUtil.devIsPhysicalTerminal(devType)) {
            if (rtcid > 0) {
                removeVideoCanvas(isLocal, rtcid);
            }
        } else {
            removeVideoCanvas(isLocal, uid);
        }
    }

    /**
     * Each remove helper acts only if its view was ever created, so calling this on a member with
     * no views does nothing.
     */
    public void removeVideoCanvas(Boolean isLocal, int uid) {
        removeFirstSurfaceViewVideoCanvas(isLocal, uid);
        removeSecondSurfaceViewVideoCanvas(isLocal, uid);
        removeThirdSurfaceViewVideoCanvas(isLocal, uid);
        removeFourthSurfaceViewVideoCanvas(isLocal, uid);
        removeFifthSurfaceViewVideoCanvas(isLocal, uid);
    }

    /**
     * Picks the stream id by priority: the AI user id when isOpenAI is set, then the share-screen
     * sub id while capturing with shareScreenAndOpenVideo on, else uid. New views are tagged with
     * this value when they are created, so a tag keeps the id from that moment.
     */
    public int getSubscribeStreamUid() {
        if (isOpenAI) {
            return getAiUserId();
        }
        if (isCapture && Constant.shareScreenAndOpenVideo) {
            return Constant.SHARE_SCREEN_USER_SUBID;
        }
        return uid;
    }

    /**
     * Same as getSubscribeStreamUid but without the screen-share branch, because audio is always
     * subscribed under the user or AI id.
     */
    public int getSubscribeAudioUid() {
        if (isOpenAI) {
            return getAiUserId();
        }
        return uid;
    }

    public TextureView getFirstSurfaceView() {
        return firstSurfaceView;
    }

    public void setFirstSurfaceView(TextureView firstSurfaceView) {
        this.firstSurfaceView = firstSurfaceView;
    }

    public TextureView getSecondSurfaceView() {
        return secondSurfaceView;
    }

    public void setSecondSurfaceView(TextureView secondSurfaceView) {
        this.secondSurfaceView = secondSurfaceView;
    }

    /**
     * Created on first add and kept after removal, so a later add binds the same view object
     * again.
     */
    private TextureView firstSurfaceView;

    public TextureView getThirdSurfaceView() {
        return thirdSurfaceView;
    }

    public void setThirdSurfaceView(TextureView thirdSurfaceView) {
        this.thirdSurfaceView = thirdSurfaceView;
    }

    public TextureView getFourthSurfaceView() {
        return fourthSurfaceView;
    }

    public void setFourthSurfaceView(TextureView fourthSurfaceView) {
        this.fourthSurfaceView = fourthSurfaceView;
    }

    public TextureView getFifthSurfaceView() {
        return fifthSurfaceView;
    }

    public void setFifthSurfaceView(TextureView fifthSurfaceView) {
        this.fifthSurfaceView = fifthSurfaceView;
    }

    private TextureView secondSurfaceView;
    private TextureView thirdSurfaceView;
    private TextureView fourthSurfaceView;
    private TextureView fifthSurfaceView;

    private boolean isAI = false;
    private boolean audioState;
    private boolean videoState;

    public boolean isAudioState() {
        return audioState;
    }

    public void setAudioState(boolean audioState) {
        this.audioState = audioState;
        updateTime = System.currentTimeMillis();
    }

    public boolean isVideoState() {
        return videoState;
    }

    /**
     * Turning video off unbinds every view; turning it on binds nothing, so callers must run an
     * add or reAdd method afterwards.
     */
    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
        updateTime = System.currentTimeMillis();
        if (!videoState){
            removeVideoCanvas(uid == Constant.USER_ID);
        }
    }

    public boolean isCheckLive() {
        return checkLive;
    }

    public void setCheckLive(boolean checkLive) {
        this.checkLive = checkLive;
    }

    public boolean isTempView() {
        return isTempView;
    }

    public void setTempView(boolean tempView) {
        isTempView = tempView;
    }

    private String name;

    /**
     * Never returns null; an unset or empty name comes back as "".
     */
    public String getName() {
        if(TextUtils.isEmpty(name)){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getRole() {
        return role;
    }

    public boolean isCoHost() {
        return isCoHost;
    }

    public void setCoHost(boolean coHost) {
        isCoHost = coHost;
        updateTime = System.currentTimeMillis();
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isMuteVideoStream() {
        return muteVideoStream;
    }

    public void setMuteVideoStream(boolean muteVideoStream) {
        this.muteVideoStream = muteVideoStream;
    }

    public void setRole(boolean role) {
        this.role = role;
        updateTime = System.currentTimeMillis();
    }

    /**
     * Guards against binding the same view twice; add methods set these flags, and remove helpers
     * clear them only when the view exists.
     */
    private boolean firstViewAdded = false;
    private boolean isSecondViewAdded = false;
    private boolean thirdViewAdded = false;
    private boolean fourthViewAdded = false;
    private boolean fifthViewAdded = false;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isVideoDouble() {
        return isVideoDouble;
    }

    public void setVideoDouble(boolean videoDouble) {
        isVideoDouble = videoDouble;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public boolean isCapture() {
        return isCapture;
    }

    /**
     * Views are unbound only for a remote member whose video is also off, because with video on
     * the same views still show the camera stream.
     */
    public void setCapture(boolean capture) {
        isCapture = capture;
        updateTime = System.currentTimeMillis();
        if (!this.isCapture && uid != Constant.USER_ID && !videoState) {
            removeVideoCanvas(false);
        }
    }

    public boolean isRaiseHand() {
        return isRaiseHand;
    }

    public void setRaiseHand(boolean raiseHand) {
        isRaiseHand = raiseHand;
        updateTime = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the decimal strings of the two uids, which gives the same result as comparing
        // the ints; hashCode hashes the same string, so the two stay consistent.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MemberBean that = (MemberBean) o;
        return String.valueOf(uid).equals(String.valueOf(that.uid));
    }

    @Override
    public int hashCode() {
        return Objects.hash(String.valueOf(uid));
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns early on a null context, on a physical terminal without an rtcid, or when the view
     * is already bound; otherwise it creates the view if needed and binds it.
     */
    public void addFirstSurfaceViewToVideoCanvas(Context context, Boolean isLocal) {
        if (context == null) {
            return;
        }
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid == 0) {
            return;
        }
        if (firstViewAdded) {
            return;
        }
        if (firstSurfaceView == null) {
            firstSurfaceView = new MTextureView(context);
            firstSurfaceView.setTag(getSubscribeStreamUid());
        }
        createVideoCanvas(firstSurfaceView, isLocal);
        firstViewAdded = true;
    }

    public void removeFirstSurfaceViewVideoCanvas(Boolean isLocal) {
        removeFirstSurfaceViewVideoCanvas(isLocal, uid);
    }

    /**
     * Builds a canvas carrying the existing view, setupMode 2 and the given id, and sends it to
     * the local or remote setup call; if the view was never created, nothing is sent and the flag
     * stays as it is.
     */
    private void removeFirstSurfaceViewVideoCanvas(Boolean isLocal, int uid) {
        VideoCanvas videoCanvas = new VideoCanvas(null);
        if (firstSurfaceView != null) {
            videoCanvas.view = firstSurfaceView;
            videoCanvas.setupMode = 2;
            videoCanvas.uid = uid;
            if (isLocal) {
                SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
            } else {
                SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
            }
            firstViewAdded = false;
        }
    }

    /**
     * Binds only when RtcOperateUtil.shouldShowSurfaceView approves this member; the guards inside
     * the add method still apply after that.
     */
    public void reAddFirstSurfaceViewToVideoCanvas(Context mContext, boolean isLocal) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addFirstSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    public void reAddFirstSurfaceViewToVideoCanvas(Context mContext, boolean isLocal, int terminalType) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addFirstSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }


    public void addSecondSurfaceViewToVideoCanvas(Context context, Boolean isLocal) {
        if (context == null) {
            return;
        }
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid == 0) {
            return;
        }
        if (isSecondViewAdded) {
            return;
        }
        if (secondSurfaceView == null) {
            secondSurfaceView = new MTextureView(context);
            secondSurfaceView.setTag(getSubscribeStreamUid());
        }
        createVideoCanvas(secondSurfaceView, isLocal);
        isSecondViewAdded = true;
    }

    /**
     * Unlike the public first, third and fourth remove wrappers, which use plain uid, this one
     * uses rtcid for a physical terminal with rtcid above zero and otherwise the subscribe id,
     * which may be the AI or share-screen id.
     */
    public void removeSecondSurfaceViewVideoCanvas(Boolean isLocal) {
        int removeId;
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid > 0) {
            removeId = rtcid;
        } else {
            removeId = getSubscribeStreamUid();
        }

        removeSecondSurfaceViewVideoCanvas(isLocal, removeId);
    }

    private void removeSecondSurfaceViewVideoCanvas(Boolean isLocal, int uid) {
        VideoCanvas videoCanvas = new VideoCanvas(null);
        if (secondSurfaceView != null) {
            videoCanvas.view = secondSurfaceView;
            videoCanvas.setupMode = 2;
            videoCanvas.uid = uid;
            if (isLocal) {
                SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
            } else {
                SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
            }
            isSecondViewAdded = false;
        }
    }


    public void reAddSecondSurfaceViewToVideoCanvas(Context mContext, boolean isLocal) {
        isVideoEnable();
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addSecondSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    /**
     * True when the member's own video is on or when Constant.isOtherShare accepts the current
     * subscribe id.
     */
    private boolean isVideoEnable() {
        return videoState || Constant.isOtherShare(getSubscribeStreamUid());
    }

    public void reAddSecondSurfaceViewToVideoCanvas(Context mContext, boolean isLocal, int terminalType) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addSecondSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }


    public void addThirdSurfaceViewToVideoCanvas(Context context, Boolean isLocal) {
        if (context == null) {
            return;
        }
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid == 0) {
            return;
        }
        if (thirdViewAdded) {
            return;
        }
        if (thirdSurfaceView == null) {
            thirdSurfaceView = new MTextureView(context);
            thirdSurfaceView.setTag(getSubscribeStreamUid());
        }
        createVideoCanvas(thirdSurfaceView, isLocal);
        thirdViewAdded = true;
    }

    public void addFourthSurfaceViewToVideoCanvas(Context context, Boolean isLocal) {
        if (context == null) {
            return;
        }
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid == 0) {
            return;
        }
        if (fourthViewAdded) {
            return;
        }
        if (fourthSurfaceView == null) {
            fourthSurfaceView = new MTextureView(context);
            fourthSurfaceView.setTag(getSubscribeStreamUid());
        }
        createVideoCanvas(fourthSurfaceView, isLocal);
        fourthViewAdded = true;
    }

    public void addFifthSurfaceViewToVideoCanvas(Context context, Boolean isLocal) {
        if (context == null) {
            return;
        }
        if (TerminalUtil.devIsPhysicalTerminal(devType) && rtcid == 0) {
            return;
        }
        if (fifthViewAdded) {
            return;
        }
        if (fifthSurfaceView == null) {
            fifthSurfaceView = new MTextureView(context);
            fifthSurfaceView.setTag(getSubscribeStreamUid());
        }
        createVideoCanvas(fifthSurfaceView, isLocal);
        fifthViewAdded = true;
    }

    /**
     * Unbinds with plain uid, whatever the device type or subscribe id.
     */
    public void removeThirdSurfaceViewVideoCanvas(Boolean isLocal) {
        removeThirdSurfaceViewVideoCanvas(isLocal, uid);
    }

    public void removeFourthSurfaceViewVideoCanvas(Boolean isLocal) {
        removeFourthSurfaceViewVideoCanvas(isLocal, uid);
    }

    private void removeThirdSurfaceViewVideoCanvas(Boolean isLocal, int uid) {
        VideoCanvas videoCanvas = new VideoCanvas(null);
        if (thirdSurfaceView != null) {
            videoCanvas.view = thirdSurfaceView;
            videoCanvas.setupMode = 2;
            videoCanvas.uid = uid;
            if (isLocal) {
                SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
            } else {
                SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
            }
            thirdViewAdded = false;
        }
    }

    private void removeFourthSurfaceViewVideoCanvas(Boolean isLocal, int uid) {
        VideoCanvas videoCanvas = new VideoCanvas(null);
        if (fourthSurfaceView != null) {
            videoCanvas.view = fourthSurfaceView;
            videoCanvas.setupMode = 2;
            videoCanvas.uid = uid;
            if (isLocal) {
                SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
            } else {
                SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
            }
            fourthViewAdded = false;
        }
    }

    private void removeFifthSurfaceViewVideoCanvas(Boolean isLocal, int uid) {
        VideoCanvas videoCanvas = new VideoCanvas(null);
        if (fifthSurfaceView != null) {
            videoCanvas.view = fifthSurfaceView;
            videoCanvas.setupMode = 2;
            videoCanvas.uid = uid;
            if (isLocal) {
                SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
            } else {
                SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
            }
            fifthViewAdded = false;
        }
    }


    public void reAddThirdSurfaceViewToVideoCanvas(Context mContext, boolean isLocal) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addThirdSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    public void reAddThirdSurfaceViewToVideoCanvas(Context mContext, boolean isLocal, int terminalType) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addThirdSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    public void reAddFourthSurfaceViewToVideoCanvas(Context mContext, boolean isLocal) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addFourthSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    public void reAddFifthSurfaceViewToVideoCanvas(Context mContext, boolean isLocal) {
        if (RtcOperateUtil.shouldShowSurfaceView(this)) {
            addFifthSurfaceViewToVideoCanvas(mContext, isLocal);
        }
    }

    /**
     * Builds a canvas with setupMode 1 and this bean's renderMode. Local video gets mirrorMode 1
     * when Constant.LOCAL_IS_MIRROR is set and 2 otherwise, while remote video always gets 2.
     * Local video binds to uid. Remote video binds to rtcid for a physical terminal with rtcid
     * above zero, else to the subscribe id; the add methods already return early for a physical
     * terminal with rtcid 0.
     */
    private void createVideoCanvas(TextureView surfaceView, Boolean isLocal) {
        // Attach the view as local or remote video render target
        VideoCanvas videoCanvas = new VideoCanvas(null);
        videoCanvas.view = surfaceView;
        videoCanvas.setupMode = 1;
        videoCanvas.renderMode = renderMode;
        if (isLocal) {
            if (Constant.LOCAL_IS_MIRROR) {
                videoCanvas.mirrorMode = 1;
            } else {
                videoCanvas.mirrorMode = 2;
            }
        } else {
            videoCanvas.mirrorMode = 2;
        }

        if (isLocal) {
            videoCanvas.uid = uid;
            SwRtcEngie.getRtcEngine().setupLocalVideo(videoCanvas);
        } else {
            int currentUid;
            if (TerminalUtil.devIsPhysicalTerminal(devType)) {
                if (rtcid > 0) {
                    currentUid = rtcid;
                } else {
                    currentUid = getSubscribeStreamUid();
                }
            } else {
                currentUid = getSubscribeStreamUid();
            }
            videoCanvas.uid = currentUid;
            SwRtcEngie.getRtcEngine().setupRemoteVideo(videoCanvas);
        }
    }

    /**
     * Sorts the id list in place with a chain of rules where the first rule that separates two
     * members wins; every id in the list must be a key in map, or the comparator dereferences a
     * null bean.
     */
    public static void sort(List<Integer> list, Map<Integer, MemberBean> map, int localUserId) {
        Collections.sort(list, (integer, t1) -> {
            MemberBean bean = map.get(integer);
            MemberBean bean2 = map.get(t1);
            // The speaker rules, checked as speaker1 by index and then speaker2 and speaker3 by
            // uid, apply in every mode except a normal meeting without V2V control.
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && TerminalUtil.isSpeaker1(bean.getIndex())) {
                return -1;
            }
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && TerminalUtil.isSpeaker1(bean2.getIndex())) {
                return 1;
            }
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && Constant.isSpeaker2(bean.getUid())) {
                return -1;
            }
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && Constant.isSpeaker2(bean2.getUid())) {
                return 1;
            }
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && Constant.isSpeaker3(bean.getUid())) {
                return -1;
            }
            if (!(Constant.IsNormalMeet() && !Constant.isControlV2v()) && Constant.isSpeaker3(bean2.getUid())) {
                return 1;
            }
            // Next come role holders, then co-hosts, then the local user, each placed ahead of
            // members without that trait.
            if (bean.getRole() && !bean2.getRole()) {
                return -1;
            }
            if (bean2.getRole() && !bean.getRole()) {
                return 1;
            }
            if (bean.isCoHost() && !bean2.isCoHost()) {
                return -1;
            }
            if (bean2.isCoHost() && !bean.isCoHost()) {
                return 1;
            }
            if (bean.getUid() == localUserId) {
                return -1;
            }
            if (bean2.getUid() == localUserId) {
                return 1;
            }
            // With SHOW_SOMEBODY_TO_ALL on, the positive share-screen user id is placed first, and
            // then the positive show-to-all user id.
            if (Constant.SHOW_SOMEBODY_TO_ALL && Constant.SHARE_SCREEN_USER_ID > 0 && bean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                return -1;
            }
            if (Constant.SHOW_SOMEBODY_TO_ALL && Constant.SHARE_SCREEN_USER_ID > 0 && bean2.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                return 1;
            }
            if (Constant.SHOW_SOMEBODY_TO_ALL && Constant.SHOW_TO_ALL_USER_ID > 0 && bean.getUid() == Constant.SHOW_TO_ALL_USER_ID) {
                return -1;
            }
            if (Constant.SHOW_SOMEBODY_TO_ALL && Constant.SHOW_TO_ALL_USER_ID > 0 && bean2.getUid() == Constant.SHOW_TO_ALL_USER_ID) {
                return 1;
            }
            // Under V2V control, members that are not physical terminals come before physical
            // terminals.
            if (Constant.isControlV2v() && !TerminalUtil.devIsPhysicalTerminal(bean.getDevType()) &&
                    TerminalUtil.devIsPhysicalTerminal(bean2.getDevType())) {
                return -1;
            }
            if (Constant.isControlV2v() && TerminalUtil.devIsPhysicalTerminal(bean.getDevType()) &&
                    !TerminalUtil.devIsPhysicalTerminal((bean2.getDevType()))) {
                return 1;
            }
            // Sorts by weight in descending order: with weights 3 and 7, bean2 minus bean is 4
            // when bean2 has 7, so the member with weight 7 goes first.
            if (Constant.SORT_WEIGHT) {
                return bean2.getWeight() - bean.getWeight();
            }

            if (!Constant.SORT_WEIGHT) {
                // Members with both audio and video on come first, newest update first; for
                // example, update times 2000 and 1000 put the 2000 member ahead. In the
                // video-only, audio-only and final fallback groups, the older update comes first.
                if (bean.isVideoState() && bean.isAudioState() && bean2.isVideoState() && bean2.isAudioState()) {
                    if (bean.getUpdateTime() > bean2.getUpdateTime()) {
                        return -1;
                    }
                    return bean.getUpdateTime() == bean2.getUpdateTime() ? 0 : 1;
                }
                if (bean.isVideoState() && bean.isAudioState()) {
                    return -1;
                }
                if (bean2.isVideoState() && bean2.isAudioState()) {
                    return 1;
                }
                if (bean.isVideoState() && bean2.isVideoState()) {
                    if (bean.getUpdateTime() > bean2.getUpdateTime()) {
                        return 1;
                    }
                    return bean.getUpdateTime() == bean2.getUpdateTime() ? 0 : -1;
                }
                if (bean.isVideoState()) {
                    return -1;
                }
                if (bean2.isVideoState()) {
                    return 1;
                }
                if (bean.isAudioState() && bean2.isAudioState()) {
                    if (bean.getUpdateTime() > bean2.getUpdateTime()) {
                        return 1;
                    }
                    return bean.getUpdateTime() == bean2.getUpdateTime() ? 0 : -1;
                }

                if (bean.isAudioState()) {
                    return -1;
                }
                if (bean2.isAudioState()) {
                    return 1;
                }

                return Long.compare(bean.getUpdateTime(), bean2.getUpdateTime());
            }
            return 0;
        });
    }

    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    private int aiFromId;

    public int getAiFromId() {
        return aiFromId;
    }

    public void setAiFromId(int aiFromId) {
        this.aiFromId = aiFromId;
    }

    private int shareUserId = 0;

    public int getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(int shareUserId) {
        this.shareUserId = shareUserId;
    }

    private boolean isOpenAI;

    public boolean isOpenAI() {
        return isOpenAI;
    }

    public void setOpenAI(boolean openAI) {
        isOpenAI = openAI;
    }

    /**
     * Not copied by setUserInfo; it must be set through setAiUserId before isOpenAI makes the
     * subscribe methods return it.
     */
    private int aiUserId;

    public int getAiUserId() {
        return aiUserId;
    }

    public void setAiUserId(int aiUserId) {
        this.aiUserId = aiUserId;
    }

    private int terminal_status;

    public int getTerminal_status() {
        return terminal_status;
    }

    public void setTerminal_status(int terminal_status) {
        // updateTime is refreshed only for physical terminals, so a status change can reorder only
        // those members in a recency sort.
        if (TerminalUtil.devIsPhysicalTerminal(devType)) {
            updateTime = System.currentTimeMillis();
        }
        this.terminal_status = terminal_status;
    }


    /**
     * Engine id for physical terminals; while it is 0, the add methods refuse to bind views for
     * such devices and removeVideoCanvas(Boolean) skips them.
     */
    private int rtcid;

    public int getRtcid() {
        return rtcid;
    }

    /**
     * Setting 0 also clears both remote stats, so stats from an earlier rtcid are not reported
     * against the member.
     */
    public void setRtcid(int rtcid) {
        this.rtcid = rtcid;
        if (rtcid == 0) {
            remoteAudioStats = null;
            remoteVideoStats = null;
        }
    }
}
