/*
 * Plugin base for the live module, found through InterfaceFactory, whose methods give defaults
 * until a subclass overrides them. Navigation, player control and listener methods do nothing.
 * Boolean queries return false, counts and positions 0, and views and IP sets null. Most methods
 * that take a Callback call onException with an empty code and message at once when the callback
 * is non-null, so callers receive a failure rather than waiting.
 */
package com.alibaba.android.dingtalk.livebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.CreateLiveViewExtra;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;
import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveFuncMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.livebase.model.OpenLiveDetailObject;
import com.alibaba.android.dingtalk.livebase.player.BaseDingTalkVideoView;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation ties this class to the plugin name module_live.
 */
@RegisterPlugin("module_live")
public class LiveInterface extends BaseInterface {

    /**
     * Asks the InterfaceFactory singleton for the instance registered for this class instead of
     * constructing one, so callers share whatever the factory holds.
     */
    public static LiveInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(LiveInterface.class);
    }

    public LiveInterface() {
        super();
    }

    /**
     * Forwards the flag unchanged to the BaseInterface constructor.
     */
    public LiveInterface(boolean notImpl) {
        super(notImpl);
    }

    /**
     * 登出
     */
    public void onLogout() {

    }

    /**
     * 是不是允许后台播放
     */
    public boolean isAllowBackgroundPlay() {
        // False here, so background playback reads as not allowed until a subclass overrides this.
        return false;
    }

    /**
     * Fails at once. A non-null callback gets onException with an empty code and message, a null
     * callback means nothing happens, and onSuccess is never called.
     */
    public void checkLivePermission(String liveId, final Callback<LiveInfoObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2LiveEntrancePage(final Context context, final Map<String, String> params) {

    }

    /**
     * Same immediate empty onException as checkLivePermission.
     */
    public void listLiveRecords(ListLiveRecordsReqObject param, final Callback<ListLiveRecordsRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getLiveStatistics(String liveKey, String liveUUID, final Callback<LiveStatisticsObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void listLiveViewers(ListLiveViewersReqObject param, final Callback<ListLiveViewersRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Returns null, not an IVideoViewCompat with no-op methods, so callers need a null check.
     */
    public IVideoViewCompat getVideoViewCompat(final Activity activity, final ViewGroup parent) {
        return null;
    }

    /**
     * Null here too, so a caller must check before attaching the view.
     */
    public BaseDingTalkVideoView createVideoView(final Context context) {
        return null;
    }

    public void nav2VideoPlayerActivity(final Context context, final Bundle bundle) {

    }

    public void nav2PlaybackList(Activity activity, String orgId, boolean isAnchor) {
    }

    /**
     * Both overloads do nothing, with or without the IntentRewriter.
     */
    public void nav2PlaybackList(Activity activity, String orgId, boolean isAnchor, final IntentRewriter rewriter) {
    }

    /**
     * Takes the same first nine arguments as IVideoViewCompat.startPlay, but no Bundle, and
     * reports through a Callback instead of a boolean. Here that callback only ever gets the empty
     * onException.
     */
    public void initPlayer(String liveId, int startType, int liveType, int live_status, int video_status, int min_video_id, int max_video_id, String layoutKey, int startTime, Callback<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2PlayVideo(final Context context, final String orgId, final IntentRewriter rewriter) {

    }

    public void nav2PlayVideo(final Context context, final String orgId, final String categoryId, final String videoId, final String videoTitle, final String thumbUrl, final IntentRewriter rewriter) {

    }

    public void nav2LargeLiveActivity(final Context context, final String liveId, final IntentRewriter rewriter) {

    }

    public void nav2AnchorActivity(final Context context, final String orgId, final IntentRewriter rewriter) {

    }

    public void nav2GroupAnchorListActivity(final Context context, final String categoryId, final IntentRewriter rewriter) {

    }

    public void nav2DataActivity(final Context context, final String liveKey, final String liveUUID, final long orgId, final IntentRewriter rewriter) {

    }

    public boolean isAutoPlay(final Intent intent) {
        return false;
    }

    public void getAllLiveList(Callback<List<LiveConversationObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void shareUniformLive(final Activity activity, final Bundle bundle) {

    }

    /**
     * Takes liveId as an int, while checkLivePermission takes a String and getLiveDetail a long,
     * so callers must convert ids to each form. Fails at once like the other callback methods.
     */
    public void getPlaybackList(final int liveId, final int liveType, final int total, final Callback<ListLiveRecordsRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void detachedFromVideoParent() {
    }

    public void getDynamicMsgUnreadCount(final Callback<LiveDynamicMsgObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * The count is ignored. The callback gets the empty onException, so no read count is stored.
     */
    public void setDynamicMsgReadCount(final int count, final Callback<LiveDynamicMsgObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getLiveFuncMsgs(final long groupId, final int pageSize, final boolean more, final Callback<List<LiveFuncMsgObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getLiveDetail(final long liveId, final String liveUUID, final Callback<OpenLiveDetailObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public boolean isConverationLiveIdentityEnabled() {
        return false;
    }

    /**
     * Unlike the other callback methods, this default never calls the callback, so a caller
     * waiting on it gets neither a result nor an error.
     */
    public void getLivingConversationMap(Callback<Map<String, Conversation>> callback) {
    }

    public void nav2LiveShowPage(final Context context, final Bundle args) {
    }


    public void nav2LiveSelectConversation(final Activity activity) {
    }

    public void nav2CreateLiveActivity(final Context context, final String title, final IntentRewriter rewriter) {
    }

    public void nav2LiveSessionList(final Context context, final IntentRewriter rewriter) {
    }

    public boolean isMineLiveEntranceEnabled() {
        return false;
    }

    /**
     * Stores nothing, so isLiveEnabled still answers false for the same conversation afterwards.
     */
    public void setLiveEnabled(Conversation c, boolean enable) {
        return;
    }

    public boolean isLiveVisible(Conversation c) {
        return false;
    }

    public boolean isViewerLiveEnabled() {
        return false;
    }

    public boolean isLiveEnabled(Conversation conversation) {
        return false;
    }

    public boolean isLiveConversationEntranceUrl(String jsModuleUrl) {
        return false;
    }

    /**
     * Null rather than an empty set, so callers iterating the result must check it first.
     */
    public Set<String> getArtpIps() {
        return null;
    }

    public Set<String> getFlvIps() {
        return null;
    }

    /**
     * Does nothing, so getArtpIps and getFlvIps still return null after this call.
     */
    public void preloadLiveIps() {

    }

    /**
     * Returns false without opening any page.
     */
    public boolean nav2LiveConversationEntrance(final Context context, final Bundle args) {
        return false;
    }

    public void startLiveByCheckPermission(Activity activity, String categoryId) {
    }

    /**
     * All three startLiveByCheckPermission overloads do nothing in this base class.
     */
    public void startLiveByCheckPermission(Activity activity, String categoryId, List<String> tabNameStats) {
    }

    public boolean isInLiveShow() {
        return false;
    }

    public boolean isLivePlaying() {
        return false;
    }

    /**
     * The listener is not stored, so onLiveListChanged is never called from this base class. The
     * matching remove is a no-op as well.
     */
    public void addLiveListChangeListener(final LiveListChangeListener listener) {
    }

    public void removeLiveListChangeListener(final LiveListChangeListener listener) {
    }

    /**
     * Registration keeps no reference, so neither onLiveStarted nor onLiveStopped fires here.
     */
    public void registerLiveStatusListener(final LiveStatusListener listener) {
    }

    public void unregisterLiveStatusListener(final LiveStatusListener listener) {
    }

    public void destroyPlayer() {
    }

    public void startUniformLiveByCheckPermission(final Activity activity, final Bundle args) {
    }

    public View createLiveView(final Activity activity, final ViewGroup parent) {
        return null;
    }

    /**
     * Both createLiveView overloads return null, whatever extra data is passed.
     */
    public View createLiveView(Activity context, ViewGroup parent, CreateLiveViewExtra createLiveViewExtra) {
        return null;
    }

    public void startLiveByCheckPermission(Activity activity, String categoryId, String callbackActivityName, String mrs) {
    }

    public void refreshLiveView(LivePlayObject livePlayObject, String uiTemplate) {
    }

    public void playLive() {
    }

    public void pauseLive() {
    }

    public void fixLivingStatusOnHomeLaunch() {
    }

    public boolean isMineStudyEntranceUpgrade() {
        return false;
    }

    public boolean isLiveShareEnable() {
        return false;
    }

    public boolean isLiveDestoryed() {
        return false;
    }

    public boolean isClassroomInterceptorEnable() {
        return false;
    }

    public boolean isMettingTabQuickStartLiveVisible() {
        return false;
    }

    public boolean isLiveRecordVisible(Conversation conversation) {
        return false;
    }

    public void showDialogIfLiveUnfinished(Activity activity, String liveId) {
    }

    /**
     * Returns 0, the same value as IVideoViewCompat.getPosition in its base form.
     */
    public int getPlayerPosition() {
        return 0;
    }

    public boolean enableTeleInAnchorLiving() {
        return false;
    }

    public boolean isPublicLiveInterceptorEnable() {
        return false;
    }

    public void setRecordRedDot(final String groupId, final boolean isClear) {
    }

    /**
     * False for any groupId, since setRecordRedDot above keeps no state.
     */
    public boolean isRecordRedDot(final String groupId) {
        return false;
    }

    public void joinGroup(final String _groupCodeKey, final String uuid) {
    }

    public boolean isOnFullScreenPlayer() {
        return false;
    }

    public boolean needCheckFloatWindowPermission() {
        return false;
    }

    /**
     * Both joinGroup overloads do nothing.
     */
    public void joinGroup(String conversationId, String invitedToken, boolean needLog) {
    }

    public void updateDrawingCache() {
    }

    public boolean isFloatWindowPlaying() {
        return false;
    }

    public boolean needShowSmallView(Activity context) {
        return false;
    }

    public void showPlayer() {
    }

    public void hidePlayer() {
    }

    public void destroySmallVideoView() {
    }

    public boolean isAnchorLive() {
        return false;
    }

    public void playerPlay() {
    }

    public void playerPause() {
    }

    public void playerSeekTo(int progress) {
    }

    public boolean isAgreePlayWithMobile() {
        return false;
    }

    /**
     * The listener is never notified, so a caller must not block waiting for it.
     */
    public void addLiveLinkGroup(Activity activity, Bundle bundle, ApiEventListener<String> listener) {

    }
}
