/*
 * Full-screen overlay panel for choosing a virtual background while showing a live local camera
 * preview. Making it visible posts a task that binds the engine's local video to a texture view
 * and asks the server for both the user's saved setting and the background list. Hiding it posts
 * the reverse: the list is cleared and the preview is unbound. Tapping a grid cell saves the
 * choice on the server, copies it into the shared Constant.VIRTUAL_BG_CONFIG and applies it
 * through resetVirtualBg, which downloads the image first when no matching local file exists.
 * Replies to the show-time requests are dropped through lifeCycleCount if the panel was hidden,
 * attached or detached after the request was made.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.bean.PVirtualBgSetting;
import com.example.sw_sdk.bean.VirtualBgListBean;
import com.example.sw_sdk.databinding.LayoutSetVirtualBgBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.VirtualBgUtil;
import com.example.sw_sdk.ui.utils.download.DownloadManager;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.example.sw_sdk.ui.v2v.VirtualBgNewAdapter;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;

import io.agora.rtc2.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VirtualBgLayout extends FrameLayout {
    public final String TAG;
    private LayoutSetVirtualBgBinding binding;
    /**
     * Whether the caller's camera was already on. stopPreview turns local video off only when this
     * is false, so closing the panel does not stop a camera that was on before it opened.
     */
    private boolean isOpenVideo;

    private final Handler handler = new Handler();
    /**
     * User id set by show; startPreview and stopPreview both write it into the shared video
     * canvas.
     */
    private int uid;

    private VirtualBgNewAdapter adapter;
    private MTextureView textureView;

    /**
     * Guard against overlapping saves. It is set when a save starts and cleared on success or on
     * most failures. After a 1029 failure it stays set until the follow-up refresh finishes,
     * whether that refresh succeeds or fails.
     */
    private boolean isSaveVirtual;

    private OnMirrorChangeListener onMirrorChangeListener;

    /**
     * Grid spacing converted from dp to pixels when the view is built; at density 2.0 these are 16
     * px and 8 px.
     */
    private int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    public VirtualBgLayout(@NonNull Context context) {
        this(context, null);
    }

    public VirtualBgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualBgLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = getClass().getSimpleName();

        // Inflates straight into this FrameLayout, so the layout's views become its children.
        binding = LayoutSetVirtualBgBinding.inflate(LayoutInflater.from(context), this, true);

        binding.ivBack.setOnClickListener(v -> setVisibility(GONE));
        // Six columns, matching the position % 6 cases in the item decoration below.
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 6));
        adapter = new VirtualBgNewAdapter(context);
        binding.recycler.setAdapter(adapter);
        binding.recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.top = dp8;
                // Every cell gets dp8 above it. The first column (position % 6 == 0) has no left
                // inset and the last column (== 5) has no right inset, so the outer edges stay
                // flush. Between neighbours the gap is dp4 + dp4, 16 px at density 2.0. A view
                // with no adapter position gives -1, and -1 % 6 is -1 in Java, so it falls to the
                // default case.
                switch (position % 6) {
                    case 0:
                        outRect.left = 0;
                        outRect.right = dp4;
                        break;
                    case 5:
                        outRect.left = dp4;
                        outRect.right = 0;
                        break;
                    default:
                        outRect.left = dp4;
                        outRect.right = dp4;
                        break;
                }
            }
        });

        binding.switchMirror.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onMirrorChangeListener != null) {
                onMirrorChangeListener.onMirrorChanged(isChecked);
            }
        });

        adapter.setOnItemClickListener(new VirtualBgNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VirtualBgListBean.RecordsDTO bg) {
                // The first two cells are fixed. Position 0 saves id 0 and position 1 saves id -1,
                // which resetVirtualBg treats as no background and as blur. Later cells save the
                // record's own id, size and path; a null record at a later position does nothing.
                if (position == 0) {
                    saveVirtualBg(0, 0L, null);
                } else if (position == 1) {
                    saveVirtualBg(-1, 0L, null);
                } else if (bg != null) {
                    saveVirtualBg(bg.getId(), bg.getImageSize(), bg.getImagePath());
                }
            }
        });

        // 防止点击遮挡层, 后面的视图响应
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Stores uid and the camera state before making the panel visible, because that visibility
     * change posts startPreview, which reads uid. setChecked fires the switch listener, and so
     * onMirrorChangeListener, only when the stored mirror flag differs from the switch's current
     * state.
     */
    public void show(int uid, boolean isOpenVideo) {
        this.uid = uid;
        this.isOpenVideo = isOpenVideo;
        setVisibility(VISIBLE);
        binding.switchMirror.setChecked(Constant.LOCAL_IS_MIRROR);
    }

    /**
     * Only updates the flag that a later stopPreview reads; it does not start or stop local video
     * itself.
     */
    public void updateVideoState(boolean isOpenVideo) {
        this.isOpenVideo = isOpenVideo;
    }

    public void setVirtualBgList(List<VirtualBgListBean.RecordsDTO> bgList) {
        adapter.setData(bgList, true);
    }

    /**
     * Bumped on every hide, attach and detach. Async callbacks capture it at
     * request time, and checkLifeCycle drops replies whose value no longer matches.
     */
    private int lifeCycleCount;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The callback also runs when an ancestor's visibility changes, with changedView set to
        // that ancestor; only this view's own changes start or stop the preview.
        if (changedView == this) {
            // 移除原来的消息任务
            handler.removeCallbacksAndMessages(null);
            if (visibility == VISIBLE) {
                // Posting instead of running inline lets a quick show/hide pair cancel the pending
                // step through the removeCallbacksAndMessages call above.
                handler.post(() -> {
                    // 启动预览
                    startPreview();
                    // 获取用户会议配置
                    getUserMeetConfig();
                    // 获取虚拟背景列表
                    getVirtualBgList(false);
                });
            } else {
                // The count goes up when the panel is hidden. Requests read the count when the
                // posted show task runs, so replies to an earlier showing fail checkLifeCycle.
                lifeCycleCount++;
                handler.post(() -> {
                    // 清空列表数据
                    adapter.setData(null, false);
                    // 停止预览
                    stopPreview();
                });
            }
        }
    }

    /**
     * Reuses one texture view across showings. It turns local video on, points the shared canvas
     * at the view with the current mirror choice and uid, and binds it to the engine. The view is
     * removed before it is added, so calling this again while the view is still in the container
     * does not give addView a child that already has a parent.
     */
    private void startPreview() {
        if (textureView == null) {
            textureView = new MTextureView(getContext());
        }
        SwRtcEngie.getRtcEngine().enableLocalVideo(true);

        SwRtcEngie.getVideoCanvas().view = textureView;
        // 设置模式
        SwRtcEngie.getVideoCanvas().setupMode = 1;
        // 渲染模式
        SwRtcEngie.getVideoCanvas().renderMode = Constants.RENDER_MODE_HIDDEN;
        // 是否开启镜像
        if (Constant.LOCAL_IS_MIRROR) {
            SwRtcEngie.getVideoCanvas().mirrorMode = 1;
        } else {
            SwRtcEngie.getVideoCanvas().mirrorMode = 2;
        }
        // 设置窗口对应的用户id
        SwRtcEngie.getVideoCanvas().uid = uid;
        SwRtcEngie.getRtcEngine().setupLocalVideo(SwRtcEngie.getVideoCanvas());

        binding.flVideoContainer.removeView(textureView);
        binding.flVideoContainer.addView(textureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rebinds the shared canvas for the same view and uid with setupMode 2, then empties the
     * container. This runs only if a texture view was ever created.
     */
    private void stopPreview() {
        if (textureView != null) {
            SwRtcEngie.getVideoCanvas().view = textureView;
            SwRtcEngie.getVideoCanvas().setupMode = 2;
            SwRtcEngie.getVideoCanvas().uid = uid;
            SwRtcEngie.getRtcEngine().setupLocalVideo(SwRtcEngie.getVideoCanvas());
            binding.flVideoContainer.removeAllViews();
        }

        if (!isOpenVideo) {
            SwRtcEngie.getRtcEngine().enableLocalVideo(false);
        }
    }

    /**
     * Captures lifeCycleCount when called. The reply marks the server's current id in the adapter.
     * When the server's id, size or path differ from Constant.VIRTUAL_BG_CONFIG, it stores them
     * and reapplies the background. Failures are only logged, with no toast.
     */
    private void getUserMeetConfig() {
        int lifecycle = lifeCycleCount;
        SWSdk.getInstance().getUserMeetConfig(new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                if (checkLifeCycle(lifecycle)) {
                    SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取用户会议设置: " + json);

                    PVirtualBgSetting bean = GsonUtil.fromJson(json, PVirtualBgSetting.class);
                    if (bean != null) {
                        int bgId = bean.getBackground_id();
                        long bgSize = bean.getImageSize();
                        String bgUrl = bean.getImagePath();
                        // 设置当前使用的编号
                        adapter.setUsedId(bgId, true);
                        // 对比本地虚拟背景信息与服务器信息, 如果不一致, 更新本地信息, 并应用
                        if (!Constant.VIRTUAL_BG_CONFIG.isUsed(bgId, bgSize, bgUrl)) {
                            // 更新本地虚拟背景信息
                            Constant.VIRTUAL_BG_CONFIG.set(bgId, bgSize, bgUrl);
                            // 更换虚拟背景
                            resetVirtualBg();
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取用户会议设置失败: [" + code + ":" + msg + "]");
            }
        });
    }

    /**
     * fromRefreshSet is true only when called from refreshVirtualBgSet. In that case both
     * callbacks clear isSaveVirtual before the lifecycle check, so the save guard is released even
     * if the panel was hidden in the meantime.
     */
    private void getVirtualBgList(boolean fromRefreshSet) {
        int lifecycle = lifeCycleCount;
        SWSdk.getInstance().onVirtualBgList(new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                if (fromRefreshSet) {
                    isSaveVirtual = false;
                }
                if (checkLifeCycle(lifecycle)) {
                    SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取虚拟背景列表: " + json);

                    VirtualBgListBean virtualBgListBean = GsonUtil.fromJson(json, VirtualBgListBean.class);
                    if (virtualBgListBean != null) {
                        // Holds the file name of each record that has a non-empty path; it is
                        // handed to removeOldVirtualBg after the adapter gets the list.
                        List<String> fileNames = new ArrayList<>();
                        // 设置下载状态
                        if (virtualBgListBean.getRecords() != null && !virtualBgListBean.getRecords().isEmpty()) {
                            // 获取缓存目录
                            String dir = VirtualBgUtil.getVirtualBgDir(getContext());
                            for (VirtualBgListBean.RecordsDTO bg : virtualBgListBean.getRecords()) {
                                if (bg != null) {
                                    if (!TextUtils.isEmpty(bg.getImagePath())) {
                                        // 文件名
                                        String fileName = VirtualBgUtil.url2FileName(bg.getImagePath());
                                        // 记录文件名
                                        fileNames.add(fileName);
                                        // 获取文件
                                        File file = new File(dir, fileName);
                                        // 判断文件是否存在且大小一致
                                        bg.setExist(file.exists() && file.isFile() && file.length() == bg.getImageSize());
                                        bg.setDownloading(false);
                                    } else {
                                        bg.setDownloading(false);
                                        bg.setExist(false);
                                    }
                                }
                            }
                        }
                        // A reply whose records are null or empty still reaches the adapter, and
                        // removeOldVirtualBg then gets an empty name list.
                        setVirtualBgList(virtualBgListBean.getRecords());
                        // 删除虚拟背景目录中的旧文件
                        VirtualBgUtil.removeOldVirtualBg(getContext(), fileNames);
                    } else {
                        // A reply Gson cannot turn into a bean goes to onFail with code -1, which
                        // logs it and shows a toast. onFail repeats the lifecycle check and, on
                        // the refresh path, clears isSaveVirtual again.
                        onFail(-1, "获取虚拟背景列表失败");
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (fromRefreshSet) {
                    isSaveVirtual = false;
                }
                if (checkLifeCycle(lifecycle)) {
                    SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取虚拟背景列表失败: [" + code + ":" + msg + "]");
                    SwToastUtil.showToast("获取虚拟背景列表失败");
                }
            }
        });
    }

    /**
     * Lets only one save run at a time: a tap while isSaveVirtual is set shows a toast and
     * returns. On success the local config, the adapter's marked id and the engine's background
     * all switch to the chosen id, size and url. These callbacks do not go through checkLifeCycle,
     * so a reply still updates state after the panel is hidden.
     */
    private void saveVirtualBg(int id, long size, String url) {
        if (isSaveVirtual) {
            SwToastUtil.showToast("正在设置虚拟背景, 请稍后");
            return;
        }
        isSaveVirtual = true;
        SWSdk.getInstance().saveVirtualBg(id, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                isSaveVirtual = false;
                // 更新本地虚拟背景信息
                Constant.VIRTUAL_BG_CONFIG.set(id, size, url);
                // 设置当前使用的编号
                adapter.setUsedId(id, true);
                // 更换虚拟背景
                resetVirtualBg();
            }

            @Override
            public void onFail(int code, String msg) {
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "保存虚拟背景失败: [" + code + ":" + msg + "]");
                // Code 1029 leaves isSaveVirtual set and hands off to refreshVirtualBgSet, whose
                // callbacks clear it. Any other code clears it here.
                if (code == 1029) {
                    // 没有此虚拟背景
                    SwToastUtil.showToast("保存失败, 当前虚拟背景已被删除");
                    refreshVirtualBgSet();
                } else {
                    isSaveVirtual = false;
                    SwToastUtil.showToast("保存虚拟背景失败: " + msg);
                }
            }
        });
    }

    /**
     * Resyncs with the server after a save failed with 1029. It applies the server's setting if it
     * differs from the local config and marks that id with false, where getUserMeetConfig passes
     * true. It then reloads the list with fromRefreshSet, so the list callbacks release the save
     * guard. It has no lifecycle check of its own.
     */
    private void refreshVirtualBgSet() {
        // 再次获取用户会议设置, 用于重新设置 id, 同时会影响虚拟背景的重新应用
        SWSdk.getInstance().getUserMeetConfig(new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取用户会议设置: " + json);

                PVirtualBgSetting bean = GsonUtil.fromJson(json, PVirtualBgSetting.class);
                if (bean != null) {
                    int bgId = bean.getBackground_id();
                    long bgSize = bean.getImageSize();
                    String bgUrl = bean.getImagePath();
                    // 对比本地虚拟背景信息与服务器信息, 如果不一致, 更新本地信息, 并应用
                    if (!Constant.VIRTUAL_BG_CONFIG.isUsed(bgId, bgSize, bgUrl)) {
                        // 更新本地虚拟背景信息
                        Constant.VIRTUAL_BG_CONFIG.set(bgId, bgSize, bgUrl);
                        // 更换虚拟背景
                        resetVirtualBg();
                    }
                    // 设置当前使用的编号
                    adapter.setUsedId(bgId, false);
                    // 再次获取虚拟背景列表
                    getVirtualBgList(true);
                } else {
                    isSaveVirtual = false;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                isSaveVirtual = false;
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取用户会议设置失败: [" + code + ":" + msg + "]");
                SwToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Reads only Constant.VIRTUAL_BG_CONFIG, so callers must update the config first. Any id other
     * than 0 or -1 uses the local file derived from the url if its length matches VIRTUAL_SIZE;
     * otherwise the file is downloaded into the background directory.
     */
    private void resetVirtualBg() {
        // 根据 id 判断, 如果是不使用, 给引擎一个空返回, 如果是虚化, 给引擎一个虚化参数, 如果是其他, 给引擎一个图片
        // 如果是图片, 应该给下载好的本地文件, 否则下载
        if (Constant.VIRTUAL_BG_CONFIG.VIRTUAL_ID == 0) {
            // 不使用虚拟背景
            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.NONE, null);
        } else if (Constant.VIRTUAL_BG_CONFIG.VIRTUAL_ID == -1) {
            // 传递模糊图
            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.VIRTUAL, null);
        } else {
            // 传递背景图
            final int virtualId = Constant.VIRTUAL_BG_CONFIG.VIRTUAL_ID;
            final long fileSize = Constant.VIRTUAL_BG_CONFIG.VIRTUAL_SIZE;
            final String fileUrl = Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL;
            final String path = VirtualBgUtil.getVirtualBgPathByUrl(getContext(), Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL);
            File file = new File(path);
            if (file.exists() && file.isFile() && file.length() == Constant.VIRTUAL_BG_CONFIG.VIRTUAL_SIZE) {
                VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.IMAGE, path);
            } else {
                // 下载文件
                DownloadManager.getInstance().download(
                        Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL,
                        VirtualBgUtil.getVirtualBgDir(getContext()),
                        VirtualBgUtil.url2FileName(Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL),
                        new DownloadManager.OnDownloadListener() {
                            @Override
                            public void onDownloadStart() {

                            }

                            @Override
                            public void onDownloading(long total, long current) {

                            }

                            @Override
                            public void onDownloadComplete(long total) {
                                // 下载完成时仍是当前背景才应用
                                if (Constant.VIRTUAL_BG_CONFIG.isUsed(virtualId, fileSize, fileUrl)) {
                                    VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.IMAGE, path);
                                }
                            }

                            @Override
                            public void onDownloadFail(String msg) {

                            }
                        });
            }
        }
    }


    /**
     * True only while the panel is visible and no hide, attach or detach has happened since
     * startCount was taken. A request started at count 3 whose reply arrives after a hide has
     * moved the count to 4 is ignored.
     */
    private boolean checkLifeCycle(int startCount) {
        return getVisibility() == VISIBLE && lifeCycleCount == startCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping posted tasks can cancel the hide path's stopPreview, so the check below stops
        // the preview directly if the texture view is still attached.
        handler.removeCallbacksAndMessages(null);
        // A released engine is left alone, since getRtcEngine would build a new one.
        if (textureView != null && textureView.getParent() != null && SwRtcEngie.isInitEngine()) {
            stopPreview();
        }
        // Bumping the count invalidates every pending reply.
        lifeCycleCount++;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching also moves the count on, so replies to requests from before a detach and
        // re-attach are ignored.
        lifeCycleCount++;
    }

    /**
     * 镜像变化回调
     */
    public interface OnMirrorChangeListener {
        void onMirrorChanged(boolean isMirror);
    }

    /**
     * 设置镜像变化回调, 链式调用
     */
    public VirtualBgLayout setOnMirrorChangeListener(OnMirrorChangeListener onMirrorChangeListener) {
        this.onMirrorChangeListener = onMirrorChangeListener;
        return this;
    }
}
