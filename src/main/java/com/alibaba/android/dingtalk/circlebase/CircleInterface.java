/*
 * Base service for the circle feature, registered as the module_circle plugin and fetched through
 * InterfaceFactory. Every method here is an inert default: queries return false, null or empty
 * strings, navigation, storage and sharing calls do nothing, and the fetch methods answer their
 * listener at once with empty data. A subclass overrides the methods it supports and the rest keep
 * these defaults. The class also carries share parameter key names and a builder for link share
 * arguments.
 */
package com.alibaba.android.dingtalk.circlebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.circlebase.entry.PostTask;
import com.alibaba.android.dingtalk.circlebase.idl.model.CircleFollowRequest;
import com.alibaba.android.dingtalk.circlebase.idl.model.ProfileCircleFollowInfoRequest;
import com.alibaba.android.dingtalk.circlebase.idl.object.CCGetUserRecentContentObject;
import com.alibaba.android.dingtalk.circlebase.idl.object.ProfileCircleFollowInfoObject;
import com.alibaba.android.dingtalk.circlebase.reddot.idl.object.ConnectionCircleBadgeObject;
import com.alibaba.android.dingtalk.circlebase.reddot.idl.object.NoticeReceiveSettingObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

@RegisterPlugin("module_circle")
public class CircleInterface extends BaseInterface {

    /**
     * Share parameter names; each constant's value is the literal key string, so renaming a
     * constant is harmless but changing its value changes the key.
     */
    public static final String KEY_SHARE_TOKEN = "token";
    public static final String KEY_SHARE_TITLE = "title";
    public static final String KEY_SHARE_SUBTITLE = "subTitle";
    public static final String KEY_SHARE_CONTENT = "content";
    public static final String KEY_SHARE_IMAGEURL = "imageUrl";
    public static final String KEY_SHARE_SOURCE = "source";
    public static final String KEY_SHARE_SOURCE_URL = "sourceUrl";
    public static final String KEY_SHARE_POSTID = "postId";
    public static final String KEY_SHARE_SOURCE_NAME = "sourceName";
    public static final String KEY_SHARE_REDIRECTURL = "redirectUrl";
    public static final String KEY_SHARE_TOPICID = "topicId";
    public static final String KEY_SHARE_TOPICTITLE = "topicTitle";
    public static final String KEY_SHARE_CATEGORY_ID = "categoryId";
    public static final String KEY_SHARE_URL = "url";
    public static final String KEY_SHARE_PHOTO_PICK_URL = "photoPickUrl";
    public static final String KEY_SHARE_URL_FROM = "shareUrlFrom";
    public static final String KEY_SHARE_SHOW_CATEGORY = "showCategory";

    public static final String SHARE_URL_FROM_IM_FORWARD = "im_forward";
    public static final String SHARE_URL_FROM_WEB_LINK = "webLink";
    public static final String SHARE_URL_FROM_OUTSIDE = "outside_app";
    public static final String SHARE_URL_FROM_JSAPI = "sharebyjsapi";

    /**
     * Returns whatever instance InterfaceFactory holds for this class; nothing is cached here, so
     * each call goes back to the factory.
     */
    public static CircleInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(CircleInterface.class);
    }

    public CircleInterface() {
    }

    /**
     * Passes the flag straight to BaseInterface; this class adds nothing to it.
     */
    public CircleInterface(boolean flag) {
        super(flag);
    }


    /**
     * Null by default, so a caller embedding the fragment must handle having none.
     */
    public Fragment getCircleFragment() {
        return null;
    }

    public Fragment getFeedsFragment(String refer, IKanKanFeedsHeaderView kankanFeedsHeaderView) {
        return null;
    }

    public View createCircleTabActionbar(Activity activity) {
        return null;
    }

    /**
     * Both overloads report the work circle closed by default; the post ID is ignored here.
     */
    public boolean isWorkCircleOpen(long newPostId) {
        return false;
    }

    public boolean isWorkCircleOpen() {
        return false;
    }

    /**
     * 工作圈动态提示红点是否可以展示
     */
    public boolean isWorkCircleRedDotShowOk() {
        return false;
    }

    /**
     * 工作圈红点是否已展示
     */
    public boolean isWorkCircleRedShown() {
        return false;
    }

    /**
     * Answers synchronously on the caller's thread with two empty strings through onResult and
     * never calls onLatestPost; a null listener is skipped.
     */
    public void fetchLatest(Activity context, OnGetLatestPostListener listener) {
        if (listener != null) {
            listener.onResult("", "");
        }
    }

    /**
     * Profession circle features, including the three share switches and auto-play below, default
     * to off.
     */
    public boolean isProfessionCircleOpen() {
        return false;
    }


    /**
     * 工作圈最新动态提醒入口信息流图片加载
     */
    public void fetchImages(Activity context, long newPostId, OnFetchImageListener onFetchImageListener) {
        // Calls onImage once with empty strings; onImages is never called and newPostId is
        // ignored.
        if (onFetchImageListener != null) {
            onFetchImageListener.onImage("", "");
        }
    }

    /**
     * Same as the overload without count: count is ignored and a single onImage with empty strings
     * is delivered.
     */
    public void fetchImages(Activity context, long newPostId, int count, OnFetchImageListener onFetchImageListener) {
        if (onFetchImageListener != null) {
            onFetchImageListener.onImage("", "");
        }
    }

    /**
     * Reports zero unread notices synchronously; a null listener is skipped.
     */
    public void fetchUnReadNotices(Activity context, ISupplyListener<Integer> listener) {
        if (listener != null) {
            listener.onGetResult(0);
        }
    }

    /**
     * Reports non-native by default; privacy protection likewise defaults to off.
     */
    public boolean isCircleNative() {
        return false;
    }

    /**
     * 是否开启隐私保护
     */
    public boolean isPrivacyOpen() {
        return false;
    }

    /*
     * 跳转到工作圈首页
     */
    public void nav2WorkCirclePage(Activity activity, long newPostId) {

    }

    /**
     * Like the overload with a post ID and nav2WorkCirclePostActivity, this starts nothing in the
     * base class and does not read its arguments.
     */
    public void nav2WorkCirclePage(Activity activity) {

    }

    public void nav2WorkCirclePostActivity(Context context, Bundle extra) {

    }

    /*
     * 工作圈我的主页入口是否开启
     */
    public boolean isWorkCircleMineEntryOpen() {
        return false;
    }

    /**
     * Returns an empty string rather than null, unlike getCircleSubTitle, so the two need
     * different checks.
     */
    public String getProfessionCircleTitle() {
        return "";

    }

    /*
     * 跳转到专业圈
     */
    public void nav2ProfessionCirclePage(Activity activity, Bundle extra) {
    }


    /**
     * Both notice fetch overloads, clearLocalCache and loadCircleConfigSetting are no-ops here;
     * force has no effect.
     */
    public void fetchCircleNotice() {
    }

    public void fetchCircleNotice(boolean force) {
    }


    public void clearLocalCache() {
    }

    public void loadCircleConfigSetting() {
    }

    /**
     * 获取跳转路径
     */
    public String getShareToKanKanNavUrl(String version, String authCode) {
        // Null means no navigation URL is available; both overloads return it whatever the input.
        return null;
    }

    /**
     * 根据参数获取跳转路径
     */
    public String getShareToKanKanNavUrl(Map<String, String> params) {
        return null;
    }

    /**
     * 业务方可截屏快分享的h5图片加载和原图分享
     */
    public void postImageToKanKan(String title, String subTitle, String imageUrl, String sourceName, String
            sourceUrl, boolean fromMyQuickPost) {
    }

    /**
     * 根据业务方传入的图片url，加载图片到截屏分享Act
     */
    public void loadPostToKanKanView(ViewGroup parent, int lastX, int lastY, int screenX, int screenY, String
            imageUrl) {
    }

    /**
     * 加载一个信息流顶部和默认图片的View。
     */
    public IKanKanFeedsHeaderView getTradeDefaultHeaderView(Activity activity, String title, boolean isBanner) {
        // Null by default, so a header view must be null-checked before use.
        return null;
    }

    /**
     * 是否开启专业圈分享
     */
    public boolean isProfessionCircleShareOpen() {
        return false;
    }

    /**
     * 是否开启分享到分享好友
     */
    public boolean isProfessionCircleShareIMOpen() {
        return false;
    }

    /**
     * 是否开启分享图片
     */
    public boolean isProfessionCircleShareImageOpen() {
        return false;
    }

    /**
     * 是否允许自动播放
     */
    public boolean isAutoPlayEnable() {
        return false;
    }

    /**
     * 插入储存
     */
    public boolean setStorage(String key, String value, String preferenceName) {
        // Storage defaults report failure: setStorage and removeStorage return false and nothing
        // is written.
        return false;
    }

    /**
     * 删除储存
     */
    public boolean removeStorage(String key, String preferenceName) {
        return false;
    }

    /**
     * 读取储存
     */
    public String getStorage(String key, String preferenceName) {
        // Returns an empty string for every key, so callers cannot tell an empty value from an
        // absent one through this default.
        return "";
    }

    /**
     * 辅助分享转发
     */
    public boolean isSupportForwardToProfession(Message message) {
        // Returns false for every message, including null.
        return false;
    }

    /*
     * 辅助分享转发
     */
    public void forwardToProfessionCircle(Activity activity, Message message) {
    }

    /**
     * Prefetch and mark-read hooks do nothing here, and getIMSingleChatPostObject returns null, so
     * no cached content exists by default.
     */
    public void prepareUserRecentContent(long uid) {
    }

    public void readSingleChatPost(long peerUid) {
    }

    public void nav2CircleUserProfilePage(Context context, Bundle extra) {

    }

    public CCGetUserRecentContentObject getIMSingleChatPostObject(long peerUid) {
        return null;
    }

    public String getCircleSubTitle() {
        return null;
    }

    /**
     * 获取所有发布任务
     */
    public void getOneCircleAllPostTasks(ISupplyListener<List<PostTask>> supplyListener) {

    }

    /**
     * Task operations report failure with false for any task ID; getOneCircleAllPostTasks never
     * calls its listener.
     */
    public boolean oneCircleDropTask(long taskIdentifier) {
        return false;
    }

    public boolean oneCircleStartTask(long taskIdentifier) {
        return false;
    }

    public void nav2OneCircleCreatePostPage(Activity context, Bundle extra) {
    }

    public void nav2OneCircleOnGoingPostPage(Activity context, Bundle extra) {
    }

    /**
     * Every share and forward entry point below is a no-op in the base class; data, path, URL and
     * message arguments are not read.
     */
    public void forwardToCircle(Activity activity, String title, String content, String url, String imageUrl,
                                String sourceName, String subTitle) {
    }

    public void share2Circle(Context context, String url) {

    }

    public void shareImage2CircleFromUrl(Context context, String url) {

    }

    public void shareImage2CircleFromData(Context context, byte[] data, String suffix) {

    }

    public void shareImage2CircleFromPath(Context context, String path) {

    }

    public void share2Circle(Context context, ShowLinkParams showLinkParams) {

    }

    public void forwardToCircleProfileActivity(Activity activity, long uid, String cid) {

    }

    public void forwardToCircleDetailActivity(Activity activity, long postId, Object businessExtraData) {

    }

    public void forwardToCircleDetailActivityForComment(Activity activity, long postId, Object loadInfo,
                                                        Object businessExtraData) {

    }

    public void forwardToCircle(Activity activity, Message message) {

    }

    public boolean isSupportFowardToCircle(Message message) {
        return false;
    }

    /**
     * Leaves the action bar untouched whatever the count.
     */
    public void refreshActionBarReddot(View actionBar, int num) {
    }

    /**
     * Callback for reading or changing notice subscription settings; the default get and set
     * methods never invoke it.
     */
    public interface ISubNoticeUpdateCallback {
        void onUpdate(boolean success, String tip, NoticeReceiveSettingObject noticeReceiveSettingObject);
    }

    /**
     * 获取通知订阅设置
     */
    public void getCircleSubNoticeSetting(ISubNoticeUpdateCallback subNoticeUpdateCallback) {

    }

    /**
     * 是否启用通知订阅设置
     */
    public boolean isCircleSubNoticeSwitchEnabled() {
        // The subscription switch reports disabled by default.
        return false;
    }

    /**
     * 设置通知
     */
    public void setCircleSubNoticeSetting(NoticeReceiveSettingObject noticeReceiveSettingObject, final ISubNoticeUpdateCallback
            subNoticeUpdateCallback) {

    }

    /**
     * 添加通知监听器
     */
    public void registerCircleNoticeListener(ISupplyListener<ConnectionCircleBadgeObject> supplyListener) {

    }

    /**
     * 移除通知监听器
     */
    public void unregisterCircleNoticeListener(ISupplyListener<ConnectionCircleBadgeObject> supplyListener) {

    }

    /**
     * 关注用户
     */
    public void followUser(CircleFollowRequest request, ApiEventListener<Void> apiEventListener) {

    }

    /**
     * 取消关注用户
     */
    public void unfollowUser(CircleFollowRequest request, ApiEventListener<Void> apiEventListener) {

    }

    /**
     * Null means no cached follow info; the server variant below never calls its listener.
     */
    public ProfileCircleFollowInfoObject getProfileFollowInfoFromCache(ProfileCircleFollowInfoRequest request) {
        return null;
    }

    public void getProfileFollowInfoFromServer(ProfileCircleFollowInfoRequest request,
                                               ApiEventListener<ProfileCircleFollowInfoObject> apiEventListener) {

    }

    /**
     * Image callback; the base fetch methods only ever use onImage.
     */
    public interface OnFetchImageListener {
        void onImage(String imageData, String authCode);

        void onImages(List<UrlAndAuthCode> images);

        /**
         * Immutable pair of an image URL and its auth code, as delivered through onImages.
         */
        class UrlAndAuthCode {
            public final String url;
            public final String authCode;

            public UrlAndAuthCode(String url, String authCode) {
                this.url = url;
                this.authCode = authCode;
            }
        }
    }

    public interface OnGetLatestPostListener {
        void onResult(String imageData, String authCode);

        void onLatestPost(long postId, String imageUrl, String videoUrl);
    }

    /**
     * 跳转分享参数构造器
     */
    public static class ShowLinkParams {
        /**
         * All fields start null and are set only through Builder, since the constructor is
         * private.
         */
        private String title;
        private String content;
        private String url;
        private String imageUrl;
        private String sourceName;
        private String subTitle;
        private String topicTitle;

        private ShowLinkParams() {
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        /**
         * Each setter writes straight into one ShowLinkParams created in the Builder constructor
         * and returns this for chaining.
         */
        public static final class Builder {

            private ShowLinkParams showLinkParams;

            public Builder() {
                showLinkParams = new ShowLinkParams();
            }

            public Builder setTitle(String val) {
                showLinkParams.title = val;
                return this;
            }

            public Builder setContent(String val) {
                showLinkParams.content = val;
                return this;
            }

            public Builder setUrl(String val) {
                showLinkParams.url = val;
                return this;
            }

            public Builder setImageUrl(String val) {
                showLinkParams.imageUrl = val;
                return this;
            }

            public Builder setSourceName(String val) {
                showLinkParams.sourceName = val;
                return this;
            }

            public Builder setSubTitle(String val) {
                showLinkParams.subTitle = val;
                return this;
            }

            public Builder setTopicTitle(String val) {
                showLinkParams.topicTitle = val;
                return this;
            }

            /**
             * Returns that same instance rather than a copy, so a setter called after build
             * changes the object already handed out, and two build calls return the same object.
             */
            public ShowLinkParams build() {
                return showLinkParams;
            }
        }
    }
}
