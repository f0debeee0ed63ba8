/*
 * Renders one row of a ding list in a RecyclerView. The outer holder fills the shared header:
 * source, time, schedule and remind markers, and comment counts. It then hands the message body to
 * a content holder that the constructor picks once from the view type. Each content holder
 * inflates its own layout into the shared content FrameLayout and casts the item's payload to the
 * ding class it expects, so the view type and the payload must agree. Audio rows share the
 * singleton DingAudioPlayer: the player's current AudioPlayInfo decides which row shows as
 * playing, and player callbacks ask the adapter to rebind the affected position.
 */
package com.alibaba.taurus.android.ding.components.dinglist;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.ding.components.crateding.widget.DingAudioTrackView;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.ding.model.dinglist.AudioPlayInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.ding.tools.DingAudioPlayer;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.SpaceFileDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper;
import com.alibaba.taurus.web.service.WebService;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;

/**
 * Subclasses add their own views and must call bind through super so that the shared header and
 * the body are filled.
 */
public abstract class DingListItemViewHolder extends RecyclerView.ViewHolder {

    private static final String LOG_TAG = "DingListItemViewHolder";

    protected Context context;
    protected TextView sourceText;
    protected TextView createTimeView;
    protected TextView scheduleView;
    protected TextView remindView;
    protected View sendDivider;
    protected View moreIcon;

    protected FrameLayout contentContainer;
    protected RelativeLayout commentContainer;

    /**
     * Fixed for the life of this holder. RecyclerView reuses a holder only for the same view type,
     * so one body layout per holder is enough.
     */
    private DingContentHolder contentHolder;

    /**
     * Passed on to every content holder so that audio playback callbacks can call
     * notifyItemChanged for the row they belong to.
     */
    private RecyclerView.Adapter adapter;

    public DingListItemViewHolder(RecyclerView.Adapter adapter, View itemView, int type) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        sourceText = itemView.findViewById(R.id.ding_source);
        createTimeView = itemView.findViewById(R.id.ding_create_time);
        scheduleView = itemView.findViewById(R.id.ding_schedule_if);
        remindView = itemView.findViewById(R.id.ding_again_if);
        sendDivider = itemView.findViewById(R.id.ding_send_divider);
        moreIcon = itemView.findViewById(R.id.ding_list_item_more_ic);
        // Shown for every item; no bind path hides it again.
        moreIcon.setVisibility(View.VISIBLE);

        contentContainer = itemView.findViewById(R.id.read_unread_list_container);
        commentContainer = itemView.findViewById(R.id.ding_comment_container);

        // Types come in pairs that share one body layout. The values 10 and 11, and any value
        // outside 0 to 15, fall through to the text body.
        switch (type) {
            case 0:
            case 1:
                contentHolder = new DingTextContentHolder(adapter, contentContainer);
                break;
            case 2:
            case 3:
                contentHolder = new DingImageContentHolder(adapter, contentContainer);
                break;
            case 4:
            case 5:
                contentHolder = new DingAudioContentHolder(adapter, contentContainer);
                break;
            case 6:
            case 7:
                contentHolder = new DingVideoContentHolder(adapter, contentContainer);
                break;
            case 8:
            case 9:
                contentHolder = new DingFileContentHolder(adapter, contentContainer);
                break;
            case 12:
            case 13:
                contentHolder = new DingAttachentContentHolder(adapter, contentContainer);
                break;
            case 14:
            case 15:
                contentHolder = new DingURLContentHolder(adapter, contentContainer);
                break;
            default:
                contentHolder = new DingTextContentHolder(adapter, contentContainer);
                break;
        }
    }

    /**
     * Fills the header first and the body last. Items with null additionalTypes are treated like
     * unsent items, whatever their isSent flag.
     */
    public void bind(DingListItemVO vo, int position) {

        DingKitUtils.bindSourceText(context, sourceText, vo);

        DingKitUtils.bindCommentCounts(commentContainer, vo, 0);
        // Only sent items that carry additionalTypes get the schedule and remind markers. For
        // example, a sent item whose dingStatus is "schedule" shows the formatted schedule time in
        // place of the create time.
        if (vo.additionalTypes != null && vo.isSent) {
            if (TextUtils.equals("schedule", vo.dingStatus)) {
                commentContainer.setVisibility(View.GONE);
                String format = context.getString(R.string.ding_list_schedule);
                scheduleView.setText(String.format(format, DingKitUtils.formatDateTime(vo.scheduleTime)));
                scheduleView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the time view keeps its space in the layout while
                // the schedule text is shown.
                createTimeView.setVisibility(View.INVISIBLE);
            } else {
                commentContainer.setVisibility(View.VISIBLE);
                scheduleView.setVisibility(View.GONE);
                createTimeView.setVisibility(View.VISIBLE);

                // An item tagged "schedule" whose status is no longer "schedule" shows its
                // scheduled time as the row time, not its creation time.
                if (vo.additionalTypes.contains("schedule")) {
                    createTimeView.setText(DingKitUtils.formatTime(vo.scheduleTime));
                } else {
                    createTimeView.setText(DingKitUtils.formatTime(vo.createTime));
                }
            }

            if (vo.additionalTypes.contains("remind")) {
                remindView.setVisibility(View.VISIBLE);
            } else {
                remindView.setVisibility(View.GONE);
            }

            // The divider appears only when the schedule text and the remind marker are both
            // visible, which needs both tags and the "schedule" status.
            if (vo.additionalTypes.contains("remind") && vo.additionalTypes.contains("schedule") && TextUtils.equals("schedule", vo.dingStatus)) {
                sendDivider.setVisibility(View.VISIBLE);
            } else {
                sendDivider.setVisibility(View.GONE);
            }

        } else {
            // Unsent or untagged items hide every sent-only marker. The null check is repeated
            // here because this branch is also reached when additionalTypes is null.
            scheduleView.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
            sendDivider.setVisibility(View.GONE);
            if (vo.additionalTypes != null && vo.additionalTypes.contains("schedule")) {
                createTimeView.setText(DingKitUtils.formatTime(vo.scheduleTime));
            } else {
                createTimeView.setText(DingKitUtils.formatTime(vo.createTime));
            }
            createTimeView.setVisibility(View.VISIBLE);
        }

        // Runs after the branches above, so the comment container's final visibility depends only
        // on this switch, whatever those branches set.
        if (DingKitUtils.isCommentEnabled()) {
            commentContainer.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
        }

        // The body is bound after the header, with the same position, which the audio holder keeps
        // for later adapter refreshes.
        contentHolder.bind(vo, position);
    }

    /**
     * Caps the source text width at the screen width minus five horizontal spacings minus the
     * measured pixel width of the current time text. With a 1080 px screen, a 16 px spacing and a
     * 100 px time string, that gives 1080 - 80 - 100 = 900. It reads the time text, so it only
     * gives a meaningful width after that text is set.
     */
    private void adjustMaxWidth() {
        int remindIfWidth = (int) (AndroidUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.secondary_horizontal_space) * 5 - createTimeView.getPaint().measureText(createTimeView.getText().toString()));
        sourceText.setMaxWidth(remindIfWidth);
    }

    /**
     * Base for the body renderers. Here itemView is the content FrameLayout of the row, not the
     * whole row, and each subclass inflates its layout into it.
     */
    abstract static class DingContentHolder {
        RecyclerView.Adapter adapter;
        View itemView;

        DingContentHolder(RecyclerView.Adapter adapter, View itemView) {
            this.adapter = adapter;
            this.itemView = itemView;
        }

        abstract void bind(DingListItemVO vo, int position);
    }

    static class DingTextContentHolder extends DingContentHolder {
        TextView textView;

        DingTextContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            // Inflating with the container as root attaches the layout to it, so findViewById on
            // the container finds the inflated views.
            View.inflate(itemView.getContext(), R.layout.ding_text_message_view_ding, (FrameLayout) itemView);
            textView = itemView.findViewById(R.id.ding_text_message);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {
            // A payload of any other class shows a fallback string and returns before a click
            // listener is set.
            if (!(vo.vo instanceof TextDing)) {
                textView.setText(R.string.message_low);
                return;
            }
            TextDing data = (TextDing) vo.vo;

            // Emoji rendering is turned on only when the layout actually supplies an
            // EmojiconTextView.
            if (textView instanceof EmojiconTextView) {
                ((EmojiconTextView) textView).setEmotionEnabled(true);
            }
            textView.setText(data.text);

            SpannableString spannable = new SpannableString(textView.getText());

            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException.
            DingKitUtils.renderMessageText((Activity) textView.getContext(), textView, data.text);

            // The lambda captures the item of this bind, so a reused view always opens the item it
            // currently shows.
            textView.setOnClickListener(v -> onItemClick(vo, v));

        }

        /**
         * Does nothing without a message id. It opens the detail screen with the view's own
         * Activity if there is one, then with the top activity that AppStateTracker reports, and
         * otherwise with the overload that takes no activity, which it also logs as an error.
         */
        private void onItemClick(DingListItemVO vo, View v) {
            if (vo == null || vo.ext == null || TextUtils.isEmpty(vo.ext.msgId)) {
                return;
            }
            Activity activity = null;
            if (v.getContext() instanceof Activity) {
                activity = (Activity) v.getContext();

                DingUtils.openDingDetail(activity, vo.dingId);
            } else {
                WeakReference<Activity> actRef = AppStateTracker.getInstance().getTopActivity();
                if (actRef != null) {
                    activity = actRef.get();

                    DingUtils.openDingDetail(activity, vo.dingId);
                } else {
                    DingUtils.openDingDetail(vo.dingId);
                    GDLogUtil.e("TaurusIm", LOG_TAG, "toDingDetail failed: activity is url");
                }
            }

            // Only unread items are marked read, and only after the detail screen has been
            // requested.
            if (!vo.hasRead) {
                markRead(vo.dingId);
            }
        }

        /**
         * Asks DingService to finish the ding with the source "list". On success it broadcasts a
         * read-status message so that listeners can refresh. On failure it only logs the code and
         * message; the item's hasRead flag is not changed here.
         */
        private void markRead(String dingId) {
            BundlePlatform.getService(DingService.class).finishDing(dingId, "list", new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    BundlePlatform.sendMessage(new DingMsgReadStatusChangedMessage(dingId));
                }

                @Override
                public void onError(BaseErrorMessage res) {
                    DingLogger.logError(LOG_TAG, "markRead:" + res.errorCode + "#" + res.errorMsg);
                }
            });
        }
    }

    static class DingAudioContentHolder extends DingContentHolder {

        ImageView playButton;
        DingAudioTrackView trackView;
        TextView durationView;
        /**
         * The play info of the item this holder currently shows. Progress callbacks compare
         * against it so that a recycled view does not draw another item's progress.
         */
        private AudioPlayInfo boundInfo;

        DingAudioContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            View.inflate(itemView.getContext(), R.layout.ding_audio_message_view_ding, (FrameLayout) itemView);
            playButton = itemView.findViewById(R.id.ding_audio_play_btn);
            trackView = itemView.findViewById(R.id.ding_audio_track_view);
            durationView = itemView.findViewById(R.id.ding_audio_duration);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {
            // The cast assumes the view type matched an AudioDing payload; any other payload
            // throws ClassCastException.
            AudioDing audioData = (AudioDing) vo.vo;

            DingKitUtils.expandTouchArea(playButton, 10);

            // A fresh info object is made on every bind. Whether this row counts as the playing
            // one is decided by AudioPlayInfo.equals against the player's current info.
            AudioPlayInfo info = new AudioPlayInfo(audioData, position);
            boundInfo = info;
            playButton.setOnClickListener(view -> onPlayClicked(info, view));
            // Each backslash in the format resource is replaced with a double quote before
            // formatting. The duration is divided by 1000 as a long, so 65400 becomes 65 and
            // fractions are dropped.
            durationView.setText(String.format(durationView.getContext().getString(R.string.audio_duration_format).replace("\\", "\""), audioData.duration / 1000L));

            // A status of 1 is the state this class treats as playing: it selects the button, and
            // a click on it pauses. Any other status on the matching item leaves the button
            // unselected but keeps the stored progress on the track.
            if (info.equals(DingAudioPlayer.getInstance().getAudioPlayInfo())) {
                if (DingAudioPlayer.getInstance().getStatus() == 1) {
                    playButton.setSelected(true);
                } else {
                    playButton.setSelected(false);
                    trackView.setProgress(DingAudioPlayer.getInstance().getAudioPlayInfo().progress);
                }
            } else {
                trackView.setProgress(0);
                playButton.setSelected(false);
            }
        }

        private void onPlayClicked(AudioPlayInfo info, View view) {
            // Toggles playback: clicking the item that is playing pauses it. Any other click stops
            // whatever the player holds and then starts this item.
            if (info.equals(DingAudioPlayer.getInstance().getAudioPlayInfo()) && DingAudioPlayer.getInstance().getStatus() == 1) {
                pausePlayback();
            } else {
                // Stopping first refreshes the row of the previous item and clears the player's
                // info before the new item starts.
                stopPlayback();
                startPlayback(info);
            }
        }

        /**
         * Every callback refreshes the row by the position captured at bind time, so the rebind
         * redraws the button state from the player.
         */
        private void startPlayback(AudioPlayInfo info) {
            DingAudioPlayer.getInstance().playInfo(info, new DingAudioPlayer.DingAudioPlayerListenerWrapper() {
                @Override
                public void onStart(Object userInfo) {
                    adapter.notifyItemChanged(info.position);
                }

                @Override
                public void onPause(Object userInfo) {
                    AudioPlayInfo playingInfo = DingAudioPlayer.getInstance().getAudioPlayInfo();
                    // Refreshes only if the player still holds the very same AudioDing instance;
                    // this is a reference comparison, not equals.
                    if (playingInfo != null && playingInfo.audioDing == info.audioDing) {
                        adapter.notifyItemChanged(info.position);
                    }
                }

                @Override
                public void onResume(Object userInfo) {
                    adapter.notifyItemChanged(info.position);
                }

                @Override
                public void onError(Object userInfo, int error) {
                    // Clearing the player's info on error or completion means that, on rebind, no
                    // row matches and the track resets to zero.
                    DingAudioPlayer.getInstance().setAudioPlayInfo(null);
                    adapter.notifyItemChanged(info.position);
                }

                @Override
                public void onProgress(Object userInfo, int progress, int duration) {
                    AudioPlayInfo playInfo = DingAudioPlayer.getInstance().getAudioPlayInfo();
                    if (playInfo == null) {
                        return;
                    }
                    // Stores the progress as a percentage on the player's info, for example 3000
                    // of 12000 gives 25. With a duration of 0, the float division gives Infinity,
                    // which casts to Integer.MAX_VALUE, or NaN when the progress is also 0, which
                    // casts to 0.
                    playInfo.progress = (int) (progress * 100f / duration);
                    // The track is updated directly, without a rebind, and only while this holder
                    // still shows the playing item.
                    if (info.equals(boundInfo)) {
                        trackView.setProgress(playInfo.progress);
                    }
                }

                @Override
                public void onComplete(Object userInfo) {
                    DingAudioPlayer.getInstance().setAudioPlayInfo(null);
                    adapter.notifyItemChanged(info.position);
                }
            });
        }

        /**
         * Pauses without clearing the info, so the paused row still matches on rebind and shows
         * its stored progress.
         */
        private void pausePlayback() {
            AudioPlayInfo playInfo = DingAudioPlayer.getInstance().getAudioPlayInfo();
            if (playInfo != null) {
                DingAudioPlayer.getInstance().pause();
                adapter.notifyItemChanged(playInfo.position);
            }
        }

        /**
         * Unlike pause, this clears the player's info after stopping, so no row matches it
         * afterwards.
         */
        private void stopPlayback() {
            AudioPlayInfo playInfo = DingAudioPlayer.getInstance().getAudioPlayInfo();
            if (playInfo != null) {
                DingAudioPlayer.getInstance().stop();
                adapter.notifyItemChanged(playInfo.position);
                DingAudioPlayer.getInstance().setAudioPlayInfo(null);
            }
        }
    }

    static class DingImageContentHolder extends DingContentHolder {

        private Context context;
        TUrlImageView imageView;

        DingImageContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            context = itemView.getContext();
            View.inflate(itemView.getContext(), R.layout.ding_image_message_view_ding, (FrameLayout) itemView);
            imageView = itemView.findViewById(R.id.ding_image_message_view);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {

            ImageDing imageDing = (ImageDing) vo.vo;

            // 内容区 padding 为 12dp
            itemView.setPadding(AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F));

            // Sizes the view from the stored width and height before the URL load starts.
            DingKitUtils.applyImageLayout(imageView, imageDing.width, imageDing.height, imageDing.path);
            // A placeholder foreground is shown while loading, and the error image is shown if the
            // load fails.
            imageView.setPlaceHoldForeground(context.getDrawable(R.drawable.default_url_image_placeholder_ding));
            imageView.setErrorImageResId(R.drawable.default_error_image_placeholder_ding);
            imageView.setImageUrl(imageDing.path);
        }
    }

    static class DingVideoContentHolder extends DingContentHolder {
        private Context context;
        TUrlImageView thumbnailView;
        TextView sizeView;
        TextView durationView;

        DingVideoContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            context = itemView.getContext();
            View.inflate(itemView.getContext(), R.layout.ding_message_video_view_ding, (FrameLayout) itemView);
            thumbnailView = itemView.findViewById(R.id.ding_message_video_image_view);
            sizeView = itemView.findViewById(R.id.tv_video_size);
            durationView = itemView.findViewById(R.id.tv_video_time);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {

            VideoDing data = (VideoDing) vo.vo;


            // 内容区 padding 为 12dp
            itemView.setPadding(AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F), AndroidUtil.dpToPx(context, 12.0F));

            // Same sizing, placeholder and padding scheme as the image body, applied to the video
            // thumbnail; no error image is set here.
            DingKitUtils.applyImageLayout(thumbnailView, data.width, data.height, data.path);
            thumbnailView.setPlaceHoldForeground(context.getDrawable(R.drawable.default_url_image_placeholder_ding));
            thumbnailView.setImageUrl(data.path);
            sizeView.setText(DingKitUtils.formatFileSize(data.fileSize));
            // Uses the audio duration format with the same backslash replacement and the same
            // truncation from milliseconds to whole seconds.
            durationView.setText(String.format(context.getString(R.string.audio_duration_format).replace("\\", "\""), data.duration / 1000L));
        }
    }

    static class DingFileContentHolder extends DingContentHolder {
        TUrlImageView iconView;
        TextView nameView;
        TextView sizeView;

        DingFileContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            View.inflate(itemView.getContext(), R.layout.ding_file_message_view_ding, (FrameLayout) itemView);
            iconView = itemView.findViewById(R.id.ding_file_message_icon);
            nameView = itemView.findViewById(R.id.ding_file_message_name);
            sizeView = itemView.findViewById(R.id.ding_file_message_size);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {
            FileDing data = (FileDing) vo.vo;
            iconView.setImageResource(SchemeInfo.c(data.iconPath).k);
            nameView.setText(data.fileName);
            sizeView.setText(DingKitUtils.formatFileSize(data.fileSize));
        }
    }

    static class DingSpaceFileContentHolder extends DingContentHolder {
        TUrlImageView iconView;
        TextView nameView;
        TextView sizeView;

        DingSpaceFileContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            View.inflate(itemView.getContext(), R.layout.ding_file_message_view_ding, (FrameLayout) itemView);
            iconView = itemView.findViewById(R.id.ding_file_message_icon);
            nameView = itemView.findViewById(R.id.ding_file_message_name);
            sizeView = itemView.findViewById(R.id.ding_file_message_size);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {
            SpaceFileDing data = (SpaceFileDing) vo.vo;
            // The icon is derived from the file name through DingUtils.getFileIconUrl rather than
            // from a stored icon path.
            iconView.setImageResource(SchemeInfo.c(DingUtils.getFileIconUrl(data.fileName)).k);
            nameView.setText(data.fileName);
            sizeView.setText(DingKitUtils.formatFileSize(data.fileSize));
        }
    }

    static class DingAttachentContentHolder extends DingContentHolder {
        Context context;
        TextView messageText;
        TextView attachmentNumView;
        IconFontImageView attachmentIcon;

        DingAttachentContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            context = itemView.getContext();
            View.inflate(itemView.getContext(), R.layout.ding_attachment_item_view_ding, (FrameLayout) itemView);
            messageText = itemView.findViewById(R.id.ding_text_message);
            attachmentNumView = itemView.findViewById(R.id.ding_atta_num);
            attachmentIcon = itemView.findViewById(R.id.ding_list_atta_icon);
        }

        @Override
        public void bind(DingListItemVO vo, int position) {

            AttachmentDing data = (AttachmentDing) vo.vo;

            messageText.setText(data.text);

            // The shared click listener receives only the view, so the ding id travels as the view
            // tag.
            messageText.setTag(vo.dingId);
            DingKitUtils.setDingClickListener(messageText);

            DingKitUtils.renderMessageText((Activity) messageText.getContext(), messageText, data.text);

            // A null or empty attachment list hides both the count and the icon. Otherwise the
            // count is formatted into the string, so three attachments give the format filled with
            // 3.
            if (data.attachments == null || data.attachments.size() <= 0) {
                attachmentNumView.setVisibility(View.GONE);
                attachmentIcon.setVisibility(View.GONE);
            } else {
                String format = context.getString(R.string.ding_attachent_num);
                attachmentNumView.setText(String.format(format, data.attachments.size()));
                attachmentNumView.setVisibility(View.VISIBLE);
                attachmentIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    static class DingURLContentHolder extends DingContentHolder {
        TextView messageText;
        TUrlImageView iconView;
        TextView titleView;
        TextView contentView;

        ViewGroup container;
        Context context;

        DingURLContentHolder(RecyclerView.Adapter adapter, View itemView) {
            super(adapter, itemView);
            context = itemView.getContext();
            View.inflate(itemView.getContext(), R.layout.ding_jsapi_url_item_view_ding, (FrameLayout) itemView);
            messageText = itemView.findViewById(R.id.ding_text_message);
            iconView = itemView.findViewById(R.id.url_ding_icon);
            titleView = itemView.findViewById(R.id.url_ding_title);
            contentView = itemView.findViewById(R.id.url_ding_content);
            container = itemView.findViewById(R.id.url_container);

        }

        @Override
        public void bind(DingListItemVO vo, int position) {
            URLDing urlDing = (URLDing) vo.vo;

            messageText.setVisibility(View.VISIBLE);
            messageText.setTag(vo.dingId);
            DingKitUtils.setDingClickListener(messageText);
            // The two branches differ only in the icon. Announcements use a fixed local drawable;
            // other links load iconMediaId, with a fallback drawable on error. Both use the
            // announcement title string when the title is empty.
            if (TextUtils.equals("groupAnnouncement", urlDing.bizType)) {
                //公告钉
                messageText.setText(urlDing.text);

                container.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(urlDing.title)) {
                    titleView.setText(context.getString(R.string.ding_announcement_title));
                } else {
                    titleView.setText(urlDing.title);
                }
                iconView.setImageResource(R.drawable.list_announcement_ding);
                contentView.setText(urlDing.content);

            } else {
                messageText.setText(urlDing.text);

                container.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(urlDing.title)) {
                    titleView.setText(context.getString(R.string.ding_announcement_title));
                } else {
                    titleView.setText(urlDing.title);
                }

                iconView.setImageUrl(urlDing.iconMediaId);
                iconView.setErrorDrawable(context.getDrawable(R.drawable.ding_url_defalut));
                contentView.setText(urlDing.content);
            }


            SpannableString spannable = new SpannableString(messageText.getText());

            DingKitUtils.renderMessageText((Activity) messageText.getContext(), messageText, urlDing.text);

            //跳转URl
            AntiShakeViewHelper.setOnClickListener(container, v -> {
                WebService webService;
                if (TextUtils.equals("groupAnnouncement", urlDing.bizType)) {
                    DingKitUtils.loadGroupAnnouncementUrl(vo, new BaseServiceCallBack<String>() {
                        @Override
                        public void onError(BaseErrorMessage error) {
                            if (error != null) {

                                // For the error code "130003", the server's message is shown, and
                                // nothing is shown if that message is empty. Other codes and a
                                // null error show the generic jump-error toast. Every failure is
                                // logged.
                                if (TextUtils.equals("130003", error.errorCode)) {
                                    if (!TextUtils.isEmpty(error.errorMsg)) {
                                        ToastUtil.show(context, error.errorMsg);
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.ding_announcement_jump_error));
                                }

                            } else {
                                ToastUtil.show(context, context.getString(R.string.ding_announcement_jump_error));
                            }
                            DingLogger.logError(LOG_TAG, "get announce url error---");
                        }

                        @Override
                        public void onSuccess(String url) {
                            // An empty URL is only logged, and a missing NavService means the
                            // click silently does nothing.
                            if (!TextUtils.isEmpty(url)) {
                                NavService navService = BundlePlatform.getService(NavService.class);
                                if (navService != null) {
                                    navService.navigate(context, Uri.parse(url));
                                }
                            } else {
                                DingLogger.logError(LOG_TAG, "announce url is empty---");
                            }
                        }
                    });
                } else {
                    // Any exception from the service lookup or from pauseUrl is caught and
                    // reported with a toast instead of crashing the click handler.
                    try {
                        webService = BundlePlatform.getService(WebService.class);
                        if (webService != null) {
                            webService.pauseUrl(urlDing.URL, null);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(context, context.getString(R.string.ding_url_jump_error));
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
