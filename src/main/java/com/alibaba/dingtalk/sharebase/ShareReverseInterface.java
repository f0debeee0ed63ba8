/*
 * Serves as the base class of the share module, registered under the plugin name "module_share"
 * and reached through getInterfaceImpl. It gathers the share operations: showing a share panel in
 * several overloads, sharing or saving images, factory methods that build one BaseShareUnit per
 * channel, checking or parsing share content through ApiEventListener callbacks, and result
 * dialogs. Every body here is a fixed default: void methods do nothing, object factories return
 * null, the image-save methods return -1 and the boolean queries return false. The four methods
 * taking an ApiEventListener are the exception, reporting failure to it at once. Code that calls
 * this class directly gets these defaults and must cope with null and -1.
 */
package com.alibaba.dingtalk.sharebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.sharebase.idl.ShareAppModel;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.dingtalk.sharebase.invitation.IInvitationManager;
import com.alibaba.dingtalk.sharebase.model.DisplayShareUnitOption;
import com.alibaba.dingtalk.sharebase.model.TargetInfo;
import com.alibaba.laiwang.tide.share.business.BaseShareUnit;
import com.alibaba.laiwang.tide.share.business.ShareInfo;
import com.alibaba.laiwang.tide.share.business.excutor.common.Constants;
import com.uc.webview.export.WebView;

import java.util.List;
import java.util.Map;

/**
 * 逆向接口定义
 */
@RegisterPlugin("module_share")
public class ShareReverseInterface extends BaseInterface {
    public static final String KEY_SHARE_TYPE = "shareKey";
    /**
     * Each of these four values begins with the text of INTENT_KEY_SHARE, so a startsWith test on
     * "intent.action.jsapi.share" matches all of them; use equals to tell them apart.
     */
    public static final String INTENT_KEY_SHARE_DISMISS_SHARE_BOX = "intent.action.jsapi.share_dismiss_share_box";
    public static final String INTENT_KEY_SHARE = "intent.action.jsapi.share";
    public static final String INTENT_KEY_SHARE_ERROR = "intent.action.jsapi.share.error";
    public static final String INTENT_KEY_SHARE_CANCEL = "intent.action.jsapi.share.cancel";

    /**
     * Passed as the type argument of shareCallback: 2 for success, 1 for failure, 0 for cancel.
     * The order does not follow the outcome, and it differs from ScanConstants, where 1 means
     * success.
     */
    public static final int SHARE_RESULT_SUCCESS = 2;

    public static final int SHARE_RESULT_FAIL = 1;
    public static final int SHARE_RESULT_CANCEL = 0;

    /**
     * A member-less annotation that the compiler does not check against int arguments; the
     * accepted values are the three SHARE_RESULT_ constants.
     */
    public @interface ShareResult {}

    /**
     * Looks up the implementation held by the InterfaceFactory singleton, keyed by this class, and
     * adds no null check of its own.
     */
    public static ShareReverseInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(ShareReverseInterface.class);
    }

    public ShareReverseInterface() {
        super();
    }

    /**
     * Both constructors only forward to BaseInterface, so any binding behaviour tied to isAutoBind
     * comes from that class.
     */
    public ShareReverseInterface(boolean isAutoBind) {
        super(isAutoBind);
    }

    /**
     * Empty override, so init does no setup with the Application passed in.
     */
    @Override
    public void init(Application application) {

    }

    /**
     *  分享面板区域 Unit 的分类区分
     */
    public static enum ShareType {
        /**
         * 加载分享面板，展示全部区域
         */
        kAllShareType,
        /**
         * 加载分享面板，只展示可以分享给钉钉的区域
         */
        kJust2DD,
        /**
         * 加载开放式分享，其他第三方不展示，只展示分享到钉钉的区域
         */
        kNoShare,
        /**
         * 加载分享面板，展示除了可以展示钉钉区域
         */
        kShareAppExceptDD,
        /**
         * 加载开放式分享，只展示自定义分享区域
         */
        kShareStyleCustom,
    }


    /**
     * 分享给 WEEX
     * @param url  web 页面的 url
     * @param params 分享面板标题类型
     */
    public void shareCustomContent(Activity activity, String title, String url,
                                               String content, String picUrl,
                                               String params, boolean isWeex, String shareApId) {

    }

    /**
     * @param dismissListener 分享面板关闭监听
     */
    public void shareCustomContent(Activity activity, String title, String url,
                                   String content, String picUrl,
                                   String params, boolean isWeex, String shareApId,
                                   IShareManager.OnShareDismissListener dismissListener){

    }

    /**
     * @param extras 从 H5 传递过来的参数集合
     * @param shareMenuType 从 H5 传递过来的分享面板内容类型
     * @param customShareUnits 可选类型结果集
     * @param bizType 分享业务类型
     * @param dismissListener 分享面板关闭监听
     */
    public void shareCustomContent(Activity activity, String title, String content,
                                   String url, String thumbUrl, Map<String, String> extras,
                                   String shareMenuType, DisplayShareUnitOption customShareUnits,
                                    String bizType, IShareManager.OnShareDismissListener dismissListener) {
    }

    /**
     * 分享图片
     */
    public void shareNativeImage(Activity activity, BaseShareUnit shareUnit,
                                 Bitmap imageBitmap) {	}

    /**
     * The four shareNativeImage overloads differ only in taking a Bitmap or an image URL and an
     * optional saveWebPic flag; none reads its arguments here, so nothing is shared or saved.
     */
    public void shareNativeImage(Activity activity, BaseShareUnit shareUnit,
                                 Bitmap imageBitmap, boolean saveWebPic) {	}

    public void shareNativeImage(Activity activity,
                                 final BaseShareUnit shareUnit,
                                 final String imageURL) {	}

    public void shareNativeImage(Activity activity,
                                 final BaseShareUnit shareUnit,
                                 final String imageURL, boolean saveWebPic) {	}

    /**
     * @param imageURL 图片URL
     * @param pictureSaveFolder 图片保存位置
     */
    public int shareNativeImageWithSave(Activity activity,
                                               final String imageURL,
                                               final String pictureSaveFolder,
                                               boolean saveWebPic) {
        // -1 is the only return of every shareNativeImageWithSave overload in this class, whatever
        // the URL, folder or flags, so callers should treat it as the no-result value.
        return -1;
    }

    /**
     * @param imageURL 图片URL
     * @param pictureSaveFolder 图片保存位置
     */
    public int shareNativeImageWithSave(Activity activity,
                                               final String imageURL,
                                               final String pictureSaveFolder,
                                               boolean saveWebPic, boolean isDialogShow) {
        // Adding isDialogShow does not change the outcome: still -1.
        return -1;
    }

    /**
     * @param imageBitmap 图片
     * @param pictureSaveFolder 图片保存位置
     */
    public int shareNativeImageWithSave(Activity activity, Bitmap imageBitmap,
                                        String pictureSaveFolder, boolean saveWebPic) {
        // Bitmap input gives the same -1 as the URL variants, even for a null bitmap, since the
        // argument is never read.
        return -1;
    }

    /**
     * @param imageBitmap 图片
     * @param pictureSaveFolder 图片保存位置
     */
    public int shareNativeImageWithSave(Activity activity, Bitmap imageBitmap,
                                        String pictureSaveFolder, boolean saveWebPic, boolean isDialogShow) {
        return -1;
    }

    /**
     * @param type 参见{@link ShareResult}
     */
    public void shareCallback(Context activity, int type) {

    }

    /**
     * Returns null here, so a caller must check before calling shareWithExtras, dismissShareBox or
     * cancelShare on the result.
     */
    public IShareManager newShareManager(Activity activity,
                                         WebView webView) {
        return null;
    }

    /**
     * Also null; any IInvitationManager obtained through this class needs a null check.
     */
    public IInvitationManager newInvitationManager(Activity activity) {
        return null;
    }


    /**
     * 分享内容
     */
    @Deprecated
    public void shareShareActionBox(Context context, ShareInfo shareInfo, ShareType shareType) {
    }
    /**
     * 显示分享面板
     *
     */
    public void showShareActionBox(Context context, ShareInfo shareInfo, ShareType shareType, String shareBizType) {

    }

    /**
     * Adds boardTitle to the four-argument variant; like every showShareActionBox overload in this
     * class the body is empty, so no panel appears.
     */
    public void showShareActionBox(Context context, ShareInfo shareInfo, ShareType shareType, String shareBizType, String boardTitle) {

    }

    /**
     * 显示分享面板
     *
     */
    public void showShareActionBox(Context context, ShareInfo shareInfo, ShareType shareType) {

    }

    /**
     * 显示分享面板
     *
     */
    public void showShareActionBox(Context context, List<BaseShareUnit> customShareUnits, ShareInfo shareInfo) {

    }

    /**
     * 显示分享面板，带标题(一般用作允许自定义同种类型share
     * unit的时候使用，这样便于区分分享的具体内容)
     *
     */
    @Deprecated
    public void showShareActionBox(Context context, List<BaseShareUnit> customShareUnits,
                                   List<ShareInfo> shareInfoList) {

    }

    /**
     * 显示分享面板，带标题(一般用作允许自定义同种类型share
     * unit的时候使用，这样便于区分分享的具体内容)
     *
     */
    public void showShareActionBox(Context context, List<BaseShareUnit> customShareUnits,
                                   Map<String, ShareInfo> shareInfoMap) {

    }

    /**
     * 显示分享面板，带标题
     *
     */
    public void showShareActionBox(Context context, String title, List<BaseShareUnit> customShareUnits, ShareInfo shareInfo, ICustomShareAction customShareAction) {

    }

    /**
     * 显示分享面板，带标题
     *
     */
    public void showShareActionBox(Context context, String title, List<BaseShareUnit> customShareUnits, ShareInfo shareInfo) {

    }

    /**
     * The icon here is a String; neither title nor icon is read, and nothing is shown.
     */
    public void showShareActionBox(Context context, String title, String icon, List<BaseShareUnit> customShareUnits, ShareInfo shareInfo) {

    }

    /**
     * Returns false for any unit, null included, since the argument is never examined.
     */
    public boolean isShareUnitInstalled(BaseShareUnit shareUnit) {
        return false;
    }

    /**
     * 是否支持微信分享
     *
     */
    public boolean isWechatShareSupported() {
        // False here, so code that hides a channel when support is absent will hide this one.
        return false;
    }

    /**
     * Same fixed false as the other support checks.
     */
    public boolean isAlipayShareSupported() {
        return false;
    }

    public boolean isQQShareSupported() {
        return false;
    }

    /**
     * 是否支持微博分享
     *
     */
    public boolean isWeiboShareSupported() {
        return false;
    }

    /**
     * 用于判断海外版
     */
    public boolean isShareGlobal() {
        // Always false in this class, so callers branching on it take the non-global path.
        return false;
    }

    /**
     * 新建分享
     *
     */
    public BaseShareUnit newWeixinFriendShareUnit(Context context) {
        // Every channel factory from here on returns null, so each result must be null-checked
        // before being added to a unit list passed to showShareActionBox.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newWeixinGroupShareUnit(Context context) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newQQZoneShareUnit(Context context, String channel, ShareListener shareListener) {
        // channel and shareListener are not read; the listener is never called and null comes
        // back.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newQQFriendShareUnit(Context context, String url, ShareListener shareListener) {
        return null;
    }

    /**
     * None of the three newQQFriendShareUnit overloads reads url or the listener; all return null.
     */
    public BaseShareUnit newQQFriendShareUnit(Context context, String url) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newQQFriendShareUnit(Context context) {
        return null;
    }

    /**
     * 分享到系统
     */
    public BaseShareUnit  newAndroidSystemShareUnit(Context context, String channelName) {
        // channelName is ignored; null is returned for every name, including null.
        return null;
    }

    /**
     * 分享到LINE
     */
    public BaseShareUnit newLineFriendShareUnit(Context context, String channel) {
        // The channel and no-channel forms of newLineFriendShareUnit, newMessengerFriendShareUnit,
        // newWhatsAppFriendShareUnit and newFacebookFriendShareUnit all return null alike.
        return null;
    }

    public BaseShareUnit newLineFriendShareUnit(Context context) {
        return null;
    }

    /**
     * 分享到Messenger
     */
    public BaseShareUnit newMessengerFriendShareUnit(Context context, String channel) {
        return null;
    }

    public BaseShareUnit newMessengerFriendShareUnit(Context context) {
        return null;
    }

    /**
     * 分享到WhatsApp
     */
    public BaseShareUnit newWhatsAppFriendShareUnit(Context context) {
        return null;
    }

    public BaseShareUnit newWhatsAppFriendShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 分享到Facebook
     */
    public BaseShareUnit newFacebookFriendShareUnit(Context context) {
        return null;
    }

    public BaseShareUnit newFacebookFriendShareUnit(Context context, String channel) {
        return null;
    }


    /**
     * 新建分享
     */
    public BaseShareUnit newSmsShareUnit(Context context) {
        // The three newSmsShareUnit overloads return null whether or not a channel or listener is
        // given.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newSmsShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newSmsShareUnit(Context context, String channel, ShareListener shareListener) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newSinaWeiboShareUnit(Context context, String channel) {
        return null;
    }

    public BaseShareUnit newSinaWeiboShareUnit(Context context) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newWeixinFriendShareUnit(Context context, String channel, ShareListener shareListener) {
        // Same null result as the one-argument newWeixinFriendShareUnit above; the listener is
        // never invoked.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newWeixinFriendShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newWeixinGroupShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newDingDingFriendShareUnit(Context context) {
        // All three newDingDingFriendShareUnit forms return null; the listener in the
        // three-argument form is never called.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newDingDingFriendShareUnit(Context context, String channel, ShareListener shareListener) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newDingDingFriendShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建小程序分享
     */
    public BaseShareUnit newDingdingMiniAppFriendShareUnit(Context context) {
        // newDingdingMiniAppFriendShareUnit returns null with or without a channel.
        return null;
    }

    public BaseShareUnit newDingdingMiniAppFriendShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newConnectionCircleShareUnit(Context context, String channel) {
        // Both newConnectionCircleShareUnit forms return null, whichever argument list is used.
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newConnectionCircleShareUnit(Context context) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newAliPayFriendShareUnit(Context context, String channel) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newAliPayFriendShareUnit(Context context) {
        return null;
    }

    /**
     * Deprecated, yet it behaves the same as newAliPayFriendShareUnit in this class: null with or
     * without a channel.
     */
    @Deprecated
    public BaseShareUnit newAliPayTimeLineShareUnit(Context context, String channel) {
        return null;
    }
    @Deprecated
    public BaseShareUnit newAliPayTimeLineShareUnit(Context context) {
        return null;
    }
    /**
     * 新建分享
     */
    public BaseShareUnit newWorkCircleShareUnit(Context context, String channel) {
        return null;
    }
    /**
     * 新建分享
     */
    public BaseShareUnit newWorkCircleShareUnit(Context context) {
        return null;
    }
    /**
     * 新建分享
     */
    public BaseShareUnit newCustomShareUnit(Context context, ShareListener shareListener) {
        // The four newCustomShareUnit overloads ignore the listener, text, icon and channel name
        // and return null.
        return null;
    }

    public BaseShareUnit newCustomShareUnit(Context context, ShareListener shareListener, String channelName) {
        return null;
    }

    /**
     * 新建分享
     */
    public BaseShareUnit newCustomShareUnit(Context context, ShareListener shareListener, String text, int icon) {
        // icon is an int here but a String in the five-argument overload; both give null.
        return null;
    }

    public BaseShareUnit newCustomShareUnit(Context context, ShareListener shareListener, String icon, String text, String channelName) {
        return null;
    }

    /**
     * newOpenInBrowserUnit and newOpenInUCWebUnit return null with or without channelName.
     */
    public BaseShareUnit newOpenInBrowserUnit(Context context) {
        return null;
    }

    public BaseShareUnit newOpenInBrowserUnit(Context context, String channelName) {
        return null;
    }

    public BaseShareUnit newOpenInUCWebUnit(Context context) {
        return null;
    }

    public BaseShareUnit newOpenInUCWebUnit(Context context, String channelName) {
        return null;
    }

    /**
     * shareDataBundle is never read, so an empty or null bundle gives the same null result.
     */
    public  BaseShareUnit newFavoriteUnit(Context context, Bundle shareDataBundle) {

        return null;
    }

    public BaseShareUnit newFavoriteUnit(Context context, Bundle shareDataBundle, String channel) {
        return null;
    }


    /**
     * 以系统分享形式分享多图
     */
    public void systemShareMultiNetImage(Activity activity, String[] urls,
                                         String title, ApiEventListener<Boolean> rpcListener) {
        // With a listener, failure is reported synchronously, on the caller's thread and before
        // this method returns, through onException with two empty strings; with a null listener
        // nothing happens and no error surfaces.
        if (rpcListener != null) {
            rpcListener.onException("", "");
        }
    }


    /**
     * 处理分享
     */
    public void doShare(Context context, BaseShareUnit shareUnit,
                        ShareInfo shareInfo) {
    }

    /**
     * Passing a TargetInfo does not change the outcome; neither doShare overload reads its
     * arguments.
     */
    public void doShare(Context context, BaseShareUnit shareUnit,
                        ShareInfo shareInfo, TargetInfo shareTarget) {
    }

    /**
     * Returns null, so a caller needs a null check before reading anything from the result.
     */
    public Constants newShareConstants(Context context) {
        return null;
    }

    /**
     * 检查分享 app (钉钉体系)
     * @param shareModel 可分享的 Model
     * @param shareContent  分享 content
     */
    public void checkShareApp(String corpId, String appId, String shareUrl,
                              Integer shareType, ShareModel shareModel,
                              String shareContent, ApiEventListener<ShareAppModel> rpcListener) {
        // Same immediate onException as systemShareMultiNetImage; corpId, appId, shareUrl,
        // shareType, shareModel and shareContent are not read, and onException arrives during the
        // call itself.
        if (rpcListener != null) {
            rpcListener.onException("", "");
        }
    }


    /**
     *  回传分享结果消息给三方 APP
     * @param callbackUrl 三方回传给 DD 的地址
     * @param shareResults 回传给第三方APP 的结果
     */
    public void callbackMessage2ThirdApp(Activity activity,
                                                                   String callbackUrl,
                                                                   final Bundle shareResults) {

    }

    /**
     * parse appscheme url
     *
     * @param url       传递过来的 appscheme Url
     * @param rpcListener DD 回调
     */
    public void parseUrlFilter(String url, ApiEventListener<ShareModel> rpcListener) {
        // parseUrlFilter and parseUrl act identically here: the url is not read and a non-null
        // listener gets onException before the method returns.
        if (rpcListener != null) {
            rpcListener.onException("", "");
        }

    }

    /**
     * parse appscheme url
     */
    public void parseUrl(String url, ApiEventListener<ShareModel> rpcListener) {
        // A listener here never receives a ShareModel, only the exception.
        if (rpcListener != null) {
            rpcListener.onException("", "");
        }
    }


    /**
     * 小程序分享
     */
    public void shareMiniAppToFriend(Activity activity, MiniAppDo miniApp) {

    }

    /**
     * 文本传输至微信好友
     */
    public void doShareTextToWeiXin(Context context, String textURL,
                                                      String text, boolean isFriend){

    }

    /**
     * 分享Web页面
     */
    public void setWebContent(Activity activity, String title, String content,
                              String imageUrl){

    }

    /**
     * The Bundle form is empty like the form without targetUrl; targetUrl is not read.
     */
    public void setWebContent(Activity activity,
                              String title,
                              String content,
                              String imageUrl,
                              Bundle targetUrl){

    }


    /**
     * 显示分享成功弹窗
     */
    public void showShareSuccessDialog(Activity activity, String imageUrl, String content) {

    }

    /**
     * 显示分享成功弹窗
     */
    public void showShareSuccessDialog(Activity activity, String imageUrl, String content, OnShareResultClickListener listener) {

    }
}
