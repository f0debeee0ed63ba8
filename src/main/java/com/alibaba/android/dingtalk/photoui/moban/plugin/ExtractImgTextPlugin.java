/*
 * Adds image-to-text (OCR) and image translation entries to the photo browser menu. When one is
 * tapped, it saves the current photo to a local path and opens a light app with that path.
 * createMenuItems shows one combined entry in the old menu style and two separate entries in the
 * new style. onMenuClicked checks the write-storage permission first and asks for it when missing.
 * startExtraction then picks the mode from the menu id, and the saved path reaches
 * ExtractImageTextCallback, whose handleResult chooses the navigation target by mode.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息图片提取文字或转译
 */
@RegisterPlugin(
        value = "im_chat_photo_browser_extract_img_text",
        cacheType = PluginCacheType.NO_CACHE)
public class ExtractImgTextPlugin implements PicViewMenuPlugin {
    // 截图转文字appid
    public static final String scanAppId = "YOUR_SCAN_APP_ID";
    public static final String scanPagePath = "pages/scan/index";
    // 截图转译appid
    public static final String translateAppId = "YOUR_TRANSLATE_APP_ID";
    /**
     * The path ends with a question mark, so handleResult can append a language=value query
     * directly; with no language the path keeps its trailing question mark.
     */
    public static final String translatePagePath = "pages/image/imageTranslation/imageTranslation?";

    /**
     * Request code for the storage permission request made in onMenuClicked.
     */
    private static final int storagePermissionRequestCode = 1041;
    /**
     * These are the modes passed to ExtractImageTextCallback; modeOcr covers both the old combined
     * entry and the new OCR entry, while modeTranslate covers only the new translate entry.
     */
    private static final int modeOcr = 0;
    private static final int modeTranslate = 1;
    /**
     * Only write-external-storage is checked and requested before the photo is saved through
     * savePhoto.
     */
    private static final String[] storagePermissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        // Null, not an empty list, is returned when the entry is hidden.
        List<MenuObject> result = null;
        if (isVisible(context)) {
            result = new ArrayList<MenuObject>();
            // The old style adds one entry with the translate icon that later runs OCR; the new
            // style adds separate OCR and translate entries.
            if (!PhotoUtils.isNewMenuStyle()) {
                result.add(new MenuObject(R.string.extract_img_txt, R.string.extract_img_txt,
                        R.string.icon_translate, false));
            } else {
                result.add(new MenuObject(R.string.dt_im_photobrowser_menu_ocr, R.string.dt_im_photobrowser_menu_ocr,
                        R.string.icon_ocr, false));
                result.add(new MenuObject(R.string.dt_im_photobrowser_menu_translate,
                        R.string.dt_im_photobrowser_menu_translate, R.string.icon_translate, false));
            }
        }
        return result;
    }

    @Override
    public void onMenuClicked(final MenuObject menu, final PicViewMenuContext context) {
        if (null == menu || null == context) {
            return;
        }

        // All three ids from createMenuItems are accepted here; the old combined id falls into OCR
        // mode in startExtraction.
        if (R.string.extract_img_txt == menu.menuId || R.string.dt_im_photobrowser_menu_ocr == menu.menuId || R.string.dt_im_photobrowser_menu_translate == menu.menuId) {
            if (null != context.browserFragment) {
                // The click is logged before the permission check, so it is counted even if
                // permission is later denied.
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("extractingPicturetext");

                final Activity activity = context.browserFragment.getActivity();
                // The index is captured now, so the permission callback, which may run after the
                // user answers the dialog, saves the photo that was current at click time.
                final int position = context.browserFragment.getCurrentIndex();

                // 已获取存储权限则直接提取
                if (PermissionCompat.hasSelfPermissions((Context) activity, storagePermissions)) {
                    startExtraction(menu, context, activity, position);
                    return;
                }

                // On denial or never-ask, the adapter's default handling runs and no extraction
                // starts.
                PermissionCompat.requestPermissions(activity, storagePermissionRequestCode, storagePermissions, new PermissionCallbackAdapter() {
                    @Override
                    public void grant() {
                        startExtraction(menu, context, activity, position);
                    }

                    @Override
                    public void onDenied() {
                        super.onDenied();
                    }

                    @Override
                    public void onNeverAsk() {
                        super.onNeverAsk();
                    }
                });
            }
        }
    }

    private void startExtraction(MenuObject menu, PicViewMenuContext context, Activity activity, int position) {
        // Any id other than the new translate id, including the old combined id, maps to OCR mode;
        // the callback receives the saved path from savePhoto.
        if (R.string.dt_im_photobrowser_menu_translate != menu.menuId) {
            context.browserFragment.savePhoto(position, false, new ExtractImageTextCallback(activity, modeOcr));
        } else {
            context.browserFragment.savePhoto(position, false, new ExtractImageTextCallback(activity, modeTranslate));
        }
    }

    boolean isVisible(PicViewMenuContext context) {
        // The entry is shown only when the photo's extension map lacks the send_extract_hide key
        // (a null map counts as lacking it) and canTangle is set; context and context.photo are
        // dereferenced without a null check.
        if ((null == context.photo.extension || (!context.photo.extension.containsKey("send_extract_hide")))
                && context.canTangle) {
            return true;
        }

        return false;
    }

    /**
     * 图片提取文字/翻译回调
     */
    class ExtractImageTextCallback implements Callback {
        /**
         * The activity is the launch context for the light app; mode is modeOcr or modeTranslate.
         */
        Activity activity;
        int mode;

        ExtractImageTextCallback(Activity activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        public void onProgress(Object o, int progress) {
            // Progress and success payloads are cast to String, so a non-String payload throws
            // ClassCastException.
            onProgressText((String) o, progress);
        }

        @Override
        public void onSuccess(Object o) {
            handleResult((String) o);
        }

        @Override
        public void onException(String code, String reason) {
            // On failure, an error toast is shown and the code and reason are logged; no
            // navigation happens.
            AndTools.showErrorToast(code, reason);
            TraceUtils.logTraceError("im", "PicMenu", StringUtils.concat(new String[]{"fail to get img path code:",
                    code, "reason:", reason}));
        }

        public void onProgressText(String s, int progress) {
            //progress not implemented
        }

        public void handleResult(String imgPath) {
            // A null or empty path stops here without any message to the user.
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }

            // The light app takes a list, which here always holds just the one saved path.
            final List<String> imgList = new ArrayList<String>();
            imgList.add(imgPath);

            if (mode == modeOcr) {
                // The old style uses the overload without an app id and page path; the new style
                // passes the scan app id and page.
                if (!PhotoUtils.isNewMenuStyle()) {
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToGraphicLiteracyFromIM(activity, imgList);
                } else {
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToGraphicLiteracyFromIM(activity, scanAppId, scanPagePath, imgList);
                }
            } else if (mode == modeTranslate) {
                // If AndTools.getLanguage() returns a value L, the page becomes translatePagePath
                // followed by language=L; an empty language leaves the bare path.
                DDStringBuilder userParams = new DDStringBuilder(translatePagePath);
                String language = AndTools.getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    userParams.append("language=").append(language);
                }
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToGraphicLiteracyFromIM(activity, translateAppId, userParams.toString(), imgList);
            } else {
                // This is reached only for a mode other than the two constants.
                TraceUtils.logTraceError("im", "PicMenu", "fail to get img path");
            }
        }
    }
}
