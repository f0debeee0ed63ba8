package com.alibaba.android.dingtalkim.mdrender.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.wukong.im.Message;

/**
 * Opens the links of markdown messages: a link goes to the page it names through the app's
 * navigator; the listener then hears whether it went.
 */
public final class MdUrlDispatcher {

    /** Result code of a link that was opened. */
    public static final int RESULT_OK = 0;
    /** Result code of a link that was not opened: empty, refused by the policy, or of the markdown scheme. */
    public static final int RESULT_NOT_DISPATCHED = 1;

    private static final String MARKDOWN_SCHEME = "dtmd";

    /** Told once per dispatch whether the link was opened. */
    public interface DispatchResultListener {
        void onDispatchResult(int result, boolean success);
    }

    /** Lets a caller keep links of its choice from being opened. */
    public interface UrlDispatcherPolicy {
        boolean shouldDispatch(String url);
    }

    private MdUrlDispatcher() {
    }

    /**
     * Opens params' text as a link. Links of the markdown scheme (dtmd) name actions in a message,
     * not pages, and are reported as not dispatched.
     */
    public static void dispatch(MdParams params) {
        if (params == null) {
            return;
        }
        String url = params.getText();
        MdUrlDispatcher.UrlDispatcherPolicy policy = params.getUrlPolicy();
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || params.getContext() == null || MARKDOWN_SCHEME.equals(uri.getScheme())
                || (policy != null && !policy.shouldDispatch(url))) {
            notifyResult(params, RESULT_NOT_DISPATCHED, false);
            return;
        }
        MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(params.getContext(), uri, null);
        notifyResult(params, RESULT_OK, true);
    }

    private static void notifyResult(MdParams params, int result, boolean success) {
        if (params.getDispatchListener() != null) {
            params.getDispatchListener().onDispatchResult(result, success);
        }
    }

    /**
     * The picture of a markdown image for the photo browser: shown from its thumbnail, opened in
     * full from url, with its size and the message it belongs to.
     */
    public static PhotoObject toPhotoObject(Message message, String url, ImageCaculateUtils.MDImageInfo imageInfo) {
        PhotoObject photo = new PhotoObject();
        photo.type = 1;
        photo.url = url;
        photo.originUrl = url;
        photo.originalUrl = url;
        if (imageInfo != null) {
            photo.smallUrl = imageInfo.thumbnailUrl;
            if (imageInfo.width > 0 && imageInfo.height > 0) {
                photo.size = new ChatMsgImageCalculator.Size(imageInfo.width, imageInfo.height);
            }
            photo.extension = imageInfo.extensions;
        }
        if (message != null) {
            photo.id = message.messageId();
            photo.uid = message.senderId();
            photo.data = message.createdAt();
        }
        return photo;
    }
}
