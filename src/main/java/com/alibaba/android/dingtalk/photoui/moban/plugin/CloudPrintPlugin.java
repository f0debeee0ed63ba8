/*
 * Adds a print entry and, on click, asks SpaceInterface for a print URL, which is then opened in a
 * web view. canShowPrint hides the entry for a photo extension key, missing print support or a
 * video. For super-realm users an exclusive strategy decides asynchronously and, if it does not
 * intercept, appends the entry to the context's hiddenMenuObjects instead of the returned list. A
 * click shows the host's loading dialog and requests a URL for either the space file or the photo.
 * The listener from createPrintListener then dismisses the dialog on success or error.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.strategy.InterceptListener;
import com.alibaba.android.rimet.realm.strategy.StrategyContext;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_cloudPrint", cacheType = PluginCacheType.NO_CACHE)
public class CloudPrintPlugin implements PicViewMenuPlugin {
    /**
     * Scene and hook keys handed to interceptExclusiveStrategy.
     */
    private final static String printSceneKey = "home_im_image_print";
    private final static String hookIdKey = "hookId";

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> ret = null;
        if(canShowPrint(context)){
            ret = new ArrayList<>();
            ret.add(new MenuObject(R.string.dt_cspace_action_print, R.string.dt_cspace_action_print, R.string.icon_print, false));
        }
        return ret;
    }

    @Override
    public void onMenuClicked(MenuObject menuObject, final PicViewMenuContext context) {
        if(menuObject!=null&&context!=null){
            if(R.string.dt_cspace_action_print == menuObject.id) {
                // Built before the branch, so the loading dialog appears as soon as the print item
                // is clicked.
                ApiEventListener<String> listener = createPrintListener(context);
                // A space file takes priority; the photo URLs are used only when space is null.
                if(context.space != null){
                    SpaceInterface.getInterfaceImpl().genPrintUrlForSpaceFilePreview(context.space.spaceId, context.space.fileId,context.space.isEncrypt(), "a2o5v.12290095.1.MorePrint", listener);
                } else if (context.photo != null) {
                    // Takes the first non-empty of originUrl, url, bigUrl and smallUrl.
                    String originUrl = context.photo.originUrl;
                    if(TextUtils.isEmpty(originUrl)) originUrl = context.photo.url;
                    if(TextUtils.isEmpty(originUrl)) originUrl = context.photo.bigUrl;
                    if(TextUtils.isEmpty(originUrl)) originUrl = context.photo.smallUrl;
                    if(!TextUtils.isEmpty(originUrl)){
                        // Drops the query string, so "a/b.png?w=100" becomes "a/b.png"; a "?" at
                        // index 0 leaves the URL unchanged.
                        int index = originUrl.indexOf("?");
                        if(index > 0){
                            originUrl = originUrl.substring(0, index);
                        }
                    }
                    SpaceInterface.getInterfaceImpl().genPrintUrlForImagePreview(PhotoUtils.normalizeUrl(originUrl),  "a2o5v.12290095.1.MorePrint", listener);
                }
            }
        }
    }

    /**
     * Returns true only when print is supported, the photo has no hiding extension key and is not
     * a video, and the user is not a super-realm user. The super-realm branch always returns
     * false, so its entry can only appear through hiddenMenuObjects.
     */
    boolean canShowPrint(final PicViewMenuContext context) {
        boolean support = false;
        if (context.photo.extension != null && context.photo.extension.containsKey("send_print_hide")) {
            //图片扩展信息带了send_print_hide时隐藏打印入口
            return false;
        }

        //客户端和SDK不支持，直接隐藏
        if (!SpaceInterface.getInterfaceImpl().isSupportPrint(null, "png", true)) {
            support = false;
        } else if (PhotoUtils.isVideo(context.photo)) {
            support = false; // 视频不显示打印
        } else if (RealmInterface.getInterfaceImpl().isSuperRealmUser()) {
            // 由专属策略决定是否显示打印，未被拦截时加入隐藏菜单
            final StrategyContext strategyContext = new StrategyContext();
            strategyContext.setSourceRealmContext(context.sourceRealmContext);
            // The listener may fire after canShowPrint and createMenuItems have returned, which is
            // why it writes to the shared context list rather than the return value.
            RealmInterface.getInterfaceImpl().interceptExclusiveStrategy(hookIdKey, printSceneKey, strategyContext, new InterceptListener() {
                @Override
                public void onResult(boolean intercept) {
                    if (!intercept) {
                        context.hiddenMenuObjects.add(new MenuObject(R.string.dt_cspace_action_print, R.string.dt_cspace_action_print, R.string.icon_print, false));
                    } else {
                        TraceUtils.trace(null, null, "print menu item hidden, exclusive user strategy intercept.");
                    }
                }

            });
            support = false;
        } else {
            support = true;
        }
        return support;
    }

    private ApiEventListener<String> createPrintListener(final PicViewMenuContext context) {
        if (context.menuHost != null) {
            context.menuHost.showLoadingDialog();
        }
        // Captured now and used for EventButlerUtil.wrap, for the web view navigation and for its
        // title.
        final Activity hostActivity = context.browserFragment.getActivity();
        return EventButlerUtil.wrap(new ApiEventListener(){
            @Override
            public void onDataReceived(Object url) {
                this.handleResult((String) url);
            }

            @Override
            public void onException(String code, String reason) {
                if (context.menuHost != null) {
                    context.menuHost.dismissLoadingDialog();
                }

                AndTools.showError(code, reason);
            }

            @Override
            public void onProgress(Object object, int progress) {
            }

            // On success the received value is cast to String and used as the web view URL, with
            // the print string as the title.
            public void handleResult(String result) {
                if (context.menuHost != null) {
                    context.menuHost.dismissLoadingDialog();
                }

                /** 用webview打开 */
                WebViewInterface.getInterfaceImpl().nav2WebView(hostActivity, result, hostActivity.getString(R.string.dt_cspace_action_print));
            }
        }, ApiEventListener.class, hostActivity);
    }
}
