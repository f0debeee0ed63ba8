/*
 * Helpers for the chat input bar: capturing and previewing camera photos, opening the @-member
 * picker, building @-mention text, keeping voice-record mode in a conversation's local extras, and
 * storing keyboard height per orientation. The longest flow sends local files to cloud space in a
 * fixed order: checkAndSendLocalFileToSpace sums file sizes on a worker thread,
 * sendCheckNetworkAndSize may ask for confirmation when the batch is large and there is no Wi-Fi,
 * checkBeforeUploadAndSend runs an optional server-side name check, and sendLocalFileToSpace sends
 * each file on another worker thread. The loading dialog is shown at the start of that flow and
 * dismissed at whichever step stops or hands off.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.OuterFileMediaUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.dingtalk.cspacebase.model.UploadCheckResultModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.photokit.PhotoKitFileProvider;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.track.FileProviderTrack;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.compress.Compressor;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatInputUtils {
    private static final String TAG = "ChatInputUtils";

    /**
     * Returns the photo's filesystem path paired with the Uri to hand to the camera, or null when
     * the camera directory cannot be resolved. On API 24 and up the Uri becomes a content Uri from
     * the default FileProvider authority, then from the photokit provider; if both throw, the
     * plain file Uri is kept, and if the photokit provider returns null, the Uri in the pair is
     * null.
     */
    public static Pair<String, Uri> createCameraImageUri(Context context) {
        String fileName = System.currentTimeMillis() + ".jpg";
        File dir = null;
        File imageFile;
        try {
            // If getCameraDir throws, dir stays null, but imageFile is null too, so the early
            // return below comes before dir is used.
            dir = FileUtil.getCameraDir(context);
            imageFile = new File(dir, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            imageFile = null;
        }
        if (imageFile == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Uri uri = Uri.fromFile(imageFile);
        // The path is taken from the file Uri before any content Uri replaces it, so the pair's
        // first element is always a filesystem path.
        String path = uri.getPath();
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, FileUtil.getFileProviderAuthority(context), imageFile);
            } catch (IllegalArgumentException e) {
                FileProviderTrack.trackFailure(false, imageFile);
                // fall back to the photokit provider when the default authority cannot serve the file
                try {
                    uri = PhotoKitFileProvider.getCacheUri(context, imageFile);
                    if (uri != null) {
                        FileProviderTrack.trackFallbackSuccess(imageFile);
                    }
                } catch (IllegalArgumentException e1) {
                    FileProviderTrack.trackFailure(true, imageFile);
                    TraceUtils.trace("im", null, StringUtils.concat(new String[]{"openCamera error:", e1.getMessage()}));
                }
            }
        }
        return new Pair<>(path, uri);
    }

    /**
     * Starts compressing the photo in the background first, so the work overlaps with opening the
     * preview page.
     */
    public static void previewCameraImage(final Context context, final String path, final String action) {
        preloadImageAsync(context, path);
        // The captured photo is wrapped as a single, already-selected album item, so the preview
        // opens with it chosen.
        ImageItem item = new ImageItem(0, path, path, 0, 0);
        item.setSelected(true, System.currentTimeMillis());
        final ArrayList arrayList = new ArrayList();
        arrayList.add(item);
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.dingtalk.com/im/album_preview.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("album_preview_items", arrayList);
                intent.putExtra("album_choose_num", 9);
                intent.putExtra("album_need_pre_compress", true);
                intent.putExtra("album_need_pre_decode", true);
                intent.putExtra("completed_back_to_target_action", action);
                intent.putExtra("activity_identify", 0);
                intent.putExtra("send_origin_picture", false);
                intent.putExtra("album_compress_quality", 100);
                return intent;
            }
        });
    }

    /**
     * Starts the photo's compression for sending (the compressor keeps the result by path) on a
     * pooled thread at IMMEDIATE priority, off the calling thread.
     */
    private static void preloadImageAsync(final Context context, final String path) {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                Compressor.getInstance().compressPath(path);
            }
        });
    }

    /**
     * Does nothing when the context is not an Activity, since only an Activity exposes a window
     * here.
     */
    public static void setSoftInputMode(Context context, int mode) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(mode);
        }
    }

    /**
     * Starts both an offline and an online duration timer named "sendImage" and logs the start
     * time in milliseconds.
     */
    public static void startSendImageStatistics() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineDurationStatistics("sendImage");
        statistics.startDurationStatistics("DD", "sendImage", "totalTime");
        StringBuilder sb = new StringBuilder("sending(发送图片-图片成功) start :");
        sb.append(System.currentTimeMillis());
        RimetLog.log("sendImage", sb.toString());
    }

    /**
     * Opens the group member page in @ mode for this conversation.
     */
    public static void startAtSelect(Context context, String conversationId, long atSeed) {
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", conversationId);
        // Integer.MAX_VALUE places no practical cap on how many members can be picked.
        bundle.putInt("count_limit", Integer.MAX_VALUE);
        bundle.putBoolean("filter_myself", true);
        bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_AT");
        bundle.putLong("intent_key_at_seed", atSeed);
        ArrayList arrayList = new ArrayList();
        // The current user is passed as unchecked, together with filter_myself, so no one can @
        // themselves.
        arrayList.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject()));
        bundle.putParcelableArrayList("unchecked_users", arrayList);
        bundle.putBoolean("can_at_role", false);
        IMNavigator.navToGroupMemberPage(context, bundle);
    }

    /**
     * True as soon as any app in the list has its red dot set; a null or empty list gives false.
     */
    public static boolean hasMarkedApp(List<AddAppModel> list) {
        if (list != null) {
            for (AddAppModel model : list) {
                if (model.isRedDot()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for a null conversation.
     */
    public static void setVoiceRecordMode(Conversation conversation, boolean enabled) {
        if (conversation != null) {
            Map localExtras = conversation.localExtras();
            // A missing extras map is replaced by a new one, so the first enable still has a map
            // to write into.
            if (localExtras == null) {
                localExtras = new HashMap(1);
            }
            if (enabled) {
                localExtras.put("voice_record_mode", "yes");
            } else {
                // Disabling removes the key rather than storing another value, so an absent key
                // means off.
                localExtras.remove("voice_record_mode");
            }
            // The whole map is written back, since changes to the map alone are not assumed to
            // persist.
            conversation.updateLocalExtras(localExtras);
        }
    }

    /**
     * Entry point of the send-to-space flow. Null arguments or an empty Uri list only trace and
     * return, before any dialog is shown.
     */
    public static void checkAndSendLocalFileToSpace(final DingtalkBaseActivity dingtalkBaseActivity, final Conversation conversation, final ChatMessageSender chatMessageSender, final ArrayList<Uri> arrayList) {
        if (dingtalkBaseActivity == null || conversation == null || arrayList == null || arrayList.isEmpty()) {
            TraceUtils.trace("im", null, "checkAndSendLocalFileToSpace: params is null!");
            return;
        }
        // The 500 ms delay keeps the loading dialog from flashing when the work finishes quickly.
        dingtalkBaseActivity.showLoadingDialogDelay(500);
        AndTools.getThread("checkAndSendLocalFileToSpace").start(new Runnable() {
            @Override
            public void run() {
                // Only Uris that resolve to an existing regular file count toward the size and the
                // name list. For example, a 3 MB file plus a missing file gives totalSize 3 MB and
                // one name, yet both Uris are still passed on to be sent.
                ArrayList fileNames = new ArrayList(arrayList.size());
                Iterator it = arrayList.iterator();
                long totalSize = 0;
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    if (uri != null) {
                        String filePathFromUri = ChatInputUtils.getFilePathFromUri(uri);
                        if (!TextUtils.isEmpty(filePathFromUri)) {
                            File file = new File(filePathFromUri);
                            if (file.exists() && file.isFile()) {
                                totalSize += file.length();
                                fileNames.add(file.getName());
                            }
                        }
                    }
                }
                // Called on the worker thread, so the next step must post to the main looper
                // before touching UI.
                ChatInputUtils.sendCheckNetworkAndSize(dingtalkBaseActivity, conversation, chatMessageSender, arrayList, fileNames, totalSize);
            }
        });
    }

    /**
     * Sends directly when the large-file Wi-Fi confirmation is switched off, the total is below
     * the space threshold, or Wi-Fi is connected. Only a batch at or over the threshold on a
     * non-Wi-Fi network reaches the dialog. Both outcomes pass the same Uri list, names and total
     * on.
     */
    private static void sendCheckNetworkAndSize(final DingtalkBaseActivity dingtalkBaseActivity, final Conversation conversation, final ChatMessageSender chatMessageSender, final ArrayList<Uri> arrayList, final List<String> list, final long totalSize) {
        if (!IMGrayUtil.isLargeFileWifiConfirmEnabled() || totalSize < SpaceInterface.getInterfaceImpl().getTransferWithoutWifiConfirmSizeThreshold() || AndTools.isWifiConnected(dingtalkBaseActivity)) {
            checkBeforeUploadAndSend(dingtalkBaseActivity, conversation, chatMessageSender, arrayList, list, totalSize);
        } else {
            // large file without wifi: ask the user before sending
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is dismissed before asking, so it does not cover the
                    // confirmation.
                    dingtalkBaseActivity.dismissLoadingDialog();
                    new DDAppCompatAlertDialog.Builder(dingtalkBaseActivity).setTitle(R.string.tip).setMessage(dingtalkBaseActivity.getString(R.string.dt_confirm_send_large_file_without_wifi_AT, new Object[]{FileUtil.formatFileSize(totalSize)})).setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            TraceUtils.trace("im", null, "sendCheckNetworkAndSize confirm");
                            // Confirming re-shows the loading dialog and continues on the main
                            // thread.
                            dingtalkBaseActivity.showLoadingDialogDelay(500);
                            ChatInputUtils.checkBeforeUploadAndSend(dingtalkBaseActivity, conversation, chatMessageSender, arrayList, list, totalSize);
                        }
                    }).setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Cancelling only traces; the loading dialog was already dismissed, so
                            // nothing is left open.
                            TraceUtils.trace("im", null, "sendCheckNetworkAndSize cancel");
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * When the upload check is off, files are sent with override set to true and the dialog is
     * dismissed. Otherwise the Space check receives the file names and total size, and its result
     * chooses between override and new copy.
     */
    private static void checkBeforeUploadAndSend(final DingtalkBaseActivity dingtalkBaseActivity, Conversation conversation, final ChatMessageSender chatMessageSender, final ArrayList<Uri> arrayList, List<String> list, long totalSize) {
        if (!IMInterface.getInterfaceImpl().getConfigModel().spaceUploadCheckEnabled) {
            sendLocalFileToSpace(chatMessageSender, arrayList, true);
            dingtalkBaseActivity.dismissLoadingDialog();
            return;
        }
        // The listener is wrapped by the event butler together with the activity before being
        // handed to the check.
        ApiEventListener resultListener = (ApiEventListener) ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object obj) {
                // The result object is cast directly to UploadCheckResultModel; a null result
                // takes the new-copy branch in handleResult.
                handleResult((UploadCheckResultModel) obj);
            }

            // Progress is ignored; only the final result or error matters.
            @Override
            public void onProgress(Object obj, int progress) {
            }

            public void handleResult(UploadCheckResultModel uploadCheckResultModel) {
                dingtalkBaseActivity.dismissLoadingDialog();
                // Only RESULT_EXIST (a file of that name is there) asks override or new copy; any
                // other result sends as a new copy. The check has no capacity result: a refusal
                // comes to onException.
                if (uploadCheckResultModel == null || uploadCheckResultModel.getCheckResult() != UploadCheckResultModel.RESULT_EXIST) {
                    ChatInputUtils.sendLocalFileToSpace(chatMessageSender, arrayList, false);
                } else {
                    TraceUtils.trace("im", null, "checkAndSendLocalFileToSpace: STATUS_NAME_CONFLICT");
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(dingtalkBaseActivity);
                    builder.setMessage(R.string.dt_space_upload_name_conflict_tip);
                    builder.setPositiveButton(R.string.dt_space_upload_name_conflict_override, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ChatInputUtils.sendLocalFileToSpace(chatMessageSender, arrayList, true);
                        }
                    });
                    builder.setNegativeButton(R.string.dt_space_upload_name_conflict_new, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ChatInputUtils.sendLocalFileToSpace(chatMessageSender, arrayList, false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // On error nothing is sent; the dialog is dismissed and the codes are traced.
                dingtalkBaseActivity.dismissLoadingDialog();
                StringBuilder sb = new StringBuilder("checkAndSendLocalFileToSpace: errorCode: ");
                sb.append(errorCode);
                sb.append(", errorMsg: ");
                sb.append(errorMsg);
                TraceUtils.trace("im", null, sb.toString());
            }
        }, ApiEventListener.class, dingtalkBaseActivity);
        // The check is only started here; the send happens later in the listener, or after the
        // user answers the conflict dialog.
        SpaceInterface.getInterfaceImpl().checkBeforeUpload(conversation, list, totalSize, resultListener);
    }

    /**
     * Maps a Uri to the string used as a local file path.
     */
    public static String getFilePathFromUri(Uri uri) {
        // With the outer-file-media switch on, resolution is delegated entirely, including for a
        // null Uri.
        if (IMGrayUtil.isOuterFileMediaPathEnabled()) {
            return OuterFileMediaUtil.getPathFromUri(uri);
        }
        if (uri == null) {
            return null;
        }
        return (!uri.isHierarchical() || TextUtils.isEmpty(uri.getScheme())) ? uri.toString() : uri.getPath();
    }

    /**
     * Sends each Uri's file to space from a worker thread, passing the override choice to every
     * send.
     */
    private static void sendLocalFileToSpace(final ChatMessageSender chatMessageSender, final ArrayList<Uri> arrayList, final boolean override) {
        if (arrayList == null || arrayList.isEmpty()) {
            TraceUtils.trace("im", "sendLocalFileToSpace", "sendLocalFileToSpace: fileUris is null or empty");
            return;
        }
        AndTools.getThread("sendLocalFileToSpace").start(new Runnable() {
            @Override
            public void run() {
                // index counts only files actually sent, so skipped entries leave no gaps. For
                // example, [null, a, b] records a as 0 and b as 1, with a list size of 3.
                int index = 0;
                for (Uri uri : arrayList) {
                    if (uri == null) {
                        continue;
                    }
                    // A null sender is traced once for each Uri, and the loop goes on with nothing
                    // sent.
                    if (chatMessageSender == null) {
                        TraceUtils.trace("im", null, "sendLocalFileToSpace: messageSender is null");
                        continue;
                    }
                    String filePathFromUri = ChatInputUtils.getFilePathFromUri(uri);
                    if (TextUtils.isEmpty(filePathFromUri)) {
                        continue;
                    }
                    // A full-flow MediaSend record is started per file, keyed by the Uri string,
                    // and its first step begins just before the send.
                    FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = FullFlowStatisticsManager.getInstance().start("MediaSend", uri.toString()).getFullFlowUnifyStatisticsModel();
                    fullFlowUnifyStatisticsModel.subType = "im_cspace";
                    fullFlowUnifyStatisticsModel.vipFlag = IMUtils.isVip() ? "1" : "0";
                    fullFlowUnifyStatisticsModel.measureRes1 = arrayList.size();
                    fullFlowUnifyStatisticsModel.measureRes2 = index;
                    FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", uri.toString()).startStep("1");
                    chatMessageSender.sendFileToSpace(filePathFromUri, false, override);
                    // space out successive sends
                    try {
                        // The 400 ms pause follows every send, the last one included. An interrupt
                        // is traced and the loop carries on.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        TraceUtils.trace("im", "sendLocalFileToSpace", e.getMessage());
                    }
                    index++;
                }
            }
        });
    }

    /**
     * Builds the @ text and a map from uid to displayed name for the given users, delivering both
     * through the callback as a Pair. A null callback means nothing runs at all.
     */
    public static void buildAtInfo(Context context, Conversation conversation, List<UserIdentityObject> list, final Callback<Pair<String, Map<Long, String>>> callback) {
        if (callback != null) {
            // Missing input is reported as error "100001" without any lookup.
            if (conversation == null || list == null) {
                callback.onException("100001", "PARAMETER_ERR: ");
                return;
            }
            final StringBuilder atContent = new StringBuilder();
            final HashMap atUidNameMap = new HashMap(list.size());
            // The name scheme for @ content is taken from the conversation, so names follow the
            // form used for that chat.
            DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
            Callback atCallback = new Callback<Void>() {
                @Override
                public void onProgress(Void result, int progress) {
                }

                @Override
                public void onSuccess(Void result) {
                    TraceUtils.trace("im", TAG, StringUtils.concat(new String[]{"buildAtInfo success: ", atContent.toString()}));
                    // atContent and atUidNameMap are filled by AtContentManager before this
                    // success call and are handed out as they are.
                    callback.onSuccess(new Pair(atContent.toString(), atUidNameMap));
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    StringBuilder sb = new StringBuilder("buildAtInfo -> dealNameInAtContentAsync errorCode: ");
                    sb.append(errorCode);
                    sb.append(", errorMsg: ");
                    sb.append(errorMsg);
                    IMTraceUtils.trace(TAG, sb.toString());
                    callback.onException(errorCode, errorMsg);
                }
            };
            // AtContentManager needs an Activity.
            if (context instanceof Activity) {
                AtContentManager atContentManager = new AtContentManager((Activity) context, conversation, list, null, nameScheme);
                atContentManager.dealNameInAtContentAsync(0, atContent, atUidNameMap, null, atCallback);
            }
        }
    }

    /**
     * Saves the keyboard height in a preference key for the current orientation. A null context,
     * or one whose resources or configuration is missing, counts as portrait.
     */
    public static void setKeyboardHeight(Context context, int height) {
        // Each orientation is stored under
        // its own preference key.
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the stored height is capped at the keyboard_height dimension. For
            // example, with a 700 px dimension, 900 is stored as 700 and 500 stays 500; portrait
            // heights are stored uncapped.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.keyboard_height);
            if (height > dimensionPixelSize) {
                height = dimensionPixelSize;
            }
            IMTraceUtils.trace(TAG, new Object[]{"landscape setKeyboardHeight:", Integer.valueOf(height), ", screen height:", Integer.valueOf(AndTools.getScreenHeight(null))});
            PreferenceUtils.putInt(context, "pref_keyboard_landscape_height", height);
            return;
        }
        IMTraceUtils.trace(TAG, new Object[]{"portrait setKeyboardHeight:", Integer.valueOf(height), ", screen height:", Integer.valueOf(AndTools.getScreenHeight(null))});
        PreferenceUtils.putInt(context, "pref_keyboard_height", height);
    }

    /**
     * Reads the height saved for the current orientation, using the same landscape test as
     * setKeyboardHeight so reads and writes hit the same key.
     */
    public static int getKeyboardHeight(Context context) {
        // 0 is returned for an orientation whose height was never saved.
        Integer defaultHeight = 0;
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int landscapeHeight = PreferenceUtils.getInt(context, "pref_keyboard_landscape_height", defaultHeight);
            IMTraceUtils.trace(TAG, new Object[]{"landscape getKeyboardHeight:", Integer.valueOf(landscapeHeight), ", screen height:", Integer.valueOf(AndTools.getScreenHeight(null))});
            return landscapeHeight;
        }
        int portraitHeight = PreferenceUtils.getInt(context, "pref_keyboard_height", defaultHeight);
        IMTraceUtils.trace(TAG, new Object[]{"portrait getKeyboardHeight:", Integer.valueOf(portraitHeight), ", screen height:", Integer.valueOf(AndTools.getScreenHeight(null))});
        return portraitHeight;
    }
}
