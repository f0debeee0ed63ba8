/*
 * Drives the chat background list: it loads the chat's theme index, supplies default, custom and
 * group entries, and turns an album pick into a new theme. The pick runs through
 * handleAlbumResult, uploadImage, extractPaletteColor, createTheme and previewTheme, each step
 * starting the next from an asynchronous callback. The album request code is carried along as the
 * new theme's type. The loaded index lives in a field read by the getters and the preview.
 */
package com.alibaba.android.dingtalkim.chat.theme.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.CreateChatThemeObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.IndexChatThemeObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息背景列表presenter
 */
public class ChatThemePresenter implements ChatThemeContract.Presenter {
    private final ChatThemeContract.View view;
    /**
     * Null until loadData succeeds, and unchanged on failure, so the getters then fall back to the
     * local placeholders.
     */
    private IndexChatThemeObject indexTheme;
    /**
     * Lazily built fallbacks used when the index lacks the matching entry; each keeps its identity
     * across calls.
     */
    private ChatThemeItemObject defaultTheme;
    private ChatThemeItemObject customTheme;
    private ChatThemeItemObject groupTheme;

    public ChatThemePresenter(ChatThemeContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Fetches the index for the view's chat id. On success it replaces indexTheme and shows the
     * list. On error the list is still shown, so the view renders without server data, and the
     * failure is traced.
     */
    @Override
    public void loadData() {
        view.showLoading();
        ApiEventListener<IndexChatThemeObject> listener = new ApiEventListener<IndexChatThemeObject>() {
            @Override
            public void onDataReceived(IndexChatThemeObject indexChatThemeObject) {
                // Callbacks can arrive after the screen is gone; an inactive view is left
                // untouched and the result is dropped.
                if (!view.isActive()) {
                    return;
                }

                indexTheme = indexChatThemeObject;
                view.dismissLoading();
                view.showThemes();
            }

            @Override
            public void onException(String code, String reason) {
                if (!view.isActive()) {
                    return;
                }

                view.dismissLoading();
                view.showError(code, reason);
                view.showThemes();
                String[] params = {"ChatThemePresenter.loadData code=", code, ", reason=", reason};
                TraceUtils.trace("im", null, StringUtils.concat(params));
            }

            @Override
            public void onProgress(Object object, int i) {
            }

        };
        listener = DoraemonTools.wrapListener(listener, ApiEventListener.class, view.getActivity());
        RpcCenter.getInstance().getChatThemeService().getIndexChatTheme(view.getChatId(), listener);
    }

    @Override
    public void openAlbum(int requestCode) {
        // Single-picture pick with no crop and no original-picture toggle, started for a result so
        // that the pick comes back carrying requestCode.
        Bundle bundle = new Bundle();
        bundle.putBoolean("album_single", true);
        bundle.putBoolean("allow_check_origin_origin_picture", false);
        bundle.putBoolean("album_need_crop", false);
        bundle.putBoolean("is_start_for_result", true);
        bundle.putBoolean("send_origin_picture", true);//返回原图地址
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(view.getActivity(), requestCode, bundle);
    }

    @Override
    public void handleAlbumResult(int requestCode, Intent intent) {
        // A cancelled or unreadable result ends here before any loading is shown.
        String filePath = extractImagePath(intent);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 从相册选中图片后走上传流程
        uploadImage(requestCode, filePath);
    }

    @Override
    public IndexChatThemeObject getIndexChatTheme() {
        return indexTheme;
    }

    /**
     * Built once and cached: a local entry with id 1, version 1 and type 2, named from resources.
     * The thumb is picked by app or system night mode on that first call and then stays with the
     * cached object.
     */
    @Override
    public ChatThemeItemObject getDefaultTheme() {
        if (defaultTheme != null) {
            return defaultTheme;
        }

        defaultTheme = new ChatThemeItemObject();
        defaultTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_default);
        defaultTheme.type = 2;
        defaultTheme.themeId = 1;
        defaultTheme.version = 1;

        if (AndTools.isNightMode() || AndTools.isSystemNightMode()) {
            defaultTheme.themeThumb = "@lALPBbCc1eJR5PrNAZDNAZA";
        } else {
            defaultTheme.themeThumb = "@lALPBbCc1eJRhBfNAZDNAZA";
        }
        return defaultTheme;
    }

    /**
     * If the loaded index has a custom theme, that object itself is returned, with its name
     * overwritten by the localized label on each call. Otherwise a cached type-2 placeholder with
     * no id or thumb is returned.
     */
    @Override
    public ChatThemeItemObject getCustomTheme() {
        if (indexTheme != null && indexTheme.customTheme != null) {
            indexTheme.customTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_custom);
            return indexTheme.customTheme;
        }

        if (customTheme == null) {
            customTheme = new ChatThemeItemObject();
            customTheme.type = 2;
        }

        customTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_custom);
        return customTheme;
    }

    @Override
    public ChatThemeItemObject getGroupTheme() {
        // Same pattern as getCustomTheme, but the placeholder has type 1 and carries the group
        // label.
        if (indexTheme != null && indexTheme.groupTheme != null) {
            indexTheme.groupTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_group_background);
            return indexTheme.groupTheme;
        }

        if (groupTheme == null) {
            groupTheme = new ChatThemeItemObject();
            groupTheme.type = 1;
        }

        groupTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_group_background);
        return groupTheme;
    }

    /**
     * The loading indicator shown here stays up through palette extraction until createTheme's
     * callback. A null response or empty URL dismisses it and only traces. An upload exception
     * dismisses it and shows the error.
     */
    private void uploadImage(final int type, final String filePath) {
        view.showLoading();

        UploadListener<UploadResponse> listener = new UploadListener<UploadResponse>() {

            @Override
            public void onProgress(long downloadProgress, long total, int percentage) {
            }

            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                if (uploadResponse == null) {
                    view.dismissLoading();
                    TraceUtils.trace("im", null, "ChatThemePresenter.uploadImage uploadResponse is null");
                    return;
                }

                // The returned file URL serves as the media id passed on to createTheme.
                String mediaId = uploadResponse.getFileUrl();
                if (TextUtils.isEmpty(mediaId)) {
                    view.dismissLoading();
                    TraceUtils.trace("im", null, "ChatThemePresenter.uploadImage mediaId is empty");
                    return;
                }

                extractPaletteColor(type, filePath, mediaId);
            }

            @Override
            public void onException(int code, String reason) {
                view.dismissLoading();
                view.showError(String.valueOf(code), reason);
                String[] params = {"ChatThemePresenter.uploadImage code=", String.valueOf(code), ", reason=", reason};
                TraceUtils.trace("im", null, StringUtils.concat(params));
            }
        };
        listener = DoraemonTools.wrapListener(listener, UploadListener.class, view.getActivity());

        UploadParams params = new UploadParams();
        params.setTag("im");
        params.setFilePath(filePath);
        // With the switch on, the upload is CDN-only and requests version 2 media ids; otherwise
        // the UploadParams defaults apply.
        if (ImSwitchUtils.isChatThemeUploadCdnEnabled()) {
            params.setAuthType(UploadParams.AuthType.CDN_ONLY);
            params.setMediaIdVersion(UploadParams.MediaIdVersion.V2);
        }
        UploadService.getInstance().doUploadFile(params, listener);
    }

    /**
     * Decodes the picked file at full size in ARGB_8888 and lets Palette compute colors
     * asynchronously, then passes the chosen color to createTheme. The catch only sees failures
     * thrown while decoding or starting generation, not those inside onGenerated.
     */
    private void extractPaletteColor(final int type, final String filePath, final String mediaId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            Palette.PaletteAsyncListener listener = new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    // Without a dominant swatch, the most populated swatch wins, and ties keep the
                    // earlier one; populations 10, 40, 25 pick the one with 40. A null first
                    // element leaves no swatch.
                    if (swatch == null) {
                        List<Palette.Swatch> swatches = palette.getSwatches();
                        if (!swatches.isEmpty() && swatches.get(0) != null) {
                            swatch = swatches.get(0);
                            for (Palette.Swatch item : swatches) {
                                if (item != null && item.getPopulation() > swatch.getPopulation()) {
                                    swatch = item;
                                }
                            }
                        }
                    }

                    // 0 is sent when the palette yields no swatch at all.
                    int value = 0;
                    if (swatch != null) {
                        value = swatch.getRgb();
                    }

                    createTheme(type, value, mediaId);
                }
            };
            listener = DoraemonTools.wrapListener(listener, Palette.PaletteAsyncListener.class, view.getActivity());
            new Palette.Builder(bitmap).generate(listener);
        } catch (Throwable e) {
            view.dismissLoading();
            TraceUtils.trace("im", null,
                    StringUtils.concat(new String[]{"ChatThemePresenter.handleAlbumResult error=", e.getMessage()}));
        }
    }

    /**
     * Creates a theme for the chat from the uploaded media id, sending the palette color in the
     * request object.
     */
    private void createTheme(final int type, int paletteColor, String mediaId) {
        ApiEventListener<ChatThemeItemObject> listener = new ApiEventListener<ChatThemeItemObject>() {
            @Override
            public void onProgress(Object chatThemeItemObject, int i) {
            }

            @Override
            public void onDataReceived(ChatThemeItemObject chatThemeItemObject) {
                if (!view.isActive()) {
                    return;
                }

                view.dismissLoading();
                // A null result ends the flow with loading dismissed and nothing previewed.
                if (chatThemeItemObject == null) {
                    return;
                }

                // The server's type is replaced with the album request code before previewing.
                chatThemeItemObject.type = type; //APP内新类型
                previewTheme(chatThemeItemObject);
                view.refreshThemeList();
            }

            @Override
            public void onException(String errorCode, String reason) {
                view.dismissLoading();
                view.showError(errorCode, reason);
                String[] params = {"ChatThemePresenter.createTheme failed, code=", errorCode, ", reason=", reason};
                TraceUtils.trace("im", null, StringUtils.concat(params));
            }
        };
        listener = DoraemonTools.wrapListener(listener, ApiEventListener.class, view.getActivity());
        CreateChatThemeObject object = new CreateChatThemeObject();
        object.color = paletteColor;
        RpcCenter.getInstance().getChatThemeService().createChatTheme(view.getChatId(), mediaId, object, listener);
    }

    /**
     * Opens the preview page and adds extras in the rewriter: the chat id, the new theme as a
     * Serializable, and the selected theme id. That id is read when the intent is built and is 0
     * if no index has loaded.
     */
    private void previewTheme(final ChatThemeItemObject chatThemeItemObject) {
        String url = "https://qr.app.example/page/chat_theme_preview.html";
        DoraemonTools.getNavigator(view.getActivity()).to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                long selectedId = 0;
                if (indexTheme != null) {
                    selectedId = indexTheme.selectedThemeId;
                }

                intent.putExtra("cid", view.getChatId());
                intent.putExtra("intent_key_chat_theme_item", chatThemeItemObject);
                intent.putExtra("intent_key_chat_theme_selected_id", selectedId);
                return intent;
            }
        });
    }

    //check相关的图片信息
    private String extractImagePath(Intent intent) {
        // Returns the first picked image path, or null. The album results list is tried first.
        // Only when it is absent or empty does this fall back to the first entry of
        // choose_picture_ids.
        if (intent == null || intent.getExtras() == null) {
            return null;
        }

        List<?> results = null;
        try {
            Serializable serializable = intent.getExtras().getSerializable("com.workapp.choose.pictire.from.album.results");
            // Only an ArrayList is accepted; a failure reading the extra is traced and treated as
            // no results.
            if (serializable instanceof ArrayList) {
                results = (List<?>) serializable;
            }
        } catch (Exception e) {
            TraceUtils.trace("im", null,
                    StringUtils.concat(new String[]{"ChatThemePresenter.getUrlFromAlbum error=", e.getMessage()}));
        }
        if (results != null && !results.isEmpty()) {
            Object pictureObject = results.get(0);
            // A first result that is not a PhotoPickResult gives null without trying the string
            // list.
            if (pictureObject instanceof PhotoPickResult) {
                PhotoPickResult imageObject = (PhotoPickResult) pictureObject;
                String path = imageObject.url;
                // url is preferred and originUrl is the fallback, which may itself be empty.
                if (TextUtils.isEmpty(path)) {
                    path = imageObject.originUrl;
                }

                return path;
            }
        } else {
            ArrayList<String> choosePictureList = intent.getExtras().getStringArrayList("choose_picture_ids");
            if ((choosePictureList != null) && (!choosePictureList.isEmpty())) {
                return choosePictureList.get(0);
            }
        }
        return null;
    }
}
