/*
 * Plays a video described by a serialized VideoPreviewSource taken from arguments or saved state.
 * Type 0 sources play their local path directly. Type 1 sources go to the registered network
 * loader, whose callback hops to the main thread and checks the video view's tag before playing
 * the downloaded file. localPath holds the playable file once it is known. A long press on any of
 * the four views opens a one-item save-to-phone sheet only when that path is set, the type is MP4,
 * and saving is enabled both globally and for this fragment. Saving requests storage permissions,
 * copies the file and then notifies the optional VideoHandler.
 */
package com.alibaba.taurus.media.video;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.media.video.api.VideoHandler;
import com.alibaba.taurus.media.video.log.Logger;
import com.alibaba.taurus.media.video.mp.TaurusVideoView;
import com.alibaba.taurus.media.video.preview.VideoPreviewManager;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;
import com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader;
import com.alibaba.taurus.media.video.source.PathMediaSource;
import com.alibaba.taurus.media.video.source.StreamMediaSource;
import com.alibaba.taurus.media.video.utils.VideoUtils;
import com.alibaba.taurus.media.video.view.PlayerControllerView;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览：source type 0 为本地路径，source type 1 通过网络加载器下载后播放
 */

public class VideoFragment extends Fragment {
    public final static String TAG = "VideoFragment";

    /**
     * Storage permissions handed to PermissionUtil before a video is copied out to the phone.
     */
    public final static String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Wraps a bare local path as a type 0 source; no save flag is stored, so getBoolean later
     * yields false and the save menu stays off.
     */
    public static VideoFragment newInstanceFromPath(String path) {
        return newInstance(VideoPreviewSource.obtain(0, path, ""));
    }

    /**
     * The source travels serialized in the arguments bundle; as with the path variant, saving to
     * the phone is left disabled.
     */
    public static VideoFragment newInstance(VideoPreviewSource source) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param source          预览资源
     * @param saveToPhoneAble 是否支持保存到手机相册
     */
    public static VideoFragment newInstanceWithSaveOption(VideoPreviewSource source,
                                                          boolean saveToPhoneAble) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOURCE, source);
        // onCreate reads this flag back, and showSaveMenu refuses to open while it is false.
        args.putBoolean(ARG_SAVE_TO_PHONE_ENABLE, saveToPhoneAble);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The handler lives only in this field and is not written to the saved bundle, so a fragment
     * recreated by the system has none until the host sets it again.
     */
    public void setVideoHandler(VideoHandler videoHandler) {
        this.videoHandler = videoHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a restored fragment keeps the values
        // written in onSaveInstanceState instead of its creation arguments.
        if (savedInstanceState != null) {
            source = (VideoPreviewSource) savedInstanceState.getSerializable(ARG_SOURCE);
            saveToPhoneEnabled = savedInstanceState.getBoolean(ARG_SAVE_TO_PHONE_ENABLE);
            path = savedInstanceState.getString(ARG_PATH);
        } else {
            source = (VideoPreviewSource) getArguments().getSerializable(ARG_SOURCE);
            saveToPhoneEnabled = getArguments().getBoolean(ARG_SAVE_TO_PHONE_ENABLE);
            path = getArguments().getString(ARG_PATH);
        }

        // Falls back to a type 0 source when only a plain path string was stored under ARG_PATH.
        if (source == null && !TextUtils.isEmpty(path)) {
            source = VideoPreviewSource.obtain(0, path, "");
        }
        // A local source already has its playable file, so the save menu works at once; network
        // sources set localPath only after their download succeeds.
        if (source != null && source.getSourceType() == 0) {
            localPath = source.getPath();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        videoView = rootView.findViewById(R.id.video);
        previewImage = rootView.findViewById(R.id.iv_video_preview);
        controllerView = rootView.findViewById(R.id.media_controller);
        progressBar = rootView.findViewById(R.id.progressBar);
        videoView.setControllerView(controllerView);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the player reaches a playback state are ignored; afterwards each tap
                // toggles the controller between visible and gone.
                if (!videoView.isInPlaybackState()) {
                    return;
                }

                controllerView.setVisibility(controllerView.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
            }
        });

        // The same handler goes on the root and on each child view, so a long press anywhere can
        // open the menu; when showSaveMenu returns false the press is left unconsumed.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showSaveMenu();
            }
        });

        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showSaveMenu();
            }
        });

        previewImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showSaveMenu();
            }
        });

        controllerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showSaveMenu();
            }
        });

        videoView.addMediaStatusListener(new TaurusVideoView.MediaStatusListener() {
            @Override
            public void onMediaPrepared() {
                // The cover is hidden 100 ms after preparation through the main handler, while
                // errors and completion hide it immediately.
                ThreadPool.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewImage.setVisibility(View.GONE);
                    }
                }, 100);
            }

            @Override
            public void onMediaStart() {
                // Starting playback hides the controller; a tap on the video brings it back.
                controllerView.setVisibility(View.GONE);
            }

            @Override
            public void onMediaError() {
                previewImage.setVisibility(View.GONE);
            }

            @Override
            public void onCompletion() {
                previewImage.setVisibility(View.GONE);
            }
        });

        // Without a cover path the preview image is hidden at once; otherwise it shows the cover
        // until the media is prepared, fails or completes.
        if (source != null) {
            if (TextUtils.isEmpty(source.getCoverPath())) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setImageUrl(source.getCoverPath());
            }
            // bindSource needs the views assigned above and a non-null source, which this branch
            // guarantees.
            bindSource();
        } else {
            Logger.e(TAG, "source == null!");
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // localPath is not saved; for type 0 onCreate derives it again from the source, and for
        // type 1 the reload in bindSource sets it again after a new download.
        outState.putSerializable(ARG_SOURCE, source);
        outState.putBoolean(ARG_SAVE_TO_PHONE_ENABLE, saveToPhoneEnabled);
        outState.putString(ARG_PATH, path);
    }

    private void bindSource() {
        // Network sources show the spinner and hide the controller until the loader reports back.
        if (source.getSourceType() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            controllerView.setVisibility(View.GONE);

            // The remote path is kept as the view tag; updateViews compares the callback's key
            // with it, so a result for some other source is not applied to this view.
            videoView.setTag(source.getPath());

            // Weak references keep the loader callback from holding the views reachable; if a view
            // has been collected, its update is skipped.
            final WeakReference<TaurusVideoView> videoRef = new WeakReference<>(videoView);
            final WeakReference<ProgressBar> progressRef = new WeakReference<>(progressBar);
            final WeakReference<PlayerControllerView> controllerRef = new WeakReference<>(controllerView);

            // With no network loader registered nothing is requested, and the spinner stays
            // visible.
            if (VideoPreviewManager.getInstance().getNetworkLoader() != null) {
                VideoPreviewManager.getInstance().getNetworkLoader().loadVideo(source.getPath(), new VideoNetworkLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(String succResult, String localPath) {
                        // Setting localPath here, before the post, is what later lets showSaveMenu
                        // offer the downloaded file.
                        VideoFragment.this.localPath = localPath;
                        updateViews(true, videoRef, controllerRef,
                                progressRef, localPath, succResult);
                    }

                    @Override
                    public void onLoadFailure(String source, String key, String errMsg) {
                        GDLogUtil.e("Media", TAG, "showImage failed:" + errMsg);
                        updateViews(false, videoRef, controllerRef,
                                progressRef, "", source);
                    }
                });
            }
        } else if (source.getSourceType() == 0) {
            // Local sources skip the spinner, show the controller and bind the path right away;
            // any other source type binds nothing.
            progressBar.setVisibility(View.GONE);
            controllerView.setVisibility(View.VISIBLE);

            applyDataSource(videoView, source.getPath());
        }
    }

    private void updateViews(final boolean result, final WeakReference<TaurusVideoView> videoRef,
                             final WeakReference<PlayerControllerView> controllerRef,
                             final WeakReference<ProgressBar> progressRef,
                             final String filePath, final String succResult) {
        // All view work is posted to the main handler, so the update runs on the UI thread
        // whichever thread the loader calls back on.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TaurusVideoView videoView = videoRef.get();
                PlayerControllerView controllerView = controllerRef.get();
                ProgressBar progressBar = progressRef.get();
                // The cast expects the view's context to be an Activity; the finishing check keeps
                // media and toasts away from a closing screen.
                if (null != videoView && !((Activity) videoView.getContext()).isFinishing()) {
                    // Only a key equal to the tag set in bindSource plays the file or shows the
                    // failure toast; a different key changes neither.
                    if (succResult.equals(videoView.getTag())) {
                        //download success
                        if (result) {
                            applyDataSource(videoView, filePath);
                        } else {
                            ToastUtil.show(DinggovAppContext.getContext(),
                                    DinggovAppContext.getContext().getString(R.string.media_video_load_fail));
                        }
                    }
                }
                // Whatever the outcome or tag match, any views still referenced leave the loading
                // state: spinner gone, controller visible.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (controllerView != null) {
                    controllerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * On API 23 and above the path is wrapped as a StreamMediaSource, and below that as a
     * PathMediaSource; both receive the same string.
     */
    private void applyDataSource(TaurusVideoView videoView, String dataSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoView.setDataSource(new StreamMediaSource(dataSource));
        } else {
            videoView.setDataSource(new PathMediaSource(dataSource));
        }
    }

    /**
     * Empty until a playable local file is known; showSaveMenu treats empty as nothing to save.
     */
    private String localPath = "";
    private VideoPreviewSource source = null;
    /**
     * Read from the ARG_PATH entry and used only when no source object was stored.
     */
    private String path = "";
    private TaurusVideoView videoView;
    private TUrlImageView previewImage;
    private PlayerControllerView controllerView;
    private ProgressBar progressBar;
    private VideoHandler videoHandler;

    /**
     * The checks run in order, and the first failing one returns false; true is returned only
     * after the sheet is shown, which marks the long click as consumed.
     */
    private boolean showSaveMenu() {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }

        String path = localPath;

        String fileType = "";

        // A file type declared on the source wins; otherwise the extension of localPath, as
        // reported by VideoUtils, is used.
        if (source != null && !TextUtils.isEmpty(source.getFileType())) {
            fileType = source.getFileType();
        }

        if (TextUtils.isEmpty(fileType)) {
            fileType = VideoUtils.getFileExtension(localPath);
        }

        // The type must pass VideoUtils.isMp4Format before the global save switch and this
        // fragment's flag are consulted.
        if (!VideoUtils.isMp4Format(fileType)) {
            return false;
        }

        if (!CDocumentsInterfaceManager.isSaveEnabled()) {
            return false;
        }

        if (!saveToPhoneEnabled) {
            return false;
        }

        List<BaseActionItem> items = new ArrayList<>();
        items.add(createSaveItem(path, fileType));

        // Builds a sheet holding the single save item under ACTION_SHEET_TAG and shows it on the
        // host activity.
        new TaurusActionSheet.Builder(ACTION_SHEET_TAG)
                .addItems(items)
                .build()
                .show(getActivity());
        return true;
    }

    private BaseActionItem createSaveItem(final String path, final String type) {
        // The same localized save label is passed as both arguments of NormalActionItem.create.
        return NormalActionItem.create(DinggovAppContext.getContext().getString(R.string.media_img_save_to_phone), DinggovAppContext.getContext().getString(R.string.media_img_save_to_phone))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onClick(View view, String tag, int position) {
                        // Permissions are requested only when the item is tapped; a denial shows a
                        // toast, and a grant starts the copy.
                        PermissionUtil.with(DinggovAppContext.getContext(), PERMISSIONS)
                                .onDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(DinggovAppContext.getContext(),
                                                DinggovAppContext.getContext().getString(
                                                        R.string.media_save_video_permission));
                                    }
                                })
                                .onGranted(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The extension is built from the resolved type, so a type
                                        // of "mp4" is passed as ".mp4".
                                        VideoUtils.saveVideoFromPath(path, "", "." + type,
                                                new VideoUtils.Callback() {
                                                    @Override
                                                    public void onFailure(Throwable throwable) {
                                                        // Result toasts are posted to the main handler so
                                                        // they appear on the UI thread whatever thread
                                                        // reports the outcome.
                                                        ThreadPool.getMainHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Logger.logException(TAG, "saveVideoToGallery",
                                                                        throwable);
                                                                Toast.makeText(
                                                                        DinggovAppContext.getContext(),
                                                                        R.string.media_img_save_success,
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onSuccess(final String saveVideoPath) {
                                                        ThreadPool.getMainHandler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(
                                                                        DinggovAppContext.getContext(),
                                                                        DinggovAppContext.getContext().getString(
                                                                                R.string.media_video_saved_location) + saveVideoPath,
                                                                        Toast.LENGTH_SHORT).show();


                                                            }
                                                        });
                                                        // The handler is called directly on the callback's
                                                        // thread, not posted, and receives the fragment's
                                                        // current source; it is skipped when none was set.
                                                        if (videoHandler != null) {
                                                            videoHandler.handlerAfterSaveToPhone(source);
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }).request();
                    }
                });
    }

    /**
     * One set of keys serves both arguments and saved state, so both branches of onCreate read the
     * same names.
     */
    private static final String ARG_SOURCE = "SOURCE";
    private static final String ARG_SAVE_TO_PHONE_ENABLE = "SAVE_TO_PHONE_ENABLE";
    private static final String ARG_PATH = "PATH";
    /**
     * Public so callers can refer to the sheet this fragment shows.
     */
    public static final String ACTION_SHEET_TAG = "VideoFragmentActionSheet";
    /**
     * Stays false unless newInstanceWithSaveOption stored true or a saved state restores it.
     */
    private boolean saveToPhoneEnabled = false;
}
