/*
 * Drives a full-screen photo browser in which each page is a BasePhotoPagerContext. The context
 * picks among a small, a big and an origin URL for its PhotoObject, moves through load states as
 * downloads finish or fail, and draws into whichever PhotoPagerHolder views it is bound to.
 * Download events arrive at one fragment-wide listener and are fanned out by URL through
 * contextsByUrl, which each context fills via registerContext before it starts a request. Failed
 * requests go to RetryManager, which re-issues each URL a bounded number of times before the
 * context gives up. The fragment also owns the toolbar, the invalid-photo overlay and a handler
 * that hides controls after a delay, while subclasses supply paging, selection and saving.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.dingtalk.apm.IAPMProcedure;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.laiwang.photokit.PhotoMagician;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPlugin;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPluginProvider;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.container.BrowserPluginContainerLayout;
import com.alibaba.selrovel.photokit.compress.Compressor;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.laiwang.photokit.swipe.SwipeToDismissTouchListener;
import com.alibaba.laiwang.photokit.swipe.SwipeViewHolder;
import com.alibaba.laiwang.photokit.utils.AndTools;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.laiwang.photokit.utils.ImageFormatUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.PhotoObjectUtil;
import com.alibaba.laiwang.photokit.utils.StringUtils;
import com.alibaba.lightapp.runtime.tangle.ITangleCanvasView;
import com.alibaba.wukong.photokit.R;
import com.davemorrissey.labs.subscaleview.GestureImageView;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base: subclasses implement initViews plus the paging, loading and saving methods
 * declared below. onCreateView calls initViews only after every view field has been looked up, so
 * subclasses can use those fields there.
 */
public abstract class BaseBrowserFragment extends com.alibaba.selrovel.photokit.browser.BaseBrowserFragment {

    public static final String TAG = "BaseBrowserFragment";

    public static final String PHOTO_LIST_KEY = "photoList";

    public static final String PHOTO_LIST_FETCHER_KEY = "photoList_fetcher";

    public static final String CURRENT_PHOTO_KEY = "current_photo";

    public static final String CURRENT_PHOTO_OBJECT_KEY = "current_photo_object";

    public static final String IS_ENCRYPT_FRAGMENT_KEY = "is_encrypt_fragment";

    public static final String IS_PAGING_FRAGMENT_KEY = "is_paging_fragment";

    public static final String IS_DISABLE_SAVE_KEY = "is_disable_save";

    public static final String IS_DISABLE_VIEW_ALL_KEY = "is_disable_view_all";

    public static final String IS_DISABLE_GOOD_LIKE_KEY = "is_disable_good_like";

    public static final String IS_ENABLE_TANGLE_MARK_KEY = "is_enable_tangle_mark";

    /**
     * 大图尺寸与原始尺寸的最小缩放比例，可由开关配置
     */
    private static float minOriginRatio = 0.4f;

    static {
        // Reads the minimum ratio from a switch once per process. For example "0.6" replaces the
        // default, while "0", "1" or "1.5" fail the open-interval check and "abc" throws in
        // parseFloat and is caught, so the value stays 0.4.
        String minRatio = GaeaSwitchUtils.getMinOriginRatio();

        if (!TextUtils.isEmpty(minRatio)) {
            try {
                float tmpRatio = Float.parseFloat(minRatio);
                if (tmpRatio > 0f && tmpRatio < 1f) {
                    minOriginRatio = tmpRatio;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected View containerView;

    protected PhotoViewPager photoPager;

    protected TextView downloadOriginView;

    protected TextView downloadingOriginView;

    protected TextView errorView;

    protected View picListView;

    protected View saveView;

    protected View markEditorView;

    protected View likeView;

    protected View likeDoneView;

    protected View likeCancelView;

    /**
     * Set by the first page that plays the enter animation; while it stays true, animateEnter on
     * any page skips the animation and only shows the background.
     */
    protected boolean swipeDismissing;

    protected ShouldDismissAnimationCallback dismissCallback;

    protected PhotoViewPager.OnPageChangeListener pageChangeListener;

    protected String pendingUrl;

    protected String bizType;

    /**
     * Read from the arguments. It switches getBigUrl to its optimized branch, is reported to the
     * APM procedure, and becomes part of the thumb statistics subtype.
     */
    protected boolean browsePicOpt;

    private BrowserPluginContainerLayout pluginContainer;

    private ViewStub invalidViewStub;

    private View invalidView;

    private View invalidContainer;

    private DtIconFontTextView invalidIconView;

    private TextView invalidTextView;

    /**
     * Photos whose data value is below this are treated as expired: isOlderThanCutoff then hides
     * save, the mark editor and the origin buttons for them. Changed only through setCutoffTime.
     */
    private long cutoffTime;

    /**
     * Consulted for a tap on the photo and by canDismiss during a swipe. On a tap, false finishes
     * the activity instead of playing the exit animation.
     */
    public interface ShouldDismissAnimationCallback {

        boolean shouldDismiss();

    }

    public interface OnBrowserListener {

        void onPhotoLongClick(View view, int index, PhotoObject photoObject);

        void onPhotoAction(PhotoObject photoObject);

    }

    /**
     * Wraps the views of one pager page so they can be reused for different photos. bindContext
     * drops any previous context before binding the new one, so the holder never keeps two
     * contexts drawing into the same image view.
     */
    public static class PhotoPagerHolder {
        private GestureImageView imageView;
        private View waitingView;
        private BasePhotoPagerContext pagerContext;
        private ITangleCanvasView tangleView;

        public PhotoPagerHolder(View view) {
            imageView = (GestureImageView) view.findViewById(R.id.photo_page_view);
            waitingView = view.findViewById(R.id.photo_waiting);
        }

        public GestureImageView getImageView() {
            return imageView;
        }

        public View getWaitingView() {
            return waitingView;
        }

        public void setTangleView(ITangleCanvasView view) {
            tangleView = view;
        }

        public ITangleCanvasView getTangleView() {
            return tangleView;
        }

        /**
         * Unbinding first keeps the holder tied to one context, and passing null only detaches.
         * The context's bindHolder then decides the load state and shows the image in this
         * holder's views.
         */
        public void bindContext(BasePhotoPagerContext context) {
            unbindContext();

            if (context != null) {
                pagerContext = context;
                pagerContext.bindHolder(this);
            }
        }

        public void unbindContext() {
            if (pagerContext != null) {
                pagerContext.unbindHolder(this);
                pagerContext = null;
            }
        }
    }

    protected OnBrowserListener browserListener;

    protected View backgroundView;

    protected View toolsView;

    /**
     * Maps each download URL to the contexts waiting on it. Several pages may show the same photo,
     * so one event can reach more than one context. Entries are added by registerContext.
     */
    protected HashMap<String, ArrayList<BasePhotoPagerContext>> contextsByUrl
            = new HashMap<>();

    protected boolean pagingEnabled = false;

    protected boolean originEnabled = false;

    protected int initialPosition;

    protected int currentPosition;

    protected int selectedPosition;

    protected boolean disableSave;

    protected boolean disableViewAll;

    protected boolean enableSwipeToDismiss;

    protected boolean disableSwipeOpen;

    protected boolean disableSwipeDismiss;

    protected boolean disableGoodLike;

    protected final LinkedList<View> recycledViews = new LinkedList<>();

    /**
     * Indexed by page position: currentPosition and getCurrentIndex are used directly as indices,
     * so callers bounds-check before calling get.
     */
    protected final ArrayList<BasePhotoPagerContext> pagerContexts = new ArrayList<>();

    /**
     * Read once when the fragment is created; when true, onError shows an expiry toast for one
     * specific error code.
     */
    private boolean grayMode = PhotoGrayUtils.isExpiredToastEnabled();

    /**
     * Shared by all pages. The image service reports events by URL, so each callback looks up
     * contextsByUrl and forwards to every context registered for that URL; URLs with no registered
     * context are ignored.
     */
    private final ImageEventListener imageEventListener = new ImageEventListener() {
        @Override
        public void onError(int errCode, String errDes, String url, View view) {

            ArrayList<BasePhotoPagerContext> pagerContexts = contextsByUrl.get(url);
            if (pagerContexts != null && pagerContexts.size() > 0) {
                for (BasePhotoPagerContext pagerContext : pagerContexts) {
                    pagerContext.onError(errCode, errDes, url, view);
                }
            }
        }

        @Override
        public void onMemoryOverflow(long totalSize, long limitSize, String[] sizeArray) {
        }

        @Override
        public void onImageProcessListener(int state, View view, String url, long size) {

            ArrayList<BasePhotoPagerContext> pagerContexts = contextsByUrl.get(url);
            if (pagerContexts != null && pagerContexts.size() > 0) {
                for (BasePhotoPagerContext pagerContext : pagerContexts) {
                    pagerContext.onImageProcessListener(state, view, url, size);
                }
            }
        }

        @Override
        public void onDownloadProgressListener(View view, int progress, String url) {

            ArrayList<BasePhotoPagerContext> pagerContexts = contextsByUrl.get(url);
            if (pagerContexts != null && pagerContexts.size() > 0) {
                for (BasePhotoPagerContext pagerContext : pagerContexts) {
                    pagerContext.onDownloadProgressListener(view, progress, url);
                }
            }
        }
    };

    protected BrowserHandler browserHandler = new BrowserHandler();

    /**
     * Hides the floating controls through a delayed message. HIDE_DELAY_MS is 5000, so the
     * controls vanish five seconds after scheduleAutoHide unless cancelAutoHide runs first.
     */
    public class BrowserHandler extends Handler {

        static final int MSG_HIDE_CONTROLS = 0;

        static final long HIDE_DELAY_MS = 5000;

        protected BrowserHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_CONTROLS) {
                // The message may arrive after the activity has gone, so views are touched only
                // while it is alive. The like button, plugin container and mark editor are
                // null-checked because their lookups may have returned null.
                if (AndTools.isActivityAlive(getActivity())) {
                    saveView.setVisibility(View.GONE);
                    picListView.setVisibility(View.GONE);
                    if (likeView != null) {
                        likeView.setVisibility(View.GONE);
                    }

                    if (pluginContainer != null) {
                        pluginContainer.setVisibility(View.GONE);
                    }

                    if (markEditorView != null) {
                        markEditorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private ImageMagician imageMagician;

    private RetryManager retryManager;

    /**
     * Registers the shared listener as soon as the fragment is constructed, before any view
     * exists; onDestroy removes it. The retry manager shares the same image service instance.
     */
    protected BaseBrowserFragment() {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.registerEventListener(imageEventListener);
        retryManager = new RetryManager(imageMagician);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every flag keeps its field default and no widget plugin or drawable
        // fetcher is set.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        disableSave = bundle.getBoolean(IS_DISABLE_SAVE_KEY);
        disableViewAll = bundle.getBoolean(IS_DISABLE_VIEW_ALL_KEY);
        enableSwipeToDismiss = bundle.getBoolean("intent_key_enable_swipe_to_dismiss");
        // Like is disabled unless the arguments explicitly pass false.
        disableGoodLike = bundle.getBoolean(IS_DISABLE_GOOD_LIKE_KEY, true);
        bizType = bundle.getString("biz_type");
        browsePicOpt = bundle.getBoolean("browse_pic_opt");

        // Reports to the APM procedure only when a business type was given; the procedure artifact
        // may be absent, hence the null check.
        if (!TextUtils.isEmpty(bizType)) {
            IAPMProcedure procedure = (IAPMProcedure) Doraemon.getArtifact("APM_PROCEDURE");
            if (procedure != null) {
                procedure.addProperty("biz_type", bizType);
                procedure.addProperty("browse_pic_opt",
                        String.valueOf(browsePicOpt));
            }
        }

        // Serializable extras are read defensively: a value of the wrong type is skipped by the
        // instanceof checks, and any exception while reading is logged rather than failing
        // creation.
        try {
            Serializable maybeTool = bundle.getSerializable("tool_widget_plugin");
            if (maybeTool instanceof PhotoPreviewWidgetPlugin) {
                widgetPlugin = (PhotoPreviewWidgetPlugin) maybeTool;
            }

            Serializable maybeFetcher = bundle.getSerializable("photo_drawable_fetcher");
            if (maybeFetcher instanceof PhotoObjectDrawableFetcher) {
                drawableFetcher = (PhotoObjectDrawableFetcher) maybeFetcher;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view fields are resolved before initViews so subclass setup can rely on them. The
        // preview widget is attached to the tools view last.
        View view = inflater.inflate(R.layout.fragment_layout_browser_v2, container, false);
        pluginContainer = view.findViewById(R.id.ll_button_plugin_container);
        invalidViewStub = view.findViewById(R.id.vs_pic_invalid);
        likeView = view.findViewById(R.id.iv_emotion_like);
        likeDoneView = view.findViewById(R.id.iv_emotion_like_done);
        likeCancelView = view.findViewById(R.id.iv_emotion_like_cancel);

        containerView = view.findViewById(R.id.rl_container);
        photoPager = view.findViewById(R.id.photo_browser_pager);
        downloadOriginView = view.findViewById(R.id.photo_page_download_origin);
        downloadingOriginView = view.findViewById(R.id.photo_page_downloading_origin);
        errorView = view.findViewById(R.id.photo_page_error);
        picListView = view.findViewById(R.id.iv_pic_list);
        saveView = view.findViewById(R.id.iv_pic_save);
        markEditorView = view.findViewById(R.id.iv_emotion_open_mark_editor);
        toolsView = view.findViewById(R.id.tools);
        backgroundView = view.findViewById(R.id.background);

        toolsView.setVisibility(View.VISIBLE);

        initViews();
        attachPreviewWidget(toolsView);
        return view;
    }

    protected abstract void initViews();

    public abstract void initWithBundle(Bundle bundle);

    public abstract void setBrowserListener(OnBrowserListener listener);

    public abstract void selectPhoto(int index);

    public abstract int getCurrentIndex();

    public abstract String getPhotoUrl(int index);

    public abstract void loadPhoto(int index, boolean thumbnail);

    public abstract void savePhoto(int index, boolean origin, final com.alibaba.wukong.Callback<String> callback);

    public abstract Object getExtraData();

    public abstract Object getSourceData();

    public abstract PhotoObject getCurrentPhotoObject();

    public abstract Bitmap getPhotoBitmap(int index);

    public abstract void setOverlayVisible(boolean visible);

    public abstract void setControlsVisible(boolean visible);

    protected abstract void onPageSelected(int position);

    protected abstract void onPhotoDeleted(int position);

    private PhotoPreviewWidgetPlugin widgetPlugin;

    private PhotoPreviewWidget previewWidget;

    private PhotoObjectDrawableFetcher drawableFetcher;

    /**
     * Adds the widget only when a plugin arrived in the arguments and the container is a
     * ViewGroup. The returned widget is later attached to each page's image view by attachWidget.
     */
    private void attachPreviewWidget(final View container) {
        if (widgetPlugin != null && container instanceof ViewGroup) {
            previewWidget = widgetPlugin.addWidget(((ViewGroup) container));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Button plugins come from the hosting activity when it implements IButtonPluginProvider.
        // They are added in list order, and a null list adds none.
        if (activity instanceof IButtonPluginProvider) {
            List<IButtonPlugin> plugins = ((IButtonPluginProvider) activity).getPlugins();
            if (plugins != null) {
                for (IButtonPlugin plugin : plugins) {
                    pluginContainer.addPlugin(plugin);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scheduling checks which controls are visible at this moment, before
        // updateToolbarVisibility recomputes them for the current photo.
        scheduleAutoHide();
        updateToolbarVisibility();
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in the constructor and drops any queued hide message, so the
        // handler no longer touches views after destruction.
        if (imageMagician != null) {
            imageMagician.unregisterEventListener(imageEventListener);
        }
        cancelAutoHide();
        super.onDestroy();
    }

    /**
     * Returns false when currentPosition is out of range or its slot is null. Otherwise it starts
     * that page's exit animation through onSwipeDismiss and returns true.
     */
    public boolean dismissCurrentPhoto() {
        if (currentPosition < 0 || currentPosition >= pagerContexts.size()) {
            return false;
        }

        BasePhotoPagerContext context = pagerContexts.get(currentPosition);
        if (context != null) {
            context.onSwipeDismiss();
            return true;
        }

        return false;
    }

    public void showInvalidPhoto() {
        showInvalidPhotoWithText(null);
    }

    public void showInvalidPhotoWithText(String text) {
        showInvalidPhotoView(text, true);
    }

    /**
     * The stub is inflated only once, and later calls reuse invalidView. With needText, a null or
     * empty text keeps whatever the text view already shows and the container becomes visible;
     * without it only the bare overlay shows.
     */
    public void showInvalidPhotoView(String text, boolean needText) {
        if (invalidViewStub == null) {
            return;
        }
        if (invalidView == null) {
            invalidView = invalidViewStub.inflate();
            if (invalidView == null) {
                return;
            }
            invalidIconView = invalidView.findViewById(R.id.invalid_icon);
            invalidTextView = invalidView.findViewById(R.id.invalid_text);
            invalidContainer = invalidView.findViewById(R.id.invalid_container);
        }

        invalidView.setVisibility(View.VISIBLE);
        if (needText) {
            if (!TextUtils.isEmpty(text)) {
                invalidTextView.setText(text);
            }

            invalidContainer.setVisibility(View.VISIBLE);
        } else {
            invalidContainer.setVisibility(View.GONE);
        }
    }

    public void hideInvalidPhoto() {
        if (invalidView == null) {
            return;
        }

        invalidView.setVisibility(View.GONE);

    }

    /**
     * A null photo counts as not expired. Example: with cutoffTime 1000, a photo whose data is 999
     * is older, and one at 1000 is not.
     */
    private boolean isOlderThanCutoff(PhotoObject photoObject) {
        return photoObject != null && photoObject.data < cutoffTime;
    }

    /**
     * Recomputes every toolbar control for the current photo. The picture-list button needs paging
     * on, view-all allowed and at least two pages. Save is hidden for expired photos and whenever
     * the arguments or the photo itself disable saving.
     */
    public void updateToolbarVisibility() {
        if (disableViewAll || pagerContexts.size() <= 1 || !pagingEnabled) {
            picListView.setVisibility(View.GONE);
        } else {
            picListView.setVisibility(View.VISIBLE);
        }

        PhotoObject photoObject = getCurrentPhoto();
        boolean olderThanCutoff = isOlderThanCutoff(photoObject);
        if (disableSave || PhotoObjectUtil.isSaveDisabled(photoObject) || olderThanCutoff) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }

        if (likeView != null) {
            if (disableGoodLike) {
                likeView.setVisibility(View.GONE);
            } else {
                likeView.setVisibility(View.VISIBLE);
            }
        }

        pluginContainer.setVisibility(View.VISIBLE);

        Bundle args = getArguments();
        // The mark editor needs the tangle-mark argument and a photo that is not expired.
        if (args != null && args.getBoolean(IS_ENABLE_TANGLE_MARK_KEY) && !olderThanCutoff) {
            markEditorView.setVisibility(View.VISIBLE);
        } else {
            markEditorView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike most methods here, this one uses the subclass's getCurrentIndex rather than
     * currentPosition. It returns null for an out-of-range index or an empty slot.
     */
    public PhotoObject getCurrentPhoto() {
        if (pagerContexts == null) {
            return null;
        }
        int index = getCurrentIndex();
        if (index < 0 || index >= pagerContexts.size()) {
            return null;
        }
        BasePhotoPagerContext context = pagerContexts.get(index);
        if (context == null) {
            return null;
        }

        return context.photoObject;
    }

    /**
     * toolsView is non-null only after onCreateView, so the toolbar is refreshed only once the
     * views exist. The current page's origin button is refreshed too, because expiry hides it.
     */
    public void setCutoffTime(long cutoffTime) {
        this.cutoffTime = cutoffTime;
        if (toolsView != null) {
            updateToolbarVisibility();
        }

        if (pagerContexts.size() > 0 && currentPosition >= 0
                && currentPosition < pagerContexts.size()) {
            BasePhotoPagerContext context = pagerContexts.get(currentPosition);
            if (context != null) {
                context.updateOriginButton();
            }
        }
    }

    /**
     * Always cancels first, so at most one hide message is queued. Nothing is posted when every
     * control is already hidden.
     */
    protected void scheduleAutoHide() {
        cancelAutoHide();

        if (saveView.getVisibility() == View.VISIBLE || picListView.getVisibility() == View.VISIBLE
                || (likeView != null && likeView.getVisibility() == View.VISIBLE)
                || (markEditorView.getVisibility() == View.VISIBLE)) {
            browserHandler.sendEmptyMessageDelayed(BrowserHandler.MSG_HIDE_CONTROLS, BrowserHandler.HIDE_DELAY_MS);
        }
    }

    protected void cancelAutoHide() {
        browserHandler.removeMessages(BrowserHandler.MSG_HIDE_CONTROLS);
    }

    /**
     * Returns early until the views and the activity exist. When like is disabled the button is
     * hidden whatever goodState is; otherwise the done and cancel icons swap and the background
     * drawable marks the liked state.
     */
    public void setGoodLikeState(boolean goodState) {
        if (likeView == null || likeDoneView == null || likeCancelView == null || getActivity() == null) {
            return;
        }

        if (disableGoodLike) {
            likeView.setVisibility(View.GONE);
            return;
        }
        likeView.setVisibility(View.VISIBLE);
        if (goodState) {
            likeDoneView.setVisibility(View.VISIBLE);
            likeCancelView.setVisibility(View.GONE);
            likeView.setBackground(getActivity().getResources().getDrawable(R.drawable.picture_browser_action_good_like_bg));
        } else {
            likeDoneView.setVisibility(View.GONE);
            likeCancelView.setVisibility(View.VISIBLE);
            likeView.setBackground(getActivity().getResources().getDrawable(R.drawable.picture_browser_action_bg));
        }
    }

    /**
     * Resets the zoom of the page at currentPosition; an empty list, an out-of-range position or a
     * null slot does nothing.
     */
    public void resetCurrentPageZoom() {
        if (pagerContexts == null || pagerContexts.isEmpty()) {
            return;
        }
        if (currentPosition < 0 || currentPosition >= pagerContexts.size()) {
            return;
        }
        BasePhotoPagerContext pagerContext = pagerContexts.get(currentPosition);
        if (pagerContext == null) {
            return;
        }

        pagerContext.resetZoom();
    }

    public void setPageChangeListener(PhotoViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setDismissCallback(ShouldDismissAnimationCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setDisableSwipeOpen(boolean disableSwipeOpen) {
        this.disableSwipeOpen = disableSwipeOpen;
    }

    public void setDisableSwipeDismiss(boolean disableSwipeDismiss) {
        this.disableSwipeDismiss = disableSwipeDismiss;
    }

    /**
     * Matches on the URL suffix only, so a query string defeats it: "a.jpeg" gives "jpg", while
     * "a.png?w=1" gives "". The result fills the statistics mime field.
     */
    private static String getImageExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.endsWith("webp")) {
            return "webp";
        } else if (url.endsWith("jpg") || url.endsWith("jpeg")) {
            return "jpg";
        } else if (url.endsWith("png")) {
            return "png";
        } else if (url.endsWith("heif")) {
            return "heif";
        }

        return "";
    }

    private static boolean isFullFlowEnabled() {
        return PhotoFeatureManager.getInstance().getConfig().isFullFlowStatisticsEnabled();
    }

    /**
     * Returns null unless a context exists, saving to the app directory is enabled and a save
     * directory is found. The trailing separator is added only when its switch is on.
     * saveImageWithCallback passes the result as the directory argument of saveImage.
     */
    protected String getCacheDirPath() {
        Context context = getContext();
        if (context != null && PhotoFeatureManager.getInstance().getConfig().isSaveToAppDirEnabled()) {
            File cacheDir = FileUtil.getSaveDir(context);
            if (cacheDir != null) {
                String path = cacheDir.getPath();
                if (PhotoGrayUtils.isAppendSeparatorEnabled()) {
                    path = path + File.separator;
                }
                return path;
            }
        }

        return null;
    }

    /**
     * Compares the current thread's id with the main looper's thread. getBitmap uses this to
     * choose between the view's drawing cache and decoding from the image cache.
     */
    protected boolean isOnMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public ArrayList<BasePhotoPagerContext> getPagerContexts() {
        return pagerContexts;
    }

    /**
     * Per-photo controller that also listens to its bound holder's views. status starts at
     * STATUS_INIT, decideLoadStatus moves it to a loading or complete state, and download events
     * move it on. The origin button, the waiting view and showImage all read status. As an inner
     * class it shares the fragment's views, flags, imageMagician and retryManager.
     */
    public class BasePhotoPagerContext implements View.OnClickListener,
            View.OnLongClickListener, ImageEventListener,
            SwipeToDismissTouchListener.Callback, GestureImageView.OnImageEventListener {

        /**
         * 100 KiB; in decideLoadStatus, a still image at or below this size downloads its origin
         * directly instead of loading the big image first.
         */
        public final static long SMALL_PICTURE_SIZE = 100 * 1024;

        /**
         * Tags sent with pre-downloads. RetryManager re-issues requests with the same literal
         * strings.
         */
        private final static String ORIGIN_TAG = "BrowserFragment_Orgin";

        private final static String BIG_TAG = "BrowserFragment_BIG";

        /**
         * BIG_* states track the resized image. ORIGIN_DOWNLOADING covers an origin download in
         * progress and ORIGIN_COMPLETE a cached origin. ORIGIN_LOADING is what onError sets when
         * the origin download finally fails, and it shows the error view.
         */
        private final static int STATUS_INIT = 0;

        private final static int STATUS_BIG_LOADING = 1;

        private final static int STATUS_BIG_COMPLETE = 2;

        private final static int STATUS_BIG_ERROR = 3;

        private final static int STATUS_ORIGIN_DOWNLOADING = 4;

        private final static int STATUS_ORIGIN_COMPLETE = 5;

        private final static int STATUS_ORIGIN_LOADING = 6;

        /**
         * Bound to the looper of the thread that creates the context; used only to delay the
         * image-view load in loadImageAfterDelay.
         */
        private Handler handler = new Handler();

        /**
         * Default callback for saveImage. It toasts success with the saved path or a failure
         * message, but only while the fragment is added; progress is ignored.
         */
        private com.alibaba.wukong.Callback<String> saveCallback = new com.alibaba.wukong.Callback<String>() {

            public void showSaveProgress(String filePath, int progress) {

            }

            public void showSaveSuccess(String filePath) {

                if (isAdded()) {
                    AndTools.showToast(getString(R.string.pic_save_success) + filePath);
                }
            }

            @Override
            public void onSuccess(String filePath) {

                showSaveSuccess(filePath);
            }

            @Override
            public void onProgress(String filePath, int progress) {

                showSaveProgress(filePath, progress);
            }

            @Override
            public void onException(String code, String msg) {

                if (isAdded()) {
                    AndTools.showToast(getString(R.string.pic_save_fail));
                }
            }
        };

        protected final PhotoObject photoObject;

        protected PhotoPagerHolder holder;

        private final Object tagObject;

        protected boolean active;

        /**
         * Set when the delayed full load reaches the view, and cleared by unbindHolder and by the
         * image-view event callbacks. updateWaitingView combines it with the small-URL cache
         * check.
         */
        protected boolean thumbReady;

        /**
         * Set when a save has to wait for the origin download. onImageProcessListener saves once
         * the origin completes; an origin failure or a cancel tap clears it.
         */
        protected boolean pendingSave;

        /**
         * Set when the origin is fetched after the big image failed. When the origin arrives it is
         * shown directly, and a compressed copy is stored under the small URL.
         */
        protected boolean pendingCompress;

        /**
         * Set when decideLoadStatus finds only the origin cached although the origin would not
         * normally be shown. showImage then displays the origin once and clears the flag.
         */
        protected boolean showFromCache;

        private SwipeToDismissTouchListener swipeListener;

        private int status;

        /**
         * Last progress percentage reported for the origin URL, shown on the downloading button.
         */
        private int downloadProgress;

        /**
         * The queued delayed image load, kept so it can be cancelled when a newer load is queued
         * or the holder is unbound.
         */
        private Runnable pendingLoad;

        /**
         * Lazily computed URLs. An empty result is not kept, so it is recomputed on the next call.
         */
        private String cachedOriginUrl;

        private String cachedBigUrl;

        private String cachedSmallUrl;

        public Object getTag() {
            return tagObject;
        }

        public BasePhotoPagerContext(PhotoObject object, Object tag) {
            photoObject = object;
            tagObject = tag;
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }

        /**
         * Saves the best available image. A complete origin is saved directly. With a complete big
         * image, downloadOrigin may start an origin download and defer the save; otherwise the big
         * image is saved. After a big-image failure only an origin download can save, and it also
         * requests compression. A non-empty block tip stops the save with a toast.
         */
        public void saveImage(boolean downloadOrigin) {
            String tip = PhotoObjectUtil.getSaveBlockedTip(photoObject);
            if (!TextUtils.isEmpty(tip)) {
                if (isAdded()) {
                    AndTools.showToast(tip);
                }
                return;
            }

            if (status == STATUS_ORIGIN_COMPLETE) {
                String originUrl = getOriginUrl();
                if (originUrl != null) {
                    PhotoMagician.getInstance().saveImage(originUrl, null, photoObject.filename, saveCallback);
                }
            } else if (status == STATUS_BIG_COMPLETE) {
                if (downloadOrigin && tryDownloadOrigin()) {
                    pendingSave = true;
                } else {
                    String bigUrl = getBigUrl();
                    if (bigUrl != null) {
                        PhotoMagician.getInstance().saveImage(bigUrl, null, photoObject.filename, saveCallback);
                    }
                }
            } else if (status == STATUS_BIG_ERROR) {
                if (downloadOrigin && tryDownloadOrigin()) {
                    pendingSave = true;
                    pendingCompress = true;
                } else if (isAdded()) {
                    AndTools.showToastById(R.string.pic_save_no_download_fail);
                }
            } else {
                if (isAdded()) {
                    AndTools.showToastById(R.string.pic_save_no_download_fail);
                }
            }
        }

        /**
         * Same branching as saveImage, but it reports to the caller's callback, writes into
         * getCacheDirPath and skips the block-tip check. When nothing can be saved it calls
         * onProgress with an empty path and 0 rather than onException.
         */
        public void saveImageWithCallback(boolean downloadOrigin,
                                          com.alibaba.wukong.Callback<String> callback) {
            if (status == STATUS_ORIGIN_COMPLETE) {
                String originUrl = getOriginUrl();
                if (originUrl != null) {
                    String cacheDirPath = getCacheDirPath();
                    PhotoMagician.getInstance().saveImage(originUrl, cacheDirPath, photoObject.filename, callback);
                }
            } else if (status == STATUS_BIG_COMPLETE) {
                if (downloadOrigin && tryDownloadOrigin()) {
                    pendingSave = true;
                } else {
                    String bigUrl = getBigUrl();
                    if (bigUrl != null) {
                        String cacheDirPath = getCacheDirPath();
                        PhotoMagician.getInstance().saveImage(bigUrl, cacheDirPath, photoObject.filename, callback);
                    }
                }
            } else if (status == STATUS_BIG_ERROR) {
                if (downloadOrigin && tryDownloadOrigin()) {
                    pendingSave = true;
                    pendingCompress = true;
                } else {
                    if (isAdded() && callback != null) {
                        callback.onProgress("", 0);
                    }
                }
            } else {
                if (isAdded() && callback != null) {
                    callback.onProgress("", 0);
                }
            }
        }

        /**
         * Without a dismiss callback a swipe never completes the dismiss.
         */
        @Override
        public boolean canDismiss() {
            if (dismissCallback != null) {
                return dismissCallback.shouldDismiss();
            }
            return false;
        }

        /**
         * Returns false only when there is no origin URL. The status is changed before the request
         * so that progress and completion events, routed through registerContext, match the
         * ORIGIN_DOWNLOADING branches. The request is also registered with RetryManager so later
         * retries can repeat it.
         */
        private boolean tryDownloadOrigin() {
            String originUrl = getOriginUrl();
            if (TextUtils.isEmpty(originUrl)) {
                return false;
            }

            status = STATUS_ORIGIN_DOWNLOADING;

            registerContext(originUrl);
            String url = getOriginUrl();
            HashMap<String, String> headers = getOriginHeaders();
            HashMap<String, String> params = getOriginParams();
            imageMagician.preDownloadImage(url, ORIGIN_TAG, true, params, headers);

            retryManager.registerRequest(url, true, params, headers);

            updateWaitingView();
            updateOriginButton();

            startOriginStats(originUrl);

            return true;
        }

        /**
         * Starts a LoadThumb flow record when full-flow statistics are on. Example: bizType "chat"
         * with browsePicOpt true gives subtype "im-big-chat-opt-true"; with no bizType it stays
         * "im-big".
         */
        private void startThumbStats(String url) {
            if (!isFullFlowEnabled()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = FullFlowStatisticsManager.getInstance()
                    .start("LoadThumb", url).getFullFlowUnifyStatisticsModel();
            fullFlowUnifyStatisticsModel.mime = getImageExtension(url);

            fullFlowUnifyStatisticsModel.subType = "im-big";
            if (!TextUtils.isEmpty(bizType)) {
                fullFlowUnifyStatisticsModel.subType = "im-big-"
                        + bizType
                        + "-opt-" +
                        browsePicOpt;
            }
            FullFlowStatisticsManager.getInstance()
                    .getStatistics("LoadThumb", url)
                    .startStep("5");
        }

        /**
         * Origin counterpart: starts a LoadOrigin record with subtype "im" and the suffix-derived
         * mime whenever an origin request starts or a cached origin is used.
         */
        private void startOriginStats(String url) {
            if (!isFullFlowEnabled()) {
                return;
            }

            FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = FullFlowStatisticsManager.getInstance()
                    .start("LoadOrigin", url).getFullFlowUnifyStatisticsModel();
            fullFlowUnifyStatisticsModel.subType = "im";
            fullFlowUnifyStatisticsModel.mime = getImageExtension(url);
            FullFlowStatisticsManager.getInstance()
                    .getStatistics("LoadOrigin", url)
                    .startStep("1");
        }

        /**
         * Ends both the LoadThumb and LoadOrigin records for the URL, so one call closes whichever
         * of them was started.
         */
        private void endStats(String url) {
            if (!isFullFlowEnabled()) {
                return;
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }
            FullFlowStatisticsManager.getInstance()
                    .endForMultiBizTypes(url,
                            "LoadThumb",
                            "LoadOrigin",
                            url);
        }

        /**
         * On the main thread, reads the image view's drawing cache, enabling caching on the view
         * as a side effect. Off the main thread, picks the URL that status marks as complete and
         * decodes it from a local file or from the image cache. Any other status, a missing stream
         * or a decode error yields null, and the stream is closed in every decoding path.
         */
        public Bitmap getBitmap() {
            String url;
            if (isOnMainThread()) {
                if (holder != null) {
                    GestureImageView imageView = holder.getImageView();
                    if (imageView != null) {
                        imageView.setDrawingCacheEnabled(true);
                        try {
                            return imageView.getDrawingCache();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            } else {
                if (status == STATUS_BIG_COMPLETE) {
                    url = getBigUrl();
                } else if (status == STATUS_ORIGIN_COMPLETE) {
                    if (shouldShowOrigin()) {
                        url = getOriginUrl();
                    } else {
                        url = getBigUrl();
                    }
                } else {
                    url = null;
                }

                if (!TextUtils.isEmpty(url)) {
                    InputStream inputStream = null;
                    try {
                        if (FileUtil.isLocalFile(url)) {
                            inputStream = ImageUtils.openStream(url);
                        } else {
                            inputStream = imageMagician.getImageCache(url);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (inputStream != null) {
                        try {
                            return BitmapsFactory.decodeStream(inputStream, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Cancels both the big and the origin pre-downloads for this photo.
         */
        public void cancelPreDownload() {
            imageMagician.cancelPreDownloadImage(getBigUrl(), true);
            imageMagician.cancelPreDownloadImage(getOriginUrl(), true);
        }

        /**
         * Frees the image view's bitmap and the tangle canvas but keeps the holder bound.
         */
        public void releaseImage() {
            if (holder != null) {
                holder.getImageView().destroyDrawingCache();
                holder.getImageView().recycle();
                if (holder.getTangleView() != null) {
                    holder.getTangleView().clear();
                    holder.getTangleView().destroy();
                }
            }
        }

        /**
         * Does nothing when the value is unchanged. Activation claims the pager's main gesture
         * view and click handlers, starts loading if still at STATUS_INIT, refreshes the origin
         * button and may play the enter animation.
         */
        public void setActive(boolean active) {
            if (this.active == active) {
                return;
            }

            this.active = active;
            bindClickListeners();
            decideLoadStatus();
            updateOriginButton();
            animateEnter(photoObject == null ? 0 : photoObject.id);
        }

        /**
         * Binding the same holder again does nothing. The order matters: decideLoadStatus must set
         * a status before showImage and updateWaitingView read it, and the widget attaches last to
         * the ready image view.
         */
        public void bindHolder(PhotoPagerHolder holder) {
            if (this.holder == holder) {
                return;
            }

            this.holder = holder;
            setupSwipeListener();
            applyTileBackground();
            bindClickListeners();
            decideLoadStatus();
            showImage();

            updateWaitingView();

            animateEnter(photoObject == null ? 0 : photoObject.id);
            attachWidget();
        }

        /**
         * Ignores a holder it is not bound to. Cleanup cancels the queued delayed load first, so
         * it cannot write into a view now used by another photo. It then detaches listeners,
         * recycles the image and tangle views and clears the drawable.
         */
        public void unbindHolder(PhotoPagerHolder holder) {
            if (holder != this.holder) {
                return;
            }

            if (this.holder != null) {
                if (pendingLoad != null) {
                    handler.removeCallbacks(pendingLoad);
                    pendingLoad = null;
                }

                this.holder.getImageView().setOriginalMode(false);
                removeSwipeListener();
                this.holder.getWaitingView().setVisibility(View.GONE);
                this.holder.getImageView().setOnImageEventListener(null);
                this.holder.getImageView().recycle();
                if (this.holder.getTangleView() != null) {
                    this.holder.getTangleView().clear();
                    this.holder.getTangleView().destroy();
                }
                detachWidget();
                setImage(null, false, null, null);
                thumbReady = false;
            }

            this.holder = null;
        }

        /**
         * Later checks win: the transparent-background switch overrides the dark-mode colour,
         * which in turn overrides the default foreground colour.
         */
        protected void applyTileBackground() {
            if (holder != null) {
                int imgColor = getResources().getColor(R.color.ui_common_fg_color);
                if (ThemeHelper.isDarkMode() && PhotoFeatureManager.getInstance().getConfig().isDarkModeAdapted()) {
                    imgColor = getResources().getColor(R.color.ui_common_white1_color);
                }

                if (PhotoFeatureManager.getInstance().getConfig().isTransparentBackgroundEnabled()) {
                    imgColor = getResources().getColor(R.color.ui_common_transparent_cell_bg_color);
                }
                holder.getImageView().setTileBackgroundColor(imgColor);
            }
        }

        /**
         * The swipe listener is created once per context and reused across holders; nothing is set
         * when swipe-to-dismiss is off.
         */
        protected void setupSwipeListener() {
            if (enableSwipeToDismiss && holder != null) {
                if (swipeListener == null) {
                    swipeListener = new SwipeToDismissTouchListener(getActivity(), this);
                }
                holder.getImageView().setSwipeToDismissTouchListener(swipeListener);
            }
        }

        protected void removeSwipeListener() {
            if (holder != null) {
                holder.getImageView().setSwipeToDismissTouchListener(null);
            }
        }

        protected void attachWidget() {
            if (previewWidget == null || holder == null) {
                return;
            }
            previewWidget.attachImageView(holder.getImageView());
        }

        protected void detachWidget() {
            if (previewWidget == null || holder == null) {
                return;
            }
            previewWidget.detachImageView(holder.getImageView());
        }

        /**
         * Only the active page claims the pager's main gesture view and the click handlers, so
         * taps reach the current photo. With the transparent-background switch the shared
         * download-origin button is bound here as well; otherwise only updateOriginButton binds
         * it.
         */
        private void bindClickListeners() {
            if (!active || holder == null) {
                return;
            }
            photoPager.setMainGestureImageView(holder.getImageView());
            holder.getImageView().setOnClickListener(this);
            holder.getImageView().setOnLongClickListener(this);

            if (PhotoFeatureManager.getInstance().getConfig().isTransparentBackgroundEnabled()) {
                downloadOriginView.setOnClickListener(this);
            }
        }

        /**
         * Registers the context for the URL before issuing the request, so even the first events
         * find it. The retry manager gets the same params and headers, so a retry repeats the
         * original request.
         */
        private void preloadImage(String url, boolean isOrigin) {
            if (!TextUtils.isEmpty(url)) {
                String tag;
                HashMap<String, String> headers;
                HashMap<String, String> params;
                if (isOrigin) {
                    headers = getOriginHeaders();
                    params = getOriginParams();
                    tag = ORIGIN_TAG;
                    startOriginStats(url);
                } else {
                    headers = getBigHeaders();
                    params = getBigParams();
                    tag = BIG_TAG;
                    startThumbStats(url);
                }
                registerContext(url);
                retryManager.registerRequest(url, isOrigin, params, headers);
                imageMagician.preDownloadImage(url, tag, true, params, headers);
            }
        }

        /**
         * Acts only from STATUS_INIT, so rebinding or reactivating does not restart loading. A
         * photo served only by the drawable fetcher counts as a complete origin. When the origin
         * should not be shown, a cached big image wins, then a cached origin, and otherwise the
         * big image is fetched. When the origin should be shown, a cached origin is used at once;
         * otherwise the rule below chooses between loading the big image first and downloading the
         * origin directly.
         */
        private void decideLoadStatus() {
            if (status == STATUS_INIT) {
                String originUrl = getOriginUrl();
                if (isDrawableFetcherOnly()) {
                    status = STATUS_ORIGIN_COMPLETE;
                } else if (originUrl == null || !shouldShowOrigin()) {
                    String bigUrl = getBigUrl();
                    if (imageMagician.hasImageCache(bigUrl)) {
                        startThumbStats(bigUrl);
                        status = STATUS_BIG_COMPLETE;
                    } else if (imageMagician.hasImageCache(originUrl)) {
                        startOriginStats(originUrl);
                        status = STATUS_ORIGIN_COMPLETE;
                        showFromCache = true;
                    } else {
                        status = STATUS_BIG_LOADING;
                        preloadImage(bigUrl, false);
                    }
                } else {
                    if (imageMagician.hasImageCache(originUrl)) {
                        startOriginStats(originUrl);
                        status = STATUS_ORIGIN_COMPLETE;
                    } else {
                        String bigUrl = getBigUrl();

                        /**
                         * 动图（开关关闭时），或较大且大图地址与原图不同的图片，先加载大图；
                         * 否则直接下载原图
                         */

                        if ((!PhotoGrayUtils.isAnimatedThumbnailEnabled() && ImageUtils.isAnimated(photoObject)) ||
                                ((photoObject.picSize <= 0 || photoObject.picSize > SMALL_PICTURE_SIZE)
                                        && (bigUrl == null || !bigUrl.equals(originUrl)))) {

                            if (imageMagician.hasImageCache(bigUrl)) {
                                status = STATUS_BIG_COMPLETE;
                                startThumbStats(bigUrl);
                            } else {
                                status = STATUS_BIG_LOADING;
                                preloadImage(bigUrl, false);
                            }
                        } else {
                            // Example for a still image: at 50 KiB with a big URL that differs
                            // from the origin, it comes here and downloads the origin at once. At
                            // 500 KiB, or with an unknown size, it loads the big image first. If
                            // the big URL equals the origin URL, the origin is fetched directly at
                            // any size.
                            status = STATUS_ORIGIN_DOWNLOADING;
                            preloadImage(originUrl, true);
                        }
                    }
                }
            }
        }

        /**
         * Protected hook for subclasses; this version reads the size from the URL alone.
         */
        protected ChatMsgImageCalculator.Size calculateSize(String url, PhotoObject photoObject) {
            return ImageUtils.getSizeFromUrl(url);
        }

        /**
         * Sets the minimum scale type from the image width: below 120 pixels it uses type 1,
         * otherwise 4. With the positive-width switch on, an unknown width of 0 falls to 4; with
         * it off, a width of 0 also picks 1. It then calls clearMemoryCache with 0.75 and posts
         * the actual URL load after 50 ms, replacing any load still queued.
         */
        private void loadImageAfterDelay(final String url, final int orientation) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            GestureImageView imageView = holder.getImageView();
            if (imageView != null) {
                imageView.setOnImageEventListener(this);
                ChatMsgImageCalculator.Size size = calculateSize(url, photoObject);
                if (GaeaSwitchUtils.isPositiveWidthCheckEnabled()) {
                    if (size != null && size.getWidth() > 0 && size.getWidth() < 120) {
                        imageView.setMinimumScaleType(1);
                    } else {
                        imageView.setMinimumScaleType(4);
                    }
                } else if (size != null && size.getWidth() < 120) {
                    imageView.setMinimumScaleType(1);
                } else {
                    imageView.setMinimumScaleType(4);
                }
            }

            imageMagician.clearMemoryCache(0.75f);
            if (pendingLoad != null) {
                handler.removeCallbacks(pendingLoad);
                pendingLoad = null;
            }

            pendingLoad = new Runnable() {
                @Override
                public void run() {
                    // The runnable clears its own reference first and rechecks holder, since it
                    // may run after the holder was unbound.
                    pendingLoad = null;
                    thumbReady = true;
                    if (holder != null) {
                        holder.getImageView()
                                .setImageUrl(url, orientation);
                    }
                }
            };

            handler.postDelayed(pendingLoad, 50);
        }

        /**
         * Maps status to what the view shows. Loading states and the big-image failure show a
         * cached thumbnail. A complete big image goes through the delayed full load only when the
         * origin will not be offered and the format can be shown directly, and otherwise through
         * setImage. A complete origin is shown directly when allowed, when pendingCompress asks
         * for it or when showFromCache is set; otherwise the big image is used.
         */
        private void showImage() {
            PKLog.info(TAG, StringUtils.concat("tryShowImage: ", photoObject.url, " Status:", String.valueOf(status)));

            if (holder != null) {
                if (isDrawableFetcherOnly()) {
                    PKLog.info(TAG, StringUtils.concat("show image from drawable fetcher"));
                    showFetchedDrawable();
                } else if (status == STATUS_BIG_LOADING) {
                    loadThumbnail(true);
                } else if (status == STATUS_BIG_COMPLETE) {
                    PKLog.info(TAG, StringUtils.concat("tryShowImage->STATUS_BIG_COMPLETE: ", getBigUrl()));

                    if (!shouldShowOrigin() && canShowDirectly(getBigUrl())) {
                        loadThumbnail(false);
                        loadImageAfterDelay(getBigUrl(), 0);
                    } else {
                        setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                        holder.getImageView().setOriginalMode(false);
                    }
                } else if (status == STATUS_BIG_ERROR) {
                    loadThumbnail(true);
                    PKLog.info(TAG, StringUtils.concat("tryShowImage->STATUS_BIG_ERROR: ", getSmallUrl()));

                } else if (status == STATUS_ORIGIN_DOWNLOADING) {
                    // While the origin downloads, a cached big image stays on screen; otherwise
                    // the view is cleared.
                    if (imageMagician.hasImageCache(getBigUrl())) {
                        setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                    } else {
                        setImage(null, false, null, null);
                    }
                } else if (status == STATUS_ORIGIN_COMPLETE) {
                    if ((canShowDirectly(getOriginUrl())
                            && (shouldShowOrigin() || pendingCompress)
                            || showFromCache)) {
                        showFromCache = false;
                        loadThumbnail(false);
                        loadImageAfterDelay(getOriginUrl(), photoObject.orientation);
                    } else {
                        setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                    }
                } else if (status == STATUS_ORIGIN_LOADING) {
                    if (imageMagician.hasImageCache(getBigUrl())) {
                        setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
                    } else {
                        setImage(null, false, null, null);
                    }

                    PKLog.info(TAG, StringUtils.concat("tryShowImage->STATUS_ORIGIN_LOADING: ", getBigUrl()));
                }
            }
        }

        /**
         * True only for photos with no URL at all and a fetcher supplied in the arguments; such
         * pages take their drawable from the fetcher.
         */
        private boolean isDrawableFetcherOnly() {
            return TextUtils.isEmpty(photoObject.url) && drawableFetcher != null;
        }

        private void showFetchedDrawable() {
            if (drawableFetcher == null) {
                return;
            }

            if (holder != null) {
                GestureImageView imageView = holder.getImageView();
                if (imageView == null) {
                    return;
                }
                imageView.setImageDrawable(drawableFetcher.fetchDrawable(photoObject));
            }
        }

        /**
         * Only the active page drives the shared buttons. Expired photos hide all three regardless
         * of status. With a complete big image and the origin allowed, the download button shows
         * the known size, or, when the size is unknown, appears only if the origin's URL size is
         * larger than the standard width. The downloading button shows the percentage, and the
         * error view appears after the origin failed.
         */
        private void updateOriginButton() {
            if (active) {
                if (isOlderThanCutoff(photoObject)) {
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (status == STATUS_BIG_LOADING) {
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (status == STATUS_BIG_COMPLETE) {
                    if (shouldShowOrigin()) {
                        boolean showEnter;
                        if (photoObject.picSize > 0) {
                            PKLog.info(TAG, "Show enter");

                            downloadOriginView.setVisibility(View.VISIBLE);
                            downloadOriginView.setText(getString(R.string.view_origin_pic,
                                    FileUtil.formatSize(photoObject.picSize)));
                        } else {
                            showEnter = true;

                            // Example: if getMaxSize returned width 790 and the origin URL encoded
                            // 1080x1920, the longer side 1920 exceeds 790 and the button appears.
                            // If no size can be parsed from the URL, showEnter stays true.
                            String originUrl = getOriginUrl();
                            if (!TextUtils.isEmpty(originUrl)) {
                                int index = originUrl.lastIndexOf("?");
                                if (index >= 0) {
                                    originUrl = originUrl.substring(0, index);
                                }
                                ChatMsgImageCalculator.Size originSize = ImageUtils.getSizeFromUrl(originUrl);
                                if (originSize != null) {
                                    ChatMsgImageCalculator.Size stdSize = TFSImageStrategy.getInstance().getMaxSize(790, 4096);
                                    if (stdSize == null) {
                                        showEnter = false;
                                    } else {
                                        int maxSide = Math.max(originSize.getHeight(), originSize.getWidth());
                                        showEnter = stdSize.getWidth() < maxSide;
                                    }
                                }
                            } else {
                                showEnter = false;
                            }
                            if (showEnter) {
                                downloadOriginView.setVisibility(View.VISIBLE);
                                downloadOriginView.setText(getString(R.string.view_origin_pic_no_size));
                            } else {
                                downloadOriginView.setVisibility(View.GONE);
                            }
                            PKLog.info(TAG, "Show origin enter: " + showEnter);
                        }
                        // The listener is reset each time so that the shared button acts on the
                        // page currently shown.
                        downloadOriginView.setOnClickListener(this);

                        downloadingOriginView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    } else {
                        downloadOriginView.setVisibility(View.GONE);
                        downloadingOriginView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                } else if (status == STATUS_BIG_ERROR) {
                    downloadOriginView.setVisibility(View.VISIBLE);
                    if (photoObject.picSize > 0) {
                        downloadOriginView.setText(getString(R.string.view_origin_pic,
                                FileUtil.formatSize(photoObject.picSize)));
                    } else {
                        downloadOriginView.setText(getString(R.string.view_origin_pic_no_size));
                    }
                    downloadOriginView.setOnClickListener(this);

                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (status == STATUS_ORIGIN_DOWNLOADING) {
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.VISIBLE);
                    downloadingOriginView.setText(downloadProgress + "%");
                    downloadingOriginView.setOnClickListener(this);

                    errorView.setVisibility(View.GONE);
                } else if (status == STATUS_ORIGIN_COMPLETE) {
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (status == STATUS_ORIGIN_LOADING) {
                    downloadOriginView.setVisibility(View.GONE);
                    downloadingOriginView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.pic_download_origin_failed);
                    errorView.setOnClickListener(this);
                }
            }
        }

        /**
         * The spinner shows while the big image loads, or after a full load has reached the view
         * while the small image is not cached; otherwise it hides.
         */
        private void updateWaitingView() {
            if (holder != null) {
                if (status != STATUS_BIG_LOADING
                        && (!thumbReady || imageMagician.hasImageCache(getSmallUrl()))) {
                    holder.getWaitingView().setVisibility(View.GONE);
                } else {
                    holder.getWaitingView().setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Skips null URLs and never adds the same context twice for one URL, so each event reaches
         * a context once.
         */
        private void registerContext(String url) {
            if (url != null) {
                ArrayList<BasePhotoPagerContext> contextArray = contextsByUrl.get(url);
                if (contextArray == null) {
                    contextArray = new ArrayList<>();
                    contextsByUrl.put(url, contextArray);
                }

                if (!contextArray.contains(this)) {
                    contextArray.add(this);
                }
            }
        }

        /**
         * Requires the photo to have an origin and origin display to be enabled. Unless the config
         * ignores the size limit, an oversized origin URL or picSize also blocks it. The
         * ignore-limit switch skips the size check entirely.
         */
        public boolean shouldShowOrigin() {
            boolean flag = true;
            boolean ignoreSizeLimit = PhotoFeatureManager.getInstance().getConfig().isOriginSizeLimitIgnored();
            if (!ignoreSizeLimit
                    && (ImageUtils.isOversizeUrl(getOriginUrl())
                    || ImageUtils.isOversize(photoObject.picSize, null))) {
                flag = false;
            }

            if (GaeaSwitchUtils.isOriginIgnoreLimitEnabled()) {
                return hasOriginImage();
            } else {
                return hasOriginImage() && flag;
            }
        }

        /**
         * Logs the photo's picture flag and the fragment's origin flag on every call.
         */
        public boolean hasOriginImage() {
            PKLog.info(TAG, "Show origin pic : "
                    + photoObject.picFlag
                    + ", " + originEnabled);

            return photoObject.hasOrigin() && originEnabled;
        }

        /**
         * Decides by extension, which is replaced by the animated extension for animated photos.
         * Example: ".jpg", ".png" and ".webp" pass; a GIF photo also passes with ".gif", ".file"
         * or ".unknown"; an empty extension passes only for non-animated photos when its switch is
         * on.
         */
        private boolean canShowDirectly(String url) {
            String extension = ImageFormatUtil.getExtension(url);
            boolean isBigAnimate = false;
            if (ImageUtils.isAnimated(photoObject)) {
                isBigAnimate = true;
                String animate = ImageUtils.getAnimatedExtension(photoObject);
                if (!TextUtils.isEmpty(animate)) {
                    extension = animate;
                }
            }

            if (".jpg".equals(extension)
                    || ".png".equals(extension)
                    || ".webp".equals(extension)) {
                return true;
            } else if (ImageUtils.isGifPhoto(photoObject)) {
                if (".file".equals(extension)
                        || ".unknown".equals(extension)
                        || ".gif".equals(extension)) {
                    return true;
                }
            }
            if (!isBigAnimate
                    && TextUtils.isEmpty(extension)) {
                if (GaeaSwitchUtils.isEmptyExtensionDirectEnabled()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Strips the query, and with its switch also the fragment, before converting the URL to a
         * media id; if that yields an HTTP URL, the original query is re-appended. Example:
         * "p.jpg?x=1" is probed as "p.jpg", and any converted URL gets "?x=1" back. A converted
         * URL that differs from the original is counted in statistics. Spaces become %20.
         */
        public String getOriginUrl() {
            if (TextUtils.isEmpty(cachedOriginUrl)) {
                if (photoObject != null) {
                    if (photoObject.originUrl != null) {

                        String originalUrl = null;
                        try {
                            String tempUrl;
                            int index = photoObject.originUrl.indexOf("?");
                            if (index > 0) {
                                tempUrl = photoObject.originUrl.substring(0, index);
                            } else {
                                tempUrl = photoObject.originUrl;
                            }

                            if (GaeaSwitchUtils.isStripUrlFragmentEnabled()) {
                                int index1 = tempUrl.indexOf("#");
                                if (index1 > 0) {
                                    tempUrl = tempUrl.substring(0, index1);
                                }
                            }

                            String mediaId = MediaIdManager.transferToMediaIdFromUrl(tempUrl);
                            if (mediaId != null && MediaIdManager.isMediaIdString(mediaId)) {
                                originalUrl = MediaIdManager.transferToHttpUrl(mediaId);
                                if (!TextUtils.isEmpty(originalUrl) && (index > 0) &&
                                        Uri.parse(photoObject.originUrl) != null &&
                                        (index > 0)) {
                                    originalUrl =
                                            originalUrl + "?" + photoObject.originUrl.substring(index + 1);
                                }
                            }

                            if (!TextUtils.isEmpty(originalUrl) && !TextUtils.equals(originalUrl, photoObject.originUrl)) {
                                Statistics statistics = DoraemonTools.getStatistics();
                                if (statistics != null) {
                                    statistics.commitCountEvent("Photokit", "picView", photoObject.originUrl, 1.0);
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        // The converted URL is used only with the media-id switch on; if
                        // conversion failed or threw, it falls back to the photo's own originUrl.
                        if (GaeaSwitchUtils.isMediaIdUrlEnabled()) {
                            cachedOriginUrl = originalUrl;
                            if (!TextUtils.isEmpty(cachedOriginUrl) && !TextUtils.equals(cachedOriginUrl, photoObject.originUrl)) {
                                PKLog.warn("img", StringUtils.concat(
                                        "mPhotoObj.originUrl:", photoObject.originUrl,
                                        ", originalUrlFromMediaId=", originalUrl));
                            }
                            if (TextUtils.isEmpty(cachedOriginUrl)) {
                                cachedOriginUrl = photoObject.originUrl;
                            }
                        } else {
                            cachedOriginUrl = photoObject.originUrl;
                        }

                    } else {
                        // Photos without a separate originUrl use their url as the origin.
                        cachedOriginUrl = photoObject.url;
                    }
                }
                // URL中有空格的处理
                if (cachedOriginUrl != null) {
                    cachedOriginUrl = cachedOriginUrl.replaceAll(" ", "%20");
                }
            }
            return cachedOriginUrl;
        }

        /**
         * Origin-specific headers and params win; otherwise the photo's generic ones are used. The
         * big and small getters below follow the same rule.
         */
        private HashMap<String, String> getOriginHeaders() {
            if (photoObject.originUrlHeader != null) {
                return photoObject.originUrlHeader;
            }
            return photoObject.urlHeader;
        }

        private HashMap<String, String> getOriginParams() {
            if (photoObject.originUrlParams != null) {
                return photoObject.originUrlParams;
            }
            return photoObject.urlParams;
        }

        /**
         * An explicit bigUrl wins. Otherwise a resized URL is built from url. In the optimized
         * path (argument or switch), the max-size resize is used when the origin will be shown, or
         * under the switch when an origin exists and its ratio is not too small; failing both, the
         * strategy's default URL is used. Outside that path the max-size resize is used. Long
         * images get a long-image size instead, and GIFs are not given WebP.
         */
        public String getBigUrl() {
            if (TextUtils.isEmpty(cachedBigUrl)) {
                if (photoObject.bigUrl != null) {
                    cachedBigUrl = photoObject.bigUrl;
                } else if (photoObject.url != null) {
                    ChatMsgImageCalculator.Size size;
                    String extension;
                    boolean shouldUseMinRatio = isRatioTooSmall();

                    if (browsePicOpt || GaeaSwitchUtils.isBigUrlOptEnabled()) {

                        if (shouldShowOrigin() ||
                                (GaeaSwitchUtils.isBigUrlOptEnabled() && hasOriginImage() && !shouldUseMinRatio)) {

                            size = TFSImageStrategy.getInstance().getMaxSize(790, 4096);
                            if (ImageUtils.isLongImage(photoObject.url)) {
                                size = ImageUtils.getLongImageSize(photoObject.url, 450, 10000);
                            }

                            extension = ImageFormatUtil.getExtension(photoObject.url);
                            boolean canUseWebp = !".gif".equals(extension);
                            cachedBigUrl = TFSImageStrategy.getInstance().buildResizedUrl(photoObject.url, size.getWidth(), size.getHeight(), canUseWebp);
                        } else {
                            cachedBigUrl = TFSImageStrategy.getInstance().buildDefaultUrl(photoObject.url);
                        }
                    } else {
                        size = TFSImageStrategy.getInstance().getMaxSize(790, 4096);
                        if (ImageUtils.isLongImage(photoObject.url)) {
                            size = ImageUtils.getLongImageSize(photoObject.url, 450, 10000);
                        }

                        extension = ImageFormatUtil.getExtension(photoObject.url);
                        boolean canUseWebp = !".gif".equals(extension);
                        cachedBigUrl = TFSImageStrategy.getInstance().buildResizedUrl(photoObject.url, size.getWidth(), size.getHeight(), canUseWebp);
                    }
                }
            }

            return cachedBigUrl;
        }

        /**
         * Checks only photos without an origin outside the optimized path, comparing the target
         * size with the media id's real size. Example: a 790x4096 target against a 4000x3000 image
         * gives min(790/4000, 4096/3000) = min(0.1975, 1.365) = 0.1975, which is below the default
         * 0.4, so it reports the case and returns true. Any non-positive dimension returns false.
         */
        private boolean isRatioTooSmall() {
            if (!hasOriginImage() && !browsePicOpt) {
                ChatMsgImageCalculator.Size size = TFSImageStrategy.getInstance().getMaxSize(790, 4096);
                if (ImageUtils.isLongImage(photoObject.url)) {
                    size = ImageUtils.getLongImageSize(photoObject.url, 450, 10000);
                }
                MediaId mediaId = ImageUtils.getMediaId(photoObject.url);
                if (mediaId != null
                        && mediaId.getHeight() > 0
                        && mediaId.getWidth() > 0
                        && size != null
                        && size.getWidth() > 0
                        && size.getHeight() > 0) {
                    float actualRatio = Math.min(
                            (float) size.getWidth() * 1.0f
                                    / (float) mediaId.getWidth(),
                            (float) size.getHeight() * 1.0f
                                    / (float) mediaId.getHeight());

                    if (actualRatio < minOriginRatio) {
                        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        ddStringBuilder.append(photoObject.url)
                                .append(" mediaId:")
                                .append(mediaId.getWidth())
                                .append("x")
                                .append(mediaId.getHeight())
                                .append(" dest:")
                                .append(size.getWidth())
                                .append("x")
                                .append(size.getHeight())
                                .append("  minRatio:")
                                .append(actualRatio);
                        Statistics statistics = DoraemonTools.getStatistics();
                        if (statistics != null) {
                            statistics.commitCountEvent("Photokit", "picView_without_origin2", ddStringBuilder.toString(), 1.0);
                        }
                        return true;
                    }
                }
            }

            return false;
        }

        private HashMap<String, String> getBigHeaders() {
            if (photoObject.bigUrlHeader != null) {
                return photoObject.bigUrlHeader;
            }
            return photoObject.urlHeader;
        }

        private HashMap<String, String> getBigParams() {
            if (photoObject.bigUrlParams != null) {
                return photoObject.bigUrlParams;
            }
            return photoObject.urlParams;
        }

        /**
         * An explicit smallUrl wins. Otherwise, for a non-empty url, a resize at max width 450
         * (240 for long images) is built, with WebP barred for GIFs. pendingCompress writes its
         * output under this URL.
         */
        public String getSmallUrl() {
            if (TextUtils.isEmpty(cachedSmallUrl)) {
                if (photoObject.smallUrl != null) {
                    cachedSmallUrl = photoObject.smallUrl;
                } else if (!TextUtils.isEmpty(photoObject.url)) {
                    ChatMsgImageCalculator.Size smallSize = TFSImageStrategy.getInstance().getMaxSize(450, 4096);
                    if (ImageUtils.isLongImage(photoObject.url)) {
                        smallSize = ImageUtils.getLongImageSize(photoObject.url, 240, 10000);
                    }
                    String imgExt = ImageFormatUtil.getExtension(photoObject.url);
                    boolean canUseWebp = !".gif".equals(imgExt);
                    cachedSmallUrl = TFSImageStrategy.getInstance().buildResizedUrl(photoObject.url, smallSize.getWidth(), smallSize.getHeight(), canUseWebp);
                }
            }

            return cachedSmallUrl;
        }

        private HashMap<String, String> getSmallHeaders() {
            if (photoObject.smallUrlHeader != null) {
                return photoObject.smallUrlHeader;
            }
            return photoObject.urlHeader;
        }

        private HashMap<String, String> getSmallParams() {
            if (photoObject.smallUrlParams != null) {
                return photoObject.smallUrlParams;
            }
            return photoObject.urlParams;
        }

        /**
         * Tries the small URL in the cache, then the normalized photo url in the cache; only a
         * cached image is set. With clearIfMissing and neither cached, the view is cleared.
         */
        private void loadThumbnail(boolean clearIfMissing) {
            String thumbUrl = getSmallUrl();
            if (!imageMagician.hasImageCache(thumbUrl)) {
                thumbUrl = photoObject.url;
                if (!TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = StringUtils.normalizeUrl(thumbUrl);
                }
                if (TextUtils.isEmpty(thumbUrl) || !imageMagician.hasImageCache(thumbUrl)) {
                    thumbUrl = null;
                }
            }

            if (!TextUtils.isEmpty(thumbUrl)) {
                HashMap<String, String> headers = getSmallHeaders();
                HashMap<String, String> params = getSmallParams();
                String ext = ImageFormatUtil.getExtension(thumbUrl);
                if (".gif".equals(ext)) {
                    imageMagician.setImageDrawable(holder.getImageView(),
                            thumbUrl, null, 2, false, false, params, headers);
                } else {
                    imageMagician.setImageDrawable(holder.getImageView(),
                            thumbUrl, null, 0, false, false, params, headers);
                }

            } else if (clearIfMissing) {
                setImage(null, false, null, null);
            }
        }

        /**
         * A null URL clears the view. GIFs use mode 2 without the origin flag; other images use
         * mode 8 when isOrigin is true and 6 otherwise.
         */
        private void setImage(String imageUrl, boolean isOrigin, HashMap<String, String> params,
                              HashMap<String, String> headers) {
            if (holder == null || imageMagician == null) {
                return;
            }
            GestureImageView imageView = holder.getImageView();
            if (imageUrl == null) {
                imageMagician.setImageDrawable(imageView, imageUrl, null);
            } else {
                String ext = ImageFormatUtil.getExtension(imageUrl);
                if (".gif".equals(ext)) {
                    imageMagician.setImageDrawable(imageView, imageUrl, null, 2,
                            false, false, params, headers);
                } else {
                    imageMagician.setImageDrawable(imageView, imageUrl, null, (isOrigin ? 8 : 6),
                            false, isOrigin, params, headers);
                }

                StringUtils.concat("setImageDrawable=", PKLog.maskUrl(imageUrl), ", isOrigin=", String.valueOf(isOrigin));
            }
        }

        public void resetZoom() {
            if (holder != null) {
                holder.getImageView().reset();
            }
        }

        /**
         * Acts only once the retry manager refuses a further retry. Only the request the status is
         * waiting for changes state: a failed big image becomes BIG_ERROR, which offers the
         * origin, and a failed origin drops any pending save and becomes ORIGIN_LOADING, which
         * shows the error view.
         */
        @Override
        public void onError(int errCode, String errDes, String imageUrl, View view) {
            PKLog.warn("img", StringUtils.concat("onError, errCode=",
                    String.valueOf(errCode), ", errDes=", errDes, ", url=", imageUrl));

            if (imageUrl != null && !retryManager.retry(imageUrl)) {
                if (status == STATUS_BIG_LOADING && imageUrl.equals(getBigUrl())) {
                    status = STATUS_BIG_ERROR;
                    updateWaitingView();
                    updateOriginButton();
                } else if (status == STATUS_ORIGIN_DOWNLOADING && imageUrl.equals(getOriginUrl())) {
                    pendingSave = false;
                    status = STATUS_ORIGIN_LOADING;
                    updateWaitingView();
                    updateOriginButton();
                }

                if (grayMode && errCode == -8) {
                    AndTools.showToastById(R.string.dt_img_browser_expired_toast);
                }
            }
        }

        /**
         * Only event type 3 is handled; it resets the URL's retry state and ends its statistics.
         * The origin branch also requires a null view. A pending save then reruns saveImage, which
         * now finds ORIGIN_COMPLETE and saves the origin.
         */
        @Override
        public void onImageProcessListener(int type, View imageView, final String imageUrl, long size) {
            if (imageUrl != null && type == 3) {

                retryManager.markLoaded(imageUrl);
                endStats(imageUrl);
                if (status == STATUS_BIG_LOADING && imageUrl.equals(getBigUrl())) {
                    status = STATUS_BIG_COMPLETE;
                    showImage();
                    updateWaitingView();
                    updateOriginButton();
                } else if (status == STATUS_ORIGIN_DOWNLOADING && imageUrl.equals(getOriginUrl())
                        && imageView == null) {
                    status = STATUS_ORIGIN_COMPLETE;
                    showImage();
                    updateWaitingView();
                    updateOriginButton();
                    if (pendingSave) {
                        pendingSave = false;
                        saveImage(true);
                    }

                    if (pendingCompress) {
                        pendingCompress = false;

                        // Compression runs off the main thread. The origin is compressed with 1280
                        // and the long-image flag, and a non-empty result is written into the
                        // cache under the small URL, so later thumbnail lookups find it. The
                        // stream is closed even if compression throws.
                        AndTools.newThread("BaseBrowserFragment")
                                .start(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageInputStream inputStream = imageMagician.getImageCache(imageUrl);
                                        if (inputStream != null) {
                                            try {
                                                boolean longImage = ImageUtils.isLongImage(imageUrl);
                                                byte[] bitmapData = Compressor.getInstance().compressStreamToBytesDefault(
                                                        inputStream, 1280, longImage, true);
                                                if (bitmapData != null && bitmapData.length > 0) {
                                                    imageMagician.fillImage2Cache(null, bitmapData, getSmallUrl());
                                                }
                                            } finally {
                                                try {
                                                    inputStream.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }

        /**
         * Only origin progress updates the button; progress for other URLs is ignored.
         */
        @Override
        public void onDownloadProgressListener(View view, int progress, String url) {
            if (url != null && url.equals(getOriginUrl())) {
                downloadProgress = progress;
                updateOriginButton();
            }
        }

        /**
         * Each of these image-view callbacks clears thumbReady and refreshes the spinner; b and c
         * also put the big image back into the bound view.
         */
        @Override
        public void q() {
            thumbReady = false;
            updateWaitingView();
        }

        @Override
        public void r() {
            thumbReady = false;
            updateWaitingView();
        }

        @Override
        public void a(Exception e) {
            thumbReady = false;
            updateWaitingView();
        }

        @Override
        public void b(Exception e) {
            thumbReady = false;
            updateWaitingView();

            if (holder != null) {
                setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
            }
        }

        @Override
        public void c(Exception e) {
            thumbReady = false;
            updateWaitingView();
            if (holder != null) {
                setImage(getBigUrl(), false, getBigParams(), getBigHeaders());
            }
        }

        /**
         * Dispatches on the clicked view's id. Download-origin starts the origin download and, if
         * the big image had failed, requests compression. Tapping the downloading button cancels
         * the origin request and returns to BIG_COMPLETE; tapping the error view returns there
         * without a cancel. A tap on the photo is ignored when swipe-open is disabled; otherwise
         * it dismisses, or finishes the activity when the callback declines.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.photo_page_download_origin) {
                boolean isFromSmall = (status == STATUS_BIG_ERROR);
                boolean ret = tryDownloadOrigin();
                if (isFromSmall && ret) {
                    pendingCompress = true;
                }

                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("image_view_original");

            } else if (v.getId() == R.id.photo_page_downloading_origin) {
                pendingSave = false;
                status = STATUS_BIG_COMPLETE;
                imageMagician.cancelPreDownloadImage(getOriginUrl(), true);

                updateWaitingView();
                updateOriginButton();

                updateToolbarVisibility();
            } else if (v.getId() == R.id.photo_page_error) {
                status = STATUS_BIG_COMPLETE;
                updateWaitingView();
                updateOriginButton();
            } else if (v.getId() == R.id.photo_page_view && !disableSwipeOpen) {
                if (dismissCallback != null) {
                    if (dismissCallback.shouldDismiss()) {
                        onSwipeDismiss();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    onSwipeDismiss();
                }
            }
        }

        /**
         * Always consumes the long press. The action callback fires only for the active page and
         * only once its big image or origin is complete.
         */
        @Override
        public boolean onLongClick(View v) {
            if (active && browserListener != null) {
                if (status == STATUS_ORIGIN_COMPLETE
                        || status == STATUS_BIG_COMPLETE) {
                    browserListener.onPhotoAction(photoObject);
                }
            }
            return true;
        }

        /**
         * Builds a new SwipeViewHolder on each move to update the image and background for the
         * swipe progress.
         */
        @Override
        public void onSwipeMove(float progress, float velocity) {
            if (holder != null) {
                GestureImageView imageView = holder.getImageView();
                new SwipeViewHolder(imageView, backgroundView)
                        .updateSwipe(progress, velocity);
            }
        }

        @Override
        public void onSwipeDismiss() {
            animateDismiss(photoObject == null ? 0 : photoObject.id);
        }

        /**
         * Hides the toolbar and unzooms the image before the exit animation; without a holder
         * nothing happens.
         */
        protected void animateDismiss(long photoId) {
            if (holder != null) {
                //隐藏Toolbar
                toolsView.setVisibility(View.GONE);
                GestureImageView imageView = holder.getImageView();
                if (imageView != null) {
                    imageView.scaleToNormal();
                }

                new SwipeViewHolder(imageView, backgroundView)
                        .playExitAnimation(getActivity(), photoId);
            }
        }

        /**
         * Only the active, bound page plays the enter animation, and only while swipe dismiss is
         * enabled and swipeDismissing is not yet set; playing it sets swipeDismissing. Otherwise
         * the background is just made visible. Returns whether the animation ran.
         */
        protected boolean animateEnter(long photoId) {
            boolean entered = false;
            if (active && holder != null
                    && !disableSwipeDismiss
                    && !swipeDismissing) {
                swipeDismissing = true;
                new SwipeViewHolder(holder.getImageView(), backgroundView)
                        .playEnterAnimation(getActivity(), photoId);
                entered = true;
            }
            if (!entered) {
                backgroundView.setVisibility(View.VISIBLE);
            }

            return entered;
        }

        public PhotoPagerHolder getHolder() {
            return holder;
        }

        @Override
        public void onMemoryOverflow(long totalSize, long limitSize, String[] sizeArray) {
        }
    }

    /**
     * Per-URL retry bookkeeping shared by all contexts of the fragment. It remembers each
     * request's params, headers and origin flag so that a retry repeats the request.
     */
    static class RetryManager {
        private static final int MAX_RETRY = 2;

        private final Map<String, Integer> retryCounts = new HashMap<>();

        private final Map<String, HashMap<String, String>> paramsByUrl
                = new HashMap<>();

        private final Map<String, HashMap<String, String>> headersByUrl
                = new HashMap<>();

        private final Map<String, Boolean> originByUrl
                = new HashMap<>();

        private final ImageMagician imageMagician;

        RetryManager(ImageMagician imageMagician) {
            this.imageMagician = imageMagician;
        }

        /**
         * A later registration of the same URL overwrites the stored params, headers and origin
         * flag; empty URLs are ignored.
         */
        void registerRequest(String url, boolean origin, HashMap<String, String> params,
                             HashMap<String, String> headers) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            headersByUrl.put(url, headers);
            paramsByUrl.put(url, params);
            originByUrl.put(url, origin);
        }

        /**
         * Called on success. It clears the stored request and the retry count, so a later failure
         * of the same URL gets a fresh set of retries.
         */
        void markLoaded(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            forget(url);
            retryCounts.remove(url);
        }

        private void forget(String url) {
            headersByUrl.remove(url);
            paramsByUrl.remove(url);
            originByUrl.remove(url);
        }

        /**
         * Returns true when a retry was issued. With MAX_RETRY 2, the first failure stores 1 and
         * retries and the second stores 2 and retries. The third finds 2 not below 2, forgets the
         * request and returns false, so onError gives up. The count stays until markLoaded.
         */
        boolean retry(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (!retryCounts.containsKey(url)) {
                retryCounts.put(url, 1);
            } else {
                int count = retryCounts.get(url);
                if (count < MAX_RETRY) {
                    retryCounts.put(url, count + 1);
                } else {
                    PKLog.warn("img", StringUtils.concat(
                            "RetryManager retry, url = ",
                            url, ", exceed ", String.valueOf(MAX_RETRY), " times"));

                    forget(url);
                    return false;
                }
            }

            // A URL that was never registered, or was already forgotten, is retried as a
            // non-origin request with null params and headers.
            boolean origin = false;
            if (originByUrl.containsKey(url)) {
                origin = originByUrl.get(url);
            }

            PKLog.info("img", StringUtils.concat(
                    "RetryManager retry, url = ",
                    url));

            // Non-origin retries restart the LoadThumb record; origin retries keep the existing
            // record.
            if (!origin && !TextUtils.isEmpty(url)) {
                if (isFullFlowEnabled()) {
                    FullFlowStatisticsManager.getInstance()
                            .start("LoadThumb", url)
                            .getFullFlowUnifyStatisticsModel()
                            .mime = getImageExtension(url);
                }
            }
            imageMagician.preDownloadImage(url, origin ? "BrowserFragment_Orgin" : "BrowserFragment_BIG", true,
                    paramsByUrl.get(url), headersByUrl.get(url));
            return true;
        }
    }
}
