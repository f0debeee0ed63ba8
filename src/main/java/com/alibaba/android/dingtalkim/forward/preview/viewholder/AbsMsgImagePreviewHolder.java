/*
 * Base for image previews in the forward dialog: it inflates the image layout and binds the
 * preview image and its gif and long-image badges for subclasses. When asked, it opens a full
 * photo preview. openPicture builds the option bundle, resolves realm membership asynchronously
 * for realm users, then calls navToPreview, which passes a one-message photo fetcher created on
 * first use.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.utils.IMRealmUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

public abstract class AbsMsgImagePreviewHolder extends AbsMsgPreviewHolder {
    private static final String TAG = "AbsMsgImagePreviewHolder";
    protected ImageView imagePreview;
    protected ImageView gifIcon;
    protected ImageView longImageIcon;
    /**
     * Created lazily by getPhotoFetcher and reused afterwards, even if openPicture is later called
     * with a different message.
     */
    protected DetailPhotoObjectsFetcher photoFetcher;

    public AbsMsgImagePreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_forward_preview_image;
    }

    @Override
    protected void bindViews() {
        imagePreview = (ImageView) rootView.findViewById(R.id.image_preview);
        gifIcon = (ImageView) rootView.findViewById(R.id.ic_gif);
        longImageIcon = (ImageView) rootView.findViewById(R.id.ic_long_image);
    }

    protected void openPicture(final Message message) {
        if (message == null) {
            IMTraceUtils.trace(TAG, "openPicture message is null");
            return;
        }
        final Bundle bundle = new Bundle();
        final Conversation conversation = message.conversation();
        // A conversation whose doc_readonly extension is "1" disables saving and turns on the
        // watermark in the preview.
        if (conversation != null && TextUtils.equals(conversation.extension("doc_readonly"), "1")) {
            bundle.putBoolean("is_disable_save", true);
            bundle.putBoolean("show_water_mark", true);
        }
        // ChatSafeFeatureManager writes into the same bundle after the read-only flags; any key it
        // sets again replaces the earlier value, since a Bundle keeps one value per key.
        ChatSafeFeatureManager.INSTANCE.applyPreviewBundle(conversation, message, bundle);
        bundle.putBoolean("long_click_disable", true);
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        // The swipe object pairs the message id with imagePreview, which bindViews assigned during
        // construction.
        bundle.putParcelable("intent_key_swipe_object", SwipeUtils.createSwipeObject(message.messageId(), imagePreview));
        DoraemonTools.getStatistics().ctrlClicked("forward_preview_click_picture");

        // Realm users wait for an asynchronous realm check before navigating. Both the success and
        // exception callbacks navigate, so the preview opens either way, and is_belong_realm is
        // set only when a non-null result arrives.
        if (ContactInterface.getInterfaceImpl().isRealmUser()) {
            IMRealmUtils.isRealmConversation(conversation, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (null != result) {
                        bundle.putBoolean("is_belong_realm", result);
                    }
                    IMTraceUtils.trace(TAG, "isRealmConversation success result= ", result);
                    navToPreview(message, bundle);
                }

                @Override
                public void onProgress(Boolean data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {
                    navToPreview(message, bundle);
                    IMTraceUtils.trace(TAG, "isRealmConversation error code= ", code, ", reason= ", reason);
                }
            });
        } else {
            navToPreview(message, bundle);
        }

    }

    private void navToPreview(Message message, Bundle bundle) {
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, getPhotoFetcher(message), message, true, bundle);
    }

    /**
     * The fetcher is built from a list holding only this message, so the preview page gets just
     * this one message to browse.
     */
    private DetailPhotoObjectsFetcher getPhotoFetcher(Message message) {
        if (photoFetcher == null) {
            List<Message> messageList = Collections.singletonList(message);
            Conversation conversation = message == null ? null : message.conversation();
            photoFetcher = new DetailPhotoObjectsFetcher(messageList, message, conversation);
        }
        return photoFetcher;
    }
}
