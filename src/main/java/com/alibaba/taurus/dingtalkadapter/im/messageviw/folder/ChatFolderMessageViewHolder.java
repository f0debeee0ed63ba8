/*
 * Renders a folder message whose content is a CustomContentImpl and handles taps on it. initViews
 * must run first, because it caches the name, description, icon, container and remind views that
 * bindMessageContent then fills. bindMessageContent also installs a click listener built from the
 * message and its shown name. On a tap, a SENT message that is not deleted may first have its
 * folder entry moved on a background thread when not yet linked, and then opens the folder space
 * through the disk routing service. Subclasses only pick layouts and fill two hooks.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.folder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.imtools.CalendarUtil;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import pl.droidsonroids.gif.GifImageView;

public  abstract class ChatFolderMessageViewHolder extends BaseMessageViewHolder {


    /**
     * Views cached by initViews from the bound parent; they stay null until then, so
     * bindMessageContent needs initViews to have run.
     */
    private TextView fileNameView;
    private TextView fileDescView;
    private ImageView fileIconView;
    private View containerView;
    private GifImageView remindView;



    public ChatFolderMessageViewHolder(boolean sentByMe) {
        super(sentByMe);
    }


    @Override
    public void initViews(Activity activity, View parent) {
        super.initViews(activity, parent);
        containerView = parent.findViewById(R.id.container);
        fileNameView = (TextView) parent.findViewById(R.id.tv_file_name);
        fileDescView = (TextView) parent.findViewById(R.id.tv_file_desc);
        fileIconView = (ImageView) parent.findViewById(R.id.iv_file_icon);
        remindView = (GifImageView) parent.findViewById(R.id.iv_remind);
        // The subclass hook runs after the base lookups, so it can rely on the cached views.
        onInitViews(parent);
    }

    protected abstract  void onInitViews(View contentView);

    @Override
    public void bindMessageContent(final Activity activity, final Message message, int position) {
        super.bindMessageContent(activity, message, position);
        // Any other content type leaves the views untouched and skips the subclass hook and remind
        // binding.
        if (message.messageContent() instanceof CustomContentImpl) {
            String fileName = ExtensionUtil.getFileNameShort(message);
            // A null or empty short name is shown as an empty string, and that same value is later
            // passed to the space route.
            if (TextUtils.isEmpty(fileName)) {
                fileName = "";
            }
            fileNameView.setText(fileName);

            // The description line is only used for the deleted note; INVISIBLE rather than GONE
            // keeps its space in the layout otherwise.
            if (ExtensionUtil.isDeleted(message)) {

                fileDescView.setVisibility(View.VISIBLE);
                fileDescView.setText(DinggovAppContext.getApplication().getString(R.string.im_is_deleted));
            } else {

                fileDescView.setVisibility(View.INVISIBLE);
            }
            fileIconView.setImageResource(R.drawable.ic_folder);


            // The listener captures this message and name, so rebinding the holder to another
            // message replaces it.
            containerView.setOnClickListener(createClickListener(message,fileName));
            onBindContent( activity, message, position);
            CalendarUtil.bindRemindView(activity, message, remindView);
        }
    }

    private View.OnClickListener createClickListener(final Message message,final String fileName){
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Deletion is checked again at tap time rather than taken from bind time, so a
                // folder deleted after binding still shows the toast and goes no further.
                if (ExtensionUtil.isDeleted(message)) {
                    ToastUtil.showToast(DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(R.string.im_folder_is_deleted));
                    return;
                }

                // Only a SENT message is acted on; any other status is only logged.
                if (Message.MessageStatus.SENT == message.status()) {

                    // For an unlinked folder, the entry named by the dentry id is moved on a new
                    // thread, with the message id passed as text; the route below is opened right
                    // after that thread starts, without waiting for it.
                    if (!ExtensionUtil.isLinked(message)) {
                        final DiskService service = BundlePlatform.getService(DiskService.class);
                        final String dentryId = ExtensionUtil.getDentryId(message);
                        if (!TextUtils.isEmpty(dentryId) && service != null) {
                            AndTools.createThread("ChatFolderMessageViewHolder-bindWithMsg").start(new Runnable() {
                                @Override
                                public void run() {
                                    service.moveDentry(dentryId, String.valueOf(message.messageId()));
                                }
                            });
                        } else {
                            IMLogger.logError("ChatFolderMessageViewHolder", "bindWithMsg failed: dentryId=" + dentryId);
                        }
                    }
                    Conversation conversation = message.conversation();

                    DiskRouteService service4Route = BundlePlatform.getService(DiskRouteService.class);
                    if (service4Route != null) {

                        String dentryId = ExtensionUtil.getDentryId(message);
                        // Opening the space needs both the conversation and a non-null dentry id;
                        // an empty but non-null dentry id still gets through this check.
                        if (conversation == null || dentryId == null) {
                            IMLogger.logError("ChatFolderMessageViewHolder", "fileSizeStr is null");
                        } else {
                            service4Route.gotoSpace("im", conversation.conversationId(), dentryId, fileName, new java.util.HashMap<>());
                        }
                    }
                } else {
                    IMLogger.logError("ChatFolderMessageViewHolder", "message.status:" + message.status());
                }
            }
        };
    }

    protected abstract  void onBindContent(Activity activity, Message message, int position);


    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
    }

}
