/*
 * Batch-saves the images and videos in a set of selected chat messages to the device album, and
 * acts as one entry in the message multi-select action bar. performAction checks a
 * per-conversation save control. saveMessagesChecked then checks the network, sorts the messages
 * into images, common videos and encrypted videos, and makes sure storage permissions are granted.
 * saveAll starts one saver per category. Each saver counts its own items down in its own
 * AtomicInteger and reports once to a shared batch counter. That batch counter shows the success
 * toast when all three categories have finished, while any single failure dismisses the loading
 * dialog with an error toast and leaves select mode.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.Manifest;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.util.CSpaceUtils;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.utils.CSpaceParamUtil;
import com.alibaba.android.dingtalkim.utils.GifUtil;
import com.alibaba.android.dingtalkim.utils.IMMediaUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.video.VideoPlayerV3Utils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.PhotoMagician;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.utils.ListUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量保存消息中的图片、视频到本地相册
 */
public class SaveMediaSelectHandler extends MessageSelectHandler {
    /**
     * Error code passed to image callbacks when a failure comes from this class rather than from a
     * download or save library.
     */
    public static final String ERROR_CODE_BAD_REQUEST = "400";
    private static final String LOG_TAG = "SavePictureSelectHandler";
    /**
     * Number of the three category savers still unfinished in the current batch; saveAll sets it
     * to 3 and each category's onSuccess decrements it.
     */
    private final AtomicInteger pendingBatchCount = new AtomicInteger();
    /**
     * The three counters below are each reset at the start of their saver to the number of
     * messages in that category. They are decremented once per message on success, failure or
     * skip, and the saver's callback succeeds when one reaches zero.
     */
    private final AtomicInteger pendingImageCount = new AtomicInteger();
    private final AtomicInteger pendingVideoCount = new AtomicInteger();
    private final AtomicInteger pendingEncryptedVideoCount = new AtomicInteger();
    private final DingtalkBaseActivity activity2;
    private final ImageMagician imageMagician;
    /**
     * Original image URLs that were handed to imageMagician for download and still await a
     * completion event; the shared image listener ignores events for any URL not in this list.
     */
    private final List<String> pendingUrls;
    /**
     * Maps each pending download URL to the file name to use when it is saved to the album, since
     * the image listener only receives the URL.
     */
    private final Map<String, String> pendingFileNames = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * One listener is shared by all pending image downloads; it is created lazily on the first
     * uncached image and unregistered once the image batch finishes or fails.
     */
    private ImageEventListener imageEventListener;

    /**
     * The activity is kept both as the base-class host and as activity2 for loading dialogs,
     * permission requests and string lookups.
     */
    public SaveMediaSelectHandler(DingtalkBaseActivity activity, MessagesSelectManager manager) {
        super(activity, manager);
        this.activity2 = activity;
        this.pendingUrls = new CopyOnWriteArrayList<String>();
        // Image loader used to check the download cache and to pre-download original images.
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * A message can be selected for this action only while its media has not expired.
     */
    @Override
    public boolean isSupported(Message message) {
        return !FileExpireUtils.isMediaExpired(message.conversation(), message);
    }

    /**
     * Returns one fixed tip about saving to the system album, whatever messages are passed in.
     */
    @Override
    public String getUnsupportedTips(Collection<Message> messages) {
        return ContextUtils.getString(R.string.dt_message_unsupported_save_system_album_tips);
    }

    /**
     * Entry point for the action. When the conversation is a realm conversation whose
     * "save_image_to_ablum" setting is off, it only shows the control toast and saves nothing; in
     * every other case it goes on to saveMessagesChecked.
     */
    @Override
    public void performAction(final Conversation conversation, final List<Message> messages) {
        // With no conversation or no messages there is nothing to look up, so the realm check is
        // skipped.
        if (conversation == null || ListUtils.isEmpty(messages)) {
            IMTraceUtils.trace(LOG_TAG, "skip realm control, invalid params");
            saveMessagesChecked(conversation, messages);
        } else {
            // The realm lookup is asynchronous, so saving continues only from inside this
            // callback.
            RealmInterface.getInterfaceImpl().isRealmConversation(conversation, new Callback<Boolean>() {
                @Override
                public void onProgress(Boolean aBoolean, int i) {
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // A null result counts as false, so the conversation is treated as non-realm.
                    if (ConvertVoUtil.toBoolean(aBoolean, false)) {
                        // 会话内保存图片管控
                        final boolean isAbleSaveImagesToAlbum = RealmInterface.getInterfaceImpl().getSettingConfigBoolean("save_image_to_ablum", true);
                        if (!isAbleSaveImagesToAlbum) {
                            RealmInterface.getInterfaceImpl().showExclusiveControlToast("save_image_to_ablum");
                        } else {
                            saveMessagesChecked(conversation, messages);
                        }
                    } else {
                        saveMessagesChecked(conversation, messages);
                    }
                }

                // A failed lookup falls through to saving as if the conversation were not a realm
                // conversation.
                @Override
                public void onException(String code, String reason) {
                    // 获取领域会话信息出错, 认为非领域会话
                    saveMessagesChecked(conversation, messages);
                    IMTraceUtils.trace(LOG_TAG, new String[]{"get conversation realm exception, code ", code, ", reason ", reason});
                }
            });
        }
    }

    /**
     * Does the actual classification and permission gating before saving. It stops early with an
     * error toast when there is no network, because every item may need a download.
     */
    private void saveMessagesChecked(final Conversation conversation, final List<Message> messages) {
        if (!AndTools.isNetworkConnected(activity2)) {
            IMTraceUtils.trace(LOG_TAG, "download image error ,network error");
            DtToastTool.showErrorToast(activity2.getString(R.string.network_error), 0);
            return;
        }
        // Images are content types 2 and 203 plus space files whose type is an image. A message
        // can be collected twice (for example type 203 that is also a space image), which saveAll
        // later removes.
        final List<Message> images = filterByContentType(2, messages);
        images.addAll(filterByContentType(203, messages));
        images.addAll(filterCSpaceImages(messages));

        // Common videos are content types 202 and 103; each one is later saved through
        // VideoPlayerV3Utils.downloadVideo2.
        final List<Message> commonVideos = filterByContentType(202, messages);
        commonVideos.addAll(filterByContentType(103, messages));

        // Encrypted videos are content types 206 and 205 plus space files whose type is a video;
        // these are fetched through the space download interface.
        final List<Message> encryptedVideos = filterByContentType(206, messages);
        encryptedVideos.addAll(filterByContentType(205, messages));
        encryptedVideos.addAll(filterCSpaceVideos(messages));

        // When nothing savable was found, a dialog explains this. Only the confirm button leaves
        // select mode; a cancel by touching outside just closes the dialog.
        if (Lists.isEmpty(images) && Lists.isEmpty(commonVideos) && Lists.isEmpty(encryptedVideos)) {
            new DDAppCompatAlertDialog.Builder(activity2).setMessage(R.string.dt_im_ios_batch_save_media_tips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (manager != null) {
                                manager.exitSelectMode();
                            }
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(true);
        } else {
            // Both storage permissions must be held before writing to the album.
            final String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only grant() is overridden, so saving starts only after the user grants the request
            // with code 1120.
            if (!PermissionCompat.hasSelfPermissions(activity2, permissions)) {
                PermissionCompat.requestPermissions(activity2,
                        1120, permissions, new PermissionCallbackAdapter() {
                            @Override
                            public void grant() {
                                // Counts are reported before saveAll removes duplicates, so
                                // video_count is the sum of both video lists as collected.
                                reportBatchSave(messages, images.size(), commonVideos.size() + encryptedVideos.size());
                                saveAll(images, commonVideos, encryptedVideos);
                            }
                        });
            } else {
                reportBatchSave(messages, images.size(), commonVideos.size() + encryptedVideos.size());
                saveAll(images, commonVideos, encryptedVideos);
            }
        }
    }

    /**
     * Returns a string resource id, which is what the action bar reads from this method.
     */
    @Override
    public int getCount() {
        return R.string.icon_savereplay;
    }

    /**
     * No icon is bound here; the title and content description carry the label.
     */
    @Override
    public void bindIcon(ImageView icon) {
    }

    /**
     * Title and content description use the same "saving photos" label; null views are ignored.
     */
    @Override
    public void bindTitle(TextView title) {
        if (title == null) {
            return;
        }
        title.setText(activity2.getString(R.string.dt_im_save_photos_saving_text));
    }

    @Override
    public void bindContentDescription(View group) {
        if (group == null) {
            return;
        }
        group.setContentDescription(activity2.getString(R.string.dt_im_save_photos_saving_text));
    }

    /**
     * This action supplies no select tag and keeps no state to reset.
     */
    @Override
    public String getSelectTag() {
        return null;
    }

    @Override
    public void onReset() {
    }

    /**
     * Sends one "im_batch_save_media" click event with the image, video and message counts. The
     * conversation id is taken from the first message only, so it assumes all messages share a
     * conversation.
     */
    private void reportBatchSave(List<Message> messages, int imageCount, int videoCount) {
        if (messages != null && messages.size() > 0) {
            Map<String, String> extra = new HashMap<String, String>();
            if (messages.get(0).conversation() != null) {
                extra.put("cid", messages.get(0).conversation().conversationId());
            }
            extra.put("image_count", String.valueOf(imageCount));
            extra.put("video_count", String.valueOf(videoCount));
            extra.put("message_count", String.valueOf(messages.size()));
            DoraemonTools.getStatistics().ctrlClicked("im_batch_save_media", extra);
        }
    }

    /**
     * Runs the three category savers, which all share pendingBatchCount. The batch succeeds only
     * when all three report success. Any onException shows the failure toast directly without
     * touching pendingBatchCount, so the success toast does not follow.
     */
    private void saveAll(final List<Message> images, final List<Message> commonVideos, final List<Message> encryptedVideos) {
        // Passing each list through a HashSet drops duplicates by Message equality, such as a
        // message collected both as type 203 and as a space image. It also drops the original
        // order.
        final List<Message> imageList = new ArrayList<>(new HashSet<>(images));
        final List<Message> commonVideoList = new ArrayList<>(new HashSet<>(commonVideos));
        final List<Message> encryptVideoList = new ArrayList<>(new HashSet<>(encryptedVideos));

        // The loading dialog stays up until onSaveSucceeded or onSaveFailed dismisses it.
        activity2.showLoadingDialog(R.string.dt_im_save_photos_saving_tips);
        // Set before any saver starts, because an empty category reports success synchronously and
        // decrements the counter at once.
        pendingBatchCount.set(3);

        // 图片
        saveImagesToAlbum(imageList, new Callback<List<String>>() {
            @Override
            public void onProgress(final List<String> info, final int progress) {
            }

            @Override
            public void onSuccess(List<String> data) {
                // Example: with images only, the two empty video savers bring the counter from 3
                // to 1 as soon as they are called, and this decrement to 0 fires the success
                // toast.
                if (pendingBatchCount.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }

            }

            // An image failure ends the whole batch in the UI even if the video savers are still
            // running.
            @Override
            public void onException(String error, String reason) {
                IMTraceUtils.trace(LOG_TAG, new String[]{"saveImageToSystem() error, code:", error, ", reason:", reason});
                onSaveFailed();
            }
        });

        // 普通视频
        saveCommonVideos(commonVideoList, new Callback<List<String>>() {
            @Override
            public void onProgress(final List<String> info, final int progress) {
            }

            @Override
            public void onSuccess(List<String> data) {
                if (pendingBatchCount.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }
            }

            @Override
            public void onException(final String error, final String reason) {
                IMTraceUtils.trace(LOG_TAG, new String[]{"saveCommonVideoToSystem() error, code:", error, ", reason:", reason});
                onSaveFailed();
            }
        });

        // 加密视频
        saveEncryptedVideos(encryptVideoList, new Callback<List<String>>() {
            @Override
            public void onProgress(final List<String> info, final int progress) {
            }

            @Override
            public void onSuccess(List<String> data) {
                if (pendingBatchCount.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }

            }

            @Override
            public void onException(final String error, final String reason) {
                IMTraceUtils.trace(LOG_TAG, new String[]{"saveEncryptCommonVideoToSystem() error, code:", error, ", reason:", reason});
                onSaveFailed();
            }
        });

    }

    /**
     * Shared end of a successful batch: hides the loading dialog, shows a toast and leaves select
     * mode.
     */
    private void onSaveSucceeded() {
        activity2.dismissLoadingDialog();
        DtToastTool.showSuccessToast(activity2.getString(R.string.dt_im_save_photos_saving_succeed_tips), 0);
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    /**
     * Shared end of a failed batch, reached from any category's exception callback.
     */
    private void onSaveFailed() {
        activity2.dismissLoadingDialog();
        DtToastTool.showErrorToast(activity2.getString(R.string.dt_save_failed), 0);
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    /**
     * Saves each image and reports success with the saved results once pendingImageCount reaches
     * zero. Space images and type 203 messages go through the space file download. Other images
     * are saved straight from the image cache when present, or pre-downloaded first and saved from
     * the shared listener's completion event.
     */
    private void saveImagesToAlbum(List<Message> messages, final Callback<List<String>> callback) {
        // An empty list succeeds at once with an empty result so that the batch counter still
        // moves.
        if (Lists.isEmpty(messages)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }
        final List<String> urls = new ArrayList<String>();
        // The count is set to the full list size up front, so each message, including skipped null
        // ones, must count itself down exactly once.
        pendingImageCount.set(messages.size());

        for (Message message : messages) {
            if (message == null) {
                // 保存图片不支持的容错处理
                finishImageItem(callback, urls);
                continue;
            }

            // 获取消息的资源开始下载
            SpaceDo sd = MessageUtils.getSpaceDo(message);
            boolean spaceImage = sd != null && CSpaceUtils.isImageFileType(sd.fileType);
            boolean downloadImageType = message.messageContent() != null && message.messageContent().type() == 203;
            // Space image files and type 203 messages both need the space download path, which
            // yields a local file to save.
            if (spaceImage || downloadImageType) {
                // A type 203 message without a SpaceDo cannot be downloaded, so it fails the image
                // callback with code 400.
                if (sd == null) {
                    failImageItem(callback, ERROR_CODE_BAD_REQUEST, "space do is null.");
                } else {
                    SpaceInterface.getInterfaceImpl().downloadFile(CSpaceParamUtil.buildDownloadParam(sd, message), new SpaceDownloadListener() {
                        @Override
                        public void onSuccess(final String localPath) {
                            saveOriginUrl(localPath, sd.fileName, urls, callback);
                        }

                        @Override
                        public void onError(final String error, final String reason) {
                            failImageItem(callback, error, reason);
                        }

                        @Override
                        public void onProgress(int size, final long bytesRead, final long totalBytes) {
                        }
                    });
                }
            } else {
                // Ordinary image messages are saved from their original (full-size) image URL.
                final PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);
                final String imageUrl = IMMediaUtils.getOriginalImageUrl(photoObject);
                // A cached original can be saved immediately, with no download or listener.
                if (imageMagician.hasImageCache(imageUrl)) {
                    saveOriginUrl(imageUrl, photoObject.filename, urls, callback);
                } else {
                    // The listener is registered only once and serves every uncached URL in this
                    // call.
                    if (imageEventListener == null) {
                        imageEventListener = new ImageEventListener() {
                            @Override
                            public void onImageProcessListener(final int event, final View iview, final String url, final long acutalSize) {
                                // Events for URLs this handler did not request are ignored,
                                // because the image loader delivers events for all of its
                                // downloads.
                                if (url != null && pendingUrls.contains(url)) {
                                    // Events 3, 8 and 6 are treated as download completion and
                                    // lead to the album save. Any other event fails the item with
                                    // code 400 and the event number as the reason.
                                    switch (event) {
                                        // 下载完成的事件
                                        case 3:
                                        case 8:
                                        case 6:
                                            saveOriginUrl(url, pendingFileNames.get(url), urls, callback);
                                            break;
                                        default:
                                            IMTraceUtils.trace(LOG_TAG, new String[]{"download image error, event:", String.valueOf(event), ", url:", url});
                                            failImageItem(callback, ERROR_CODE_BAD_REQUEST, String.valueOf(event));
                                            break;
                                    }
                                    // The URL and its file name are removed after either outcome,
                                    // so a repeated event for the same URL is ignored.
                                    pendingUrls.remove(url);
                                    pendingFileNames.remove(url);
                                }
                            }

                            @Override
                            public void onDownloadProgressListener(View view, int percentage, String url) {
                            }

                            @Override
                            public void onError(int event, final String error, final String url, final View iview) {
                                // Download errors for a pending URL fail the image callback; here
                                // the URL is not taken off the pending list.
                                if (url != null && pendingUrls.contains(url)) {
                                    IMTraceUtils.trace(LOG_TAG, new String[]{"download image error, code:", String.valueOf(event), ", reason:", error});
                                    failImageItem(callback, String.valueOf(event), error);
                                }
                            }

                            @Override
                            public void onMemoryOverflow(long maxmemory, long currentusage, String[] tagInfo) {
                            }
                        };
                        // Registered before the first preDownloadImage call, so a quick completion
                        // event is not missed.
                        imageMagician.registerEventListener(imageEventListener);
                    }
                    // The file name and URL are recorded before the download starts, because the
                    // listener looks both up when the completion event arrives.
                    pendingFileNames.put(imageUrl, photoObject.filename);
                    pendingUrls.add(imageUrl);
                    imageMagician.preDownloadImage(imageUrl, LOG_TAG, true, IMMediaUtils.getOriginUrlParams(photoObject), IMMediaUtils.getOriginUrlHeaders(photoObject));
                }
            }
        }
    }

    /**
     * Writes one downloaded or cached image to the album under the given file name. The saved
     * result is added to urls, and the item is counted as finished or failed.
     */
    private void saveOriginUrl(final String originUrl, final String fileName, final List<String> urls, final Callback<List<String>> callback) {
        PhotoMagician.getInstance().saveToAlbum(originUrl, null, fileName, new Callback<String>() {
            @Override
            public void onProgress(final String info, final int progress) {
            }

            @Override
            public void onSuccess(String data) {
                // urls is shared by every item of the current image batch and is the list handed
                // to the category callback when the count hits zero.
                urls.add(data);
                finishImageItem(callback, urls);
            }

            @Override
            public void onException(String error, String reason) {
                IMTraceUtils.trace(LOG_TAG, new String[]{"save origin url error, code:", error, ", reason:", reason});
                failImageItem(callback, error, reason);
            }
        });
    }

    /**
     * Counts one image as done. Only the call that brings the count to zero reports success and
     * removes the shared listener.
     */
    private void finishImageItem(final Callback<List<String>> callback, List<String> data) {
        int count = pendingImageCount.decrementAndGet();
        if (count == 0) {
            CallbackUtils.onSuccess(callback, data);
            clearImageListener();
        }
    }

    /**
     * Reports failure at once, without waiting for the other images, and unregisters the listener.
     */
    private void failImageItem(final Callback<List<String>> callback, String error, String reason) {
        pendingImageCount.decrementAndGet();
        CallbackUtils.onException(callback, error, reason);
        clearImageListener();
    }

    /**
     * Reads the field into a local before the null check, then clears it so the next uncached
     * image registers a fresh listener.
     */
    private void clearImageListener() {
        ImageEventListener listener = imageEventListener;
        if (listener != null) {
            imageMagician.unregisterEventListener(listener);
            imageEventListener = null;
        }
    }

    /**
     * Saves each common video through VideoPlayerV3Utils.downloadVideo2 and succeeds with the
     * collected results once pendingVideoCount reaches zero. An empty list succeeds at once.
     */
    private void saveCommonVideos(final List<Message> commonVideos, final Callback<List<String>> callback) {
        if (Lists.isEmpty(commonVideos)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }

        final List<String> urls = new ArrayList<String>();
        pendingVideoCount.set(commonVideos.size());

        for (Message commonVideo : commonVideos) {
            // Null messages, or messages whose content is not CommonVideoContent, are skipped but
            // still counted down. If the last item is skipped, that step completes the category.
            if (commonVideo == null || !(commonVideo.messageContent() instanceof MessageContent.CommonVideoContent)) {
                // 保存普通视频不支持的容错处理
                if (pendingVideoCount.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, urls);
                }
                continue;
            }

            // 获取消息的资源开始下载
            VideoPlayerV3Utils.downloadVideo2(activity2, commonVideo, (MessageContent.CommonVideoContent) commonVideo.messageContent(), new Callback<String>() {
                @Override
                public void onProgress(final String url, final int progress) {
                }

                @Override
                public void onSuccess(String data) {
                    // Example: with two videos the counter starts at 2; the first success leaves
                    // 1, and the second success brings it to 0 and reports both results.
                    urls.add(data);
                    if (pendingVideoCount.decrementAndGet() == 0) {
                        CallbackUtils.onSuccess(callback, urls);
                    }
                }

                @Override
                public void onException(String error, String reason) {
                    // A failed video counts down and reports the exception right away; the batch
                    // handler treats it as a failure of the whole save.
                    pendingVideoCount.decrementAndGet();
                    CallbackUtils.onException(callback, error, reason);
                }
            });
        }
    }

    /**
     * Saves encrypted videos in two steps: it downloads the space file to a local path, then saves
     * that local file as a video. Success is reported with all results when
     * pendingEncryptedVideoCount reaches zero, and an empty list succeeds at once.
     */
    private void saveEncryptedVideos(final List<Message> encryptedVideos, final Callback<List<String>> callback) {
        if (Lists.isEmpty(encryptedVideos)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }
        final List<String> urls = new ArrayList<String>();
        pendingEncryptedVideoCount.set(encryptedVideos.size());

        for (Message encryptedVideo : encryptedVideos) {
            SpaceDo sd = MessageUtils.getSpaceDo(encryptedVideo);
            // Messages without a SpaceDo cannot be downloaded; they count as done rather than as
            // failures.
            if (sd == null) {
                // 保存加密视频不支持的容错处理
                if (pendingEncryptedVideoCount.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, urls);
                }
                continue;
            }
            // 获取消息的资源开始下载
            SpaceInterface.getInterfaceImpl().downloadFile(CSpaceParamUtil.buildDownloadParam(sd, encryptedVideo), new SpaceDownloadListener() {
                @Override
                public void onSuccess(final String localPath) {
                    // The space download returns a local path, which is then saved to the album as
                    // a video.
                    VideoPlayerV3Utils.saveLocalVideo(activity2, localPath, new Callback<String>() {
                        @Override
                        public void onProgress(final String url, final int progress) {
                        }

                        @Override
                        public void onSuccess(String data) {
                            urls.add(data);
                            if (pendingEncryptedVideoCount.decrementAndGet() == 0) {
                                CallbackUtils.onSuccess(callback, urls);
                            }
                        }

                        @Override
                        public void onException(String error, String reason) {
                            pendingEncryptedVideoCount.decrementAndGet();
                            CallbackUtils.onException(callback, error, reason);
                        }
                    });
                }

                @Override
                public void onProgress(int type, long bytesRead, long totalBytes) {
                }

                @Override
                public void onError(String error, String reason) {
                    // A download error counts the item down and fails the category without trying
                    // the save step.
                    pendingEncryptedVideoCount.decrementAndGet();
                    CallbackUtils.onException(callback, error, reason);
                }
            });
        }
    }

    /**
     * Returns the messages whose content type equals type, skipping null messages, null content
     * and excluded images. An empty input returns an immutable empty list, while a non-empty input
     * returns a new list that callers append to.
     */
    private List<Message> filterByContentType(int type, List<Message> messages) {
        if (Lists.isEmpty(messages)) {
            return Collections.emptyList();
        }

        List<Message> results = new ArrayList<Message>();

        for (Message message : messages) {
            if (message == null || message.messageContent() == null) {
                continue;
            }
            // Excluded images are dropped here, before the type check, so they are never saved
            // under any image type.
            if (isExcludedMedia(message)) {
                continue;
            }
            if (message.messageContent().type() == type) {
                results.add(message);
            }
        }

        return results;
    }

    /**
     * Decides which image messages are left out of the save. Images whose photo object carries an
     * "e_id" extension are excluded. So are GIFs whose picture size is within GifUtil's limit (or
     * unknown) and whose media-id size is at most 500 by 500 (or unknown). Other content types are
     * never excluded.
     */
    private boolean isExcludedMedia(Message message) {
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);
            // 带 e_id 扩展的图片不保存
            if (photoObject != null && photoObject.extension != null && photoObject.extension.get("e_id") != null) {
                return true;
            }

            // A GIF is recognised either from the media id parsed out of the authorised URL, or
            // from a non-local URL ending in ".gif".
            String url = AuthUrlUtil.getAuthImageUrl((MessageContent.ImageContent) message.messageContent(), message);
            // Example: a GIF whose media id gives 400x300 and whose picSize is within the limit is
            // excluded; the same GIF at 600x300 fails the size check and is kept.
            MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(url));
            // 尺寸较小的 GIF 不保存
            if (((mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) ||
                    (!TextUtils.isEmpty(url) && !FileUtil.isLocalFile(url) && url.endsWith(".gif")))
                    && (photoObject == null || photoObject.picSize <= GifUtil.getGifSizeLimit())
                    && (mediaId == null || (mediaId.getWidth() <= 500 && mediaId.getHeight() <= 500))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects messages that carry a space file of an image type, whatever their content type;
     * these may overlap with the type-based image lists.
     */
    private List<Message> filterCSpaceImages(List<Message> messages) {
        if (Lists.isEmpty(messages)) {
            return Collections.emptyList();
        }

        List<Message> results = new ArrayList<Message>();

        for (Message message : messages) {
            SpaceDo sd = MessageUtils.getSpaceDo(message);
            if (sd != null && CSpaceUtils.isImageFileType(sd.fileType)) {
                results.add(message);
            }
        }

        return results;
    }

    /**
     * Collects messages that carry a space file of a video type; saveEncryptedVideos downloads
     * them through the space interface.
     */
    private List<Message> filterCSpaceVideos(List<Message> messages) {
        if (Lists.isEmpty(messages)) {
            return Collections.emptyList();
        }

        List<Message> results = new ArrayList<Message>();

        for (Message message : messages) {
            SpaceDo sd = MessageUtils.getSpaceDo(message);
            if (sd != null && CSpaceUtils.isVideoFileType(sd.fileType)) {
                results.add(message);
            }
        }

        return results;
    }
}
