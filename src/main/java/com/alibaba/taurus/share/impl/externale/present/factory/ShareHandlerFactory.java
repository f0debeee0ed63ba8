/*
 * Chooses a share handler from the intent's MIME type, or returns none. Sharing must be enabled by
 * the share_extension flavor flag, which defaults to true. The text/, image/, audio/ and video/
 * prefixes map to their own handlers, and any other type falls to FileShareHandler. Text intents
 * without EXTRA_TEXT and image intents whose first clip item holds text are rerouted, so the type
 * alone does not settle the handler.
 */
package com.alibaba.taurus.share.impl.externale.present.factory;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.share.impl.utils.ShareLogger;

public class ShareHandlerFactory {

    private final static String TAG = "ShareHandlerFactory";

    /**
     * Annotation type used as a holder for MIME prefix constants; its fields are implicitly static
     * and final.
     */
    @interface ShareType {
        String TEXT = "text/";
        String IMAGE = "image/";
        String AUDIO = "audio/";
        String VIDEO = "video/";
        String WEB = "text/plain";
    }

    public static ShareHandler create(Intent intent) {
        if (TextUtils.isEmpty(intent.getType())) {
            ShareLogger.i(TAG, "intent.getType() 为空");
            return null;
        }
        if (FlavorConfigUtils.getBooleanConfig(R.string.share_extension, true)) {
            // Prefixes are tested in order, so "text/plain" goes to the text branch.
            if (intent.getType().startsWith(ShareType.TEXT)) {
                return createTextHandler(intent);
            } else if (intent.getType().startsWith(ShareType.IMAGE)) {
                return createImageHandler(intent);
            } else if (intent.getType().startsWith(ShareType.AUDIO)) {
                return new AudioShareHandler();
            } else if (intent.getType().startsWith(ShareType.VIDEO)) {
                return new VideoShareHandler();
            } else {
                return new FileShareHandler();
            }
        } else {
            ShareLogger.i(TAG, "enableShare=false");
            return null;
        }
    }

    private static ShareHandler createTextHandler(Intent intent) {
        String content = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A text type with empty EXTRA_TEXT is handled as a file share.
        if (TextUtils.isEmpty(content)) {
            ShareLogger.d(TAG, "handleExternalIntent: content is null!");
            return new FileShareHandler();
        } else {
            return new LinkShareHandler();
        }
    }

    private static ShareHandler createImageHandler(Intent intent) {
        Uri uri = null;
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        // The URI here only decides whether an image handler is returned; ImageShareHandler
        // extracts its own URIs later.
        if (uri == null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);

                if (item != null) {
                    // Clip text wins over a clip URI. For example, an image/png intent whose first
                    // item holds the text "hi" becomes a link share titled "hi".
                    if (!TextUtils.isEmpty(item.getText())) {
                        return new LinkShareHandler(item.getText().toString(), item.getText().toString());
                    }
                    Uri itemUri = item.getUri();
                    if (itemUri != null) {
                        uri = itemUri;
                    }
                }
            } else {
                // Intent data is tried only when there is no usable ClipData. A clip item without
                // a URI leaves uri null.
                Uri intentData = intent.getData();
                if (intentData != null) {
                    uri = intentData;
                }
            }
        }

        if (uri != null) {
            return new ImageShareHandler();
        } else {
            ShareLogger.d(TAG, "分享图片 ClipData为空或者ClipData.Item 为空");
            return null;
        }
    }
}
