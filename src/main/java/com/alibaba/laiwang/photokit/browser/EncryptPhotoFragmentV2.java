/*
 * Shows the images of encrypted chat messages in a swipeable pager. onCreate reads the tapped
 * message, its photo object and a fetcher from the arguments, and binds a single page for that
 * message at once. It then fetches the full message list on a serial background thread and rebinds
 * the pager with the result. Each page is an EncryptPhotoPagerContext: when the page's message
 * content type is 203 it loads the image location through the fetcher and shows it itself,
 * otherwise it defers to the base page behaviour. The shared fields currentPosition and
 * selectedPosition track the active page and the page whose zoom is reset next, with -1 meaning
 * none, and "LoadThumb" statistics follow each load.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.StepNames;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.laiwang.photokit.PhotoMagician;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.track.ImagePreviewTrack;
import com.alibaba.laiwang.photokit.utils.AndTools;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.laiwang.photokit.utils.ImageFormatUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.utils.ListUtils;
import com.alibaba.wukong.photokit.R;
import com.davemorrissey.labs.subscaleview.GestureImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Registered in initViews as the click listener of the toolbar views, each of which reports
 * through notifyPhotoAction.
 */
public class EncryptPhotoFragmentV2 extends BaseBrowserFragment implements View.OnClickListener {

    private static final String TAG12 = "EncryptPhotoFragment";

    //是否开启开关
    private boolean gaeaSwitchEnabled = GaeaSwitchUtils.isEncryptOriginEnabled();

    /**
     * Receives the result of loadEncryptImageSize on that method's worker thread; the argument is
     * null when neither a local file nor a cache: entry yielded a size.
     */
    interface OnGettingEncryptImageSize {
        void onImageSizeReady(EncryptImageSize sizeEntity);
    }

    /**
     * Holds the byte length and pixel dimensions read by loadEncryptImageSize; callers null-check
     * dimensions before reading width or height.
     */
    class EncryptImageSize {
        long fileSize;
        ChatMsgImageCalculator.Size dimensions;

        private EncryptImageSize() {
        }
    }

    /**
     * Backs the adapter's count and item lookup and stays index-aligned with pagerContexts, since
     * bindPhotoPagers builds one context per entry and getCurrentPhotoObject removes the same
     * index from both.
     */
    private List<MsgPhotoObject> msgPhotoObjects;

    protected Message message; //当前点击的消息对象
    protected PhotoObject photoObject;
    private EncryptPhotoObjectsFetcher photoObjectsFetcher; //消息图片处理封装类

    public static EncryptPhotoFragmentV2 newInstance(Bundle data) {
        EncryptPhotoFragmentV2 fragment = new EncryptPhotoFragmentV2();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is no message, fetcher or page list, and onCreate stops before
        // any loading.
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        // Taken before the first binding so the preview cost logged once the full list is bound
        // covers the whole load.
        long initTimestamp = SystemClock.elapsedRealtime();

        Serializable value;
        value = data.getSerializable("current_photo_object");
        // The instanceof check turns a missing or foreign value into null, while the message and
        // fetcher below are cast directly.
        photoObject = value instanceof PhotoObject ? (PhotoObject) value : null;
        message = (Message) data.getSerializable("current_photo");
        // getStatisticsKey also starts the LoadThumb flow, so it runs before loadPhotos, whose
        // fetch-error path reports against pendingUrl.
        pendingUrl = getStatisticsKey(message);
        value = data.getSerializable("photoList_fetcher");
        photoObjectsFetcher = (EncryptPhotoObjectsFetcher) value;
        /*
         * 先只显示当前消息的图片，再异步获取图片列表
         */
        loadPhotos(data, initTimestamp);
        // 重置位置
        currentPosition = -1;
        selectedPosition = -1;
    }

    /**
     * Binds a one-item list built from the tapped message so its image shows at once, then asks
     * the fetcher for the full list on the "BrowserFragment" serial thread. With a null message
     * the first binding clears pagerContexts and the pager stays empty until the fetch result
     * arrives.
     */
    private void loadPhotos(Bundle data, final long timestamp) {
        msgPhotoObjects = message != null ? MsgPhotoObject.fromMessages(photoObjectsFetcher, Arrays.asList(message)) : null;
        bindPhotoPagers(msgPhotoObjects, photoObject, message);


        // Read in handleFetched to work out how much of the minimum delay is left.
        fetchStartTime = SystemClock.elapsedRealtime();
        AndTools.getSerialThread("BrowserFragment").start("fetch", new Runnable() {
            @Override
            public void run() {
                // 异步获取照片对象
                photoObjectsFetcher.fetchPhotoObjects(new Callback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> data) {
                        handleFetched(data);
                    }

                    // A failed list fetch is only recorded as an error on the LoadThumb flow; the
                    // one-page list from the first binding stays on screen.
                    @Override
                    public void onException(String code, String reason) {
                        //处理失败流程
                        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", pendingUrl)
                                .error(StepNames.CustomError.FETCH_PHOTO_OBJECTS.getErrorCode(), reason);
                    }

                    @Override
                    public void onProgress(List<Message> data, int progress) {
                        handleProgress(data, progress);
                    }

                    public void handleProgress(List<Message> data, int progress) {
                    }

                    // Holds the rebind until at least 300 ms after the fetch began: a fetch that
                    // took 120 ms is posted to the main looper with a 180 ms delay, while one that
                    // took 300 ms or more binds at once inside the callback.
                    public void handleFetched(final List<Message> data) {
                        long elapsedTime = SystemClock.elapsedRealtime() - fetchStartTime;
                        if (elapsedTime >= 300L) {
                            bindFetchedPhotos(data);
                        } else {
                            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bindFetchedPhotos(data);
                                }
                            }, 300L - elapsedTime);
                        }
                    }

                    // Does nothing once the activity is gone or finishing, and ignores an empty
                    // result so the single page from loadPhotos stays. A non-empty result resets
                    // both positions to -1, rebuilds the contexts, which may move initialPosition
                    // to the tapped item's new index, reinitialises the views, and logs the time
                    // since onCreate.
                    private void bindFetchedPhotos(List<Message> data) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        List<MsgPhotoObject> photoObjects = MsgPhotoObject.fromMessages(photoObjectsFetcher, data);
                        if (!ListUtils.isEmpty((Collection) photoObjects)) {
                            msgPhotoObjects = photoObjects;
                            // Reset to default
                            currentPosition = -1;
                            selectedPosition = -1;

                            bindPhotoPagers(photoObjects, photoObject, message);
                            initViews();

                            long costTime = SystemClock.elapsedRealtime() - timestamp;
                            // Tracks the preview with the fetched message count and the cost
                            // measured from the onCreate timestamp.
                            ImagePreviewTrack.trackPreview(0, data.size(), costTime);
                            PKLog.info(TAG12, StringUtils.concat(new String[]{"Encrypt image preview: ", String.valueOf(costTime)}));
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the LoadThumb statistics key: the combined message and conversation id when the
     * message has a conversation, otherwise the message id as text. As a side effect it starts
     * that flow at step "1" and sets its subtype to encrypt-im-big; a null message gives a null
     * key and no flow.
     */
    private String getStatisticsKey(Message message) {
        if (message == null) {
            return null;
        }
        String statisticsKey;
        Conversation conversation = message.conversation();
        if (conversation == null) {
            statisticsKey = String.valueOf(message.messageId());
        } else {
            statisticsKey = FullFlowStatisticsManager.getCombineKey(message.messageId(), conversation.conversationId());
        }
        FullFlowStatisticsManager.getInstance().start("LoadThumb", statisticsKey).startStep("1");
        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", statisticsKey).getFullFlowUnifyStatisticsModel().subType = "encrypt-im-big";
        return statisticsKey;
    }

    private long fetchStartTime; // 获取资源开始时间。


    /**
     * Returns early until there is at least one page context, a pager view and a live activity.
     * bindFetchedPhotos calls it again after each rebind, so click listeners, adapter and page
     * listener are set anew every time.
     */
    @Override
    protected void initViews() {
        if (pagerContexts.size() <= 0) {
            return;
        }
        if (photoPager == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //更新菜单状态
        updateToolbarVisibility();

        picListView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        markEditorView.setOnClickListener(this);
        if (likeView != null) {
            likeView.setOnClickListener(this);
        }


        photoPager.setAdapter(pagerAdapter);

        photoPager.setOnPageChangeListener(new PhotoViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When the scroll state returns to 0, onPhotoDeleted resets the zoom of the page
                // selected before and records the current item, and the auto-hide timer restarts;
                // any other state cancels the timer.
                if (state == 0) {
                    // 重置上一个选中页
                    onPhotoDeleted(photoPager.getCurrentItem());
                    // 页面滚动完成后调度隐藏操作
                    scheduleAutoHide();
                } else {
                    cancelAutoHide();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageSelected(int position) {
                EncryptPhotoFragmentV2.this.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, offsetPixels);
                }
            }
        });

        // Position 0 is selected by hand below so the page is activated even if the pager reports
        // no change; other positions rely on the listener set above. onPhotoDeleted then records
        // the initial selection.
        photoPager.setCurrentItem(initialPosition);

        // 首次渲染时手动调用 onPageSelected() 方法
        if (initialPosition == 0) {
            EncryptPhotoFragmentV2.this.onPageSelected(initialPosition);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(initialPosition);
            }
        }
        // 始终调用 onPhotoDeleted() 方法来初始化位置
        onPhotoDeleted(initialPosition);
    }


    /**
     * Repeated calls for the same position return early. Otherwise the old page, if its index is
     * still in range, is deactivated before the new one is activated, then auto-hide is
     * rescheduled and the toolbar refreshed. The new position is not range-checked, so callers
     * pass an index within pagerContexts.
     */
    @Override
    protected void onPageSelected(int position) {
        if (this.currentPosition == position) {
            return;
        }

        //前一个视图置为不可见
        if (this.currentPosition >= 0 && currentPosition < pagerContexts.size()) {
            BasePhotoPagerContext prevPagerContext = pagerContexts.get(this.currentPosition);
            if (prevPagerContext != null) {
                PKLog.info(TAG12, currentPosition + "setMainPager:false");
                prevPagerContext.setActive(false);
            }
        }

        // 更新当前位置
        this.currentPosition = position;

        //当前可见设置为显示
        BasePhotoPagerContext currentPagerContext = pagerContexts.get(position);
        if (currentPagerContext != null) {
            PKLog.info(TAG12, position + "setMainPager:true");
            currentPagerContext.setActive(true);
        }

        scheduleAutoHide();

        updateToolbarVisibility();
    }

    /**
     * Resets the zoom of the page recorded in selectedPosition, when that index is in range, and
     * stores the new position; a repeated position does nothing. For encrypted pages resetZoom
     * itself returns without acting.
     */
    @Override
    protected void onPhotoDeleted(int position) {

        // 位置未变则忽略
        if (this.selectedPosition == position) {
            return;
        }

        // 重置上一个视图的缩放状态。
        if (selectedPosition >= 0 && selectedPosition < pagerContexts.size()) {
            BasePhotoPagerContext prevPagerContext = pagerContexts.get(selectedPosition);
            if (prevPagerContext != null) {
                prevPagerContext.resetZoom();
            }
        }

        // 更新所选的位置
        this.selectedPosition = position;
    }

    /**
     * Rebuilds one EncryptPhotoPagerContext per photo and picks initialPosition: by photo object
     * when one was given, else by message, comparing message ids when the tapped message has no
     * conversation and using Message.equals otherwise. When several entries match the last wins;
     * when none match, initialPosition keeps its earlier value.
     */
    private void bindPhotoPagers(List<MsgPhotoObject> msgPhotoObjects, PhotoObject photoObject, Message message) {
        pagerContexts.clear();
        if (ListUtils.isEmpty((Collection) msgPhotoObjects)) {
            return;
        }

        int totalCount = msgPhotoObjects.size();
        for (int i = 0; i < totalCount; ++i) {
            MsgPhotoObject msgPhotoObject = msgPhotoObjects.get(i);
            EncryptPhotoPagerContext pagerContext = new EncryptPhotoPagerContext(msgPhotoObject);
            pagerContexts.add(pagerContext);
            if (photoObject != null) {
                if (photoObject.equals(msgPhotoObject.getPhotoObject())) {
                    initialPosition = i;
                }
            } else if (message != null) {
                if (message.conversation() == null) {
                    if (msgPhotoObject.getMessage().messageId() == message.messageId()) {
                        initialPosition = i;
                    }
                } else {
                    if (message.equals(msgPhotoObject.getMessage())) {
                        initialPosition = i;
                    }
                }
            }
        }
    }

    /**
     * Hides both original-download views; setActive calls it on each active-state change of an
     * encrypted page.
     */
    private void isFullFlowEnabled() {
        downloadOriginView.setVisibility(View.GONE);
        downloadingOriginView.setVisibility(View.GONE);
    }

    /**
     * Reports a toolbar tap to the browser listener as a long click on the current page with null
     * data; without a listener or with the current position out of range it returns.
     */
    private void notifyPhotoAction(View clickView) {
        if (browserListener == null || currentPosition < 0 || currentPosition >= pagerContexts.size()) {
            return;
        }
        EncryptPhotoPagerContext pagerContext = (EncryptPhotoPagerContext) pagerContexts.get(currentPosition);
        if (pagerContext == null) {
            return;
        }
        browserListener.onPhotoLongClick(clickView, currentPosition, null);
    }

    /**
     * Reuses page views through recycledViews: destroyItem unbinds and parks a view,
     * instantiateItem takes one back before inflating a new layout, and each view's tag holds its
     * PhotoPagerHolder.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return msgPhotoObjects != null ? msgPhotoObjects.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object == null || msgPhotoObjects == null) {
                return POSITION_NONE;
            }
            // Gives the index of the object in msgPhotoObjects, or POSITION_NONE when absent,
            // which asks the pager to rebuild that page after notifyDataSetChanged.
            int indexOf = msgPhotoObjects.indexOf(object);
            return indexOf >= 0 ? indexOf : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            PhotoPagerHolder holder;
            if (recycledViews.size() > 0) {
                view = recycledViews.remove();
                holder = (PhotoPagerHolder) view.getTag();
            } else {
                view = View.inflate(getActivity(), R.layout.pic_gallery_pager, null);
                holder = new PhotoPagerHolder(view);
                view.setTag(holder);
            }

            container.addView(view);

            BasePhotoPagerContext pagerContext = pagerContexts.get(position);
            holder.bindContext(pagerContext);

            if (holder.getImageView() != null) {
                // The accessibility label is the pulldown_index_text format filled with the
                // one-based position and the page count, for example 3 and 10 for the third of ten
                // pages.
                holder.getImageView().setContentDescription(String.format(getString(R.string.pulldown_index_text), position + 1, getCount()));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            if (view.getTag() != null && view.getTag() instanceof PhotoPagerHolder) {
                ((PhotoPagerHolder) view.getTag()).unbindContext();
            }
            container.removeView(view);
            // The holder was unbound above, so the parked view no longer refers to the old page
            // context when instantiateItem reuses it.
            recycledViews.add(view);
        }
    };


    /**
     * Only stores the flag in originEnabled; no view changes here.
     */
    @Override
    public void setControlsVisible(boolean controlsVisible) {
        this.originEnabled = controlsVisible;
    }

    /**
     * Only stores the flag in pagingEnabled.
     */
    @Override
    public void setOverlayVisible(boolean visible) {
        this.pagingEnabled = visible;
    }

    @Override
    public void setBrowserListener(OnBrowserListener listener) {
        this.browserListener = listener;
    }

    /**
     * Moves the pager without animation to the first page whose photo object equals the one in the
     * bundle. When that page differs from the current one, onPhotoDeleted also resets the zoom of
     * the previously selected page. A missing bundle, missing photo or no match leaves everything
     * unchanged.
     */
    @Override
    public void initWithBundle(Bundle data) {
        if (data == null) {
            return;
        }

        PhotoObject photoObject = (PhotoObject) data.getSerializable("current_photo_object");
        if (photoObject == null) {
            return;
        }

        int totalCount = pagerContexts.size();
        for (int i = 0; i < totalCount; ++i) {
            EncryptPhotoPagerContext pagerContext = (EncryptPhotoPagerContext) pagerContexts.get(i);
            if (pagerContext == null || pagerContext.photoObject == null) {
                continue;
            }

            if (photoObject.equals(pagerContext.photoObject)) {
                initialPosition = i;
                if (initialPosition != currentPosition) {
                    photoPager.setCurrentItem(initialPosition, false);
                    onPhotoDeleted(initialPosition);
                } else {
                    photoPager.setCurrentItem(initialPosition, false);
                }
                break;
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentPosition;
    }

    @Override
    public Object getExtraData() {
        // tryDownloadOrigin only reads the message of the current page, so the extra data is that
        // message and no download starts.
        EncryptPhotoPagerContext pagerContext = (EncryptPhotoPagerContext) pagerContexts.get(currentPosition);
        if (pagerContext != null) {
            return pagerContext.tryDownloadOrigin();
        }
        return null;
    }

    /**
     * Same as loadPhoto with transferred false.
     */
    @Override
    public void selectPhoto(int position) {
        loadPhoto(position, false);
    }

    /**
     * Saves the given page's image; for encrypted pages the flag is ignored and the decrypted
     * local file is saved once its path is known.
     */
    @Override
    public void loadPhoto(int position, boolean transferred) {
        BasePhotoPagerContext pagerContext = pagerContexts.get(position);
        if (pagerContext != null) {
            pagerContext.saveImage(transferred);
        }
    }

    @Override
    public void savePhoto(int position, boolean original, Callback<String> callback) {
        BasePhotoPagerContext pagerContext = pagerContexts.get(position);
        if (pagerContext != null) {
            pagerContext.saveImageWithCallback(original, callback);
        }
    }

    /**
     * Removes the current page from both pagerContexts and msgPhotoObjects, keeping them aligned,
     * and returns null on every path. With no pages left the activity finishes; otherwise
     * positions are reset, the adapter refreshed and the selection moved. The removed context's
     * pending fetch is cancelled and its image released at the end.
     */
    @Override
    public PhotoObject getCurrentPhotoObject() {
        if (currentPosition < 0 || currentPosition >= pagerContexts.size()) {
            return null;
        }
        EncryptPhotoPagerContext pagerContext = (EncryptPhotoPagerContext) pagerContexts.get(currentPosition);
        if (pagerContext == null) {
            return null;
        }
        pagerContexts.remove(currentPosition);
        msgPhotoObjects.remove(currentPosition);
        if (pagerContexts.size() == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // Example: with five pages and index 4 removed, four remain, so the removed index
            // equals the size and only onPhotoDeleted(3) runs; with index 2 removed, the page that
            // was at 3 now sits at 2 and is selected.
            int removePosition = currentPosition;
            // Cleared so that onPageSelected and onPhotoDeleted neither skip as an unchanged
            // position nor touch the removed page through its stale index.
            currentPosition = -1;
            selectedPosition = -1;
            pagerAdapter.notifyDataSetChanged();

            // 如果是最后一页，则返回最后一页
            if (removePosition == pagerContexts.size()) {
                onPhotoDeleted(removePosition - 1);
            } else {
                onPageSelected(removePosition);
                onPhotoDeleted(removePosition);
            }
            updateToolbarVisibility();
        }
        // The local reference keeps the removed context reachable, so its fetch and image can be
        // released after the list has dropped it.
        pagerContext.cancelPreDownload();
        pagerContext.releaseImage();
        return null;
    }

    @Override
    public Bitmap getPhotoBitmap(int index) {
        BasePhotoPagerContext pagerContext = pagerContexts.get(index);
        if (pagerContext != null) {
            return pagerContext.getBitmap();
        }
        return null;
    }

    /**
     * Pages in this fragment expose no URL through this method.
     */
    @Override
    public String getPhotoUrl(int position) {
        return null;
    }

    @Override
    public Object getSourceData() {
        return null;
    }


    /**
     * Every toolbar button reports through notifyPhotoAction; the save button is also hidden after
     * it is tapped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pic_save) {
            notifyPhotoAction(v);
            v.setVisibility(View.GONE);
        } else if (id == R.id.iv_pic_list) {
            notifyPhotoAction(v);
        } else if (id == R.id.iv_emotion_like) {
            notifyPhotoAction(v);
        } else if (id == R.id.iv_emotion_open_mark_editor) {
            notifyPhotoAction(v);
        }
    }


    /**
     * Wraps one MsgPhotoObject. Each override checks isEncryptMessage on the wrapped message and
     * delegates to the base context for other messages; for encrypted ones it keeps its own
     * holder, active flag and localPath, the decrypted image path set once the fetcher reports it.
     */
    class EncryptPhotoPagerContext extends BasePhotoPagerContext implements View.OnClickListener, View.OnLongClickListener, ImageEventListener {
        /**
         * Passed to showImageWithSize: TYPE_ORIGIN loads through the gesture view alone with a
         * size-based minimum scale, TYPE_THUMBNAIL also sets a drawable through ImageMagician.
         */
        private static final int TYPE_THUMBNAIL = 0;
        private static final int TYPE_ORIGIN = 1;

        private MsgPhotoObject msgPhotoObject;
        /**
         * Set from the fetcher's result in decideLoadStatus; while it is empty, saving and
         * off-thread bitmap decoding do nothing.
         */
        private String localPath;

        EncryptPhotoPagerContext(MsgPhotoObject msgPhotoObject) {
            super(msgPhotoObject.getPhotoObject(), null);
            this.msgPhotoObject = msgPhotoObject;
        }

        /**
         * For an encrypted message, binding the holder already held is ignored. A new holder gets
         * swipe, background and click setup, then decideLoadStatus starts fetching the image
         * location, and the enter animation runs with the message id, or 0 without a message.
         */
        @Override
        public void bindHolder(PhotoPagerHolder holder) {
            Message message = tryDownloadOrigin();
            if (!isEncryptMessage(message)) {
                super.bindHolder(holder);
                return;
            }
            if (this.holder == holder) { // 忽略
                return;
            }
            this.holder = holder;
            setupSwipeListener();
            applyTileBackground();
            bindClickListeners();
            decideLoadStatus();

            long messageId = message == null ? 0 : message.messageId();
            animateEnter(messageId);
        }

        /**
         * Returns the size stored on this context's photoObject when the argument is non-null and
         * ImageUtils deems that stored size reliable; otherwise the base calculation runs.
         */
        @Override
        protected ChatMsgImageCalculator.Size calculateImageSize(String url, PhotoObject object) {
            if (object != null && ImageUtils.hasReliableSize(photoObject) && photoObject.size != null) {
                return photoObject.size;
            }
            return super.calculateImageSize(url, object);
        }

        /**
         * Only the currently bound holder is released. clearImage returns early without a holder,
         * so the image is cleared before the field is set to null.
         */
        @Override
        public void unbindHolder(PhotoPagerHolder holder) {
            Message message = msgPhotoObject.getMessage();
            if (!isEncryptMessage(message)) {
                super.unbindHolder(holder);
                return;
            }

            if (holder != this.holder) {
                return;
            }
            removeSwipeListener();
            if (this.holder != null) {
                this.holder.getImageView().setOriginalMode(false);
                this.holder.getImageView().setOnImageEventListener(null);
                this.holder.getImageView().recycle();
                this.holder.getWaitingView().setVisibility(View.GONE);
                ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                clearImage(magician);
            }
            this.holder = null;
        }


        /**
         * For other messages the base state is set and the message's LoadThumb flow is aliased to
         * the small URL when present, else the big URL. For encrypted messages a repeated state is
         * ignored; otherwise download views are hidden, the main gesture view and click listeners
         * follow the active page, and the enter animation runs.
         */
        @Override
        public void setActive(boolean active) {
            Message message = msgPhotoObject.getMessage();
            if (!isEncryptMessage(message)) {
                super.setActive(active);
                //绑定统计别名
                String bigUrl = getBigUrl();
                String photoUrl = getSmallUrl();
                if (!TextUtils.isEmpty(photoUrl)) {
                    bigUrl = photoUrl;
                }
                if (message.conversation() != null && !TextUtils.isEmpty(bigUrl)) {
                    FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb", FullFlowStatisticsManager.getCombineKey(tryDownloadOrigin().messageId(), tryDownloadOrigin().conversation().conversationId()), bigUrl);
                }
                return;
            }
            if (this.active == active) {
                return;
            }
            this.active = active;
            isFullFlowEnabled();
            bindClickListeners();
            long messageId = message == null ? 0 : message.messageId();
            animateEnter(messageId);
        }

        /**
         * A zero id is replaced by the wrapped message's id when there is a message.
         */
        @Override
        protected void animateDismiss(long messageId) {
            if (messageId == 0 && tryDownloadOrigin() != null) {
                messageId = tryDownloadOrigin().messageId();
            }
            super.animateDismiss(messageId);
        }

        /**
         * Only returns the wrapped message; no download starts. Most overrides call it to get the
         * message for the encryption check.
         */
        public Message tryDownloadOrigin() {
            Message message = msgPhotoObject.getMessage();
            return message;
        }

        /**
         * For encrypted pages the original flag is ignored: the decrypted file at localPath is
         * saved with encryptSaveCallback, and nothing happens before localPath is known.
         */
        @Override
        public void saveImage(boolean original) {
            Message message = msgPhotoObject.getMessage();
            if (!isEncryptMessage(message)) {
                super.saveImage(original);
                return;
            }
            if (!TextUtils.isEmpty(localPath)) {
                PhotoMagician.getInstance().saveImage(localPath, null, null, encryptSaveCallback);
            }
        }

        /**
         * Like saveImage but reports to the caller's callback; when
         * PhotoGrayUtils.isGrayFeatureH() is true the fragment's cache directory path is passed as
         * well, otherwise null.
         */
        @Override
        public void saveImageWithCallback(boolean original, Callback<String> callback) {
            Message message = msgPhotoObject.getMessage();
            if (!isEncryptMessage(message)) {
                super.saveImageWithCallback(original, callback);
                return;
            }
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            String cacheDirPath = null;
            if (PhotoGrayUtils.isGrayFeatureH()) {
                cacheDirPath = EncryptPhotoFragmentV2.this.getCacheDirPath();
            }
            PhotoMagician.getInstance().saveImage(localPath, cacheDirPath, null, callback);
        }

        /**
         * Decodes the full image synchronously from localPath, which is done only off the main
         * thread: a local file is opened directly, any other path is read from the IMAGE
         * artifact's cache. Errors are printed and give null, and the stream is closed once
         * opened. On the main thread, or without localPath, the base bitmap is returned.
         */
        @Override
        public Bitmap getBitmap() {
            if (!EncryptPhotoFragmentV2.this.isOnMainThread() && !TextUtils.isEmpty(localPath)) {
                InputStream inputStream = null;
                try {
                    inputStream = FileUtil.isLocalFile(localPath) ? ImageUtils.openInputStream(localPath) : ((ImageMagician) Doraemon.getArtifact("IMAGE")).getImageCache(localPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapsFactory.decodeStream(inputStream, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return bitmap;
                }
                return null;
            }
            return super.getBitmap();
        }

        /**
         * Encrypted pages report no origin URL.
         */
        @Override
        public String getOriginUrl() {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                return null;
            }
            return super.getOriginUrl();
        }

        /**
         * Encrypted pages keep their zoom; only other pages reset.
         */
        @Override
        public void resetZoom() {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                return;
            }
            super.resetZoom();
        }

        /**
         * For encrypted pages the fetcher is asked to cancel its work for this message instead of
         * the base pre-download.
         */
        @Override
        public void cancelPreDownload() {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                if (photoObjectsFetcher != null) {
                    photoObjectsFetcher.cancelGet(tryDownloadOrigin());
                }
            } else {
                super.cancelPreDownload();
            }
        }

        @Override
        public void releaseImage() {
            super.releaseImage();
        }

        /**
         * For encrypted pages only taps on photo_page_view count: the activity finishes when a
         * dismiss callback exists and is not blocking, otherwise the tap goes to onPageTapped.
         */
        @Override
        public void onClick(View v) {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                if (v.getId() != R.id.photo_page_view) {
                    return;
                }
                if (dismissCallback != null && !dismissCallback.isDismissBlocked()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    onPageTapped();
                }
            } else {
                super.onClick(v);
            }
        }

        /**
         * For an active encrypted page the fetcher builds a PhotoObject from the message and
         * localPath and hands it to the browser listener. Returning false leaves the event
         * unconsumed in both branches.
         */
        @Override
        public boolean onLongClick(View v) {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                if (active && browserListener != null && photoObjectsFetcher != null) {
                    PhotoObject photoObject = photoObjectsFetcher.getPhotoObject(tryDownloadOrigin(), localPath);
                    browserListener.onPhotoAction(photoObject);
                }
            } else {
                super.onLongClick(v);
            }
            return false;
        }

        /**
         * Image loader events are dropped for encrypted pages, whose load results and errors are
         * handled in decideLoadStatus.
         */
        @Override
        public void onError(int errorCode, String url, String message, View view) {
            Message msg = tryDownloadOrigin();
            if (isEncryptMessage(msg)) {
                return;
            }
            super.onError(errorCode, url, message, view);
        }

        @Override
        public void onImageProcessListener(int mapFeatch, View view, String url, long size) {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                return;
            }
            super.onImageProcessListener(mapFeatch, view, url, size);
        }

        @Override
        public void onDownloadProgressListener(View view, int bytesTransferred, String url) {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                return;
            }
            super.onDownloadProgressListener(view, bytesTransferred, url);
        }

        @Override
        public void onMemoryOverflow(long usedMemory, long maxMemory, String[] featchs) {
            Message message = tryDownloadOrigin();
            if (isEncryptMessage(message)) {
                return;
            }
            super.onMemoryOverflow(usedMemory, maxMemory, featchs);
        }


        /**
         * Only the active page with a bound holder becomes the pager's main gesture view and
         * receives this context's click and long-click listeners; bindHolder and setActive both
         * call it, since either may come first.
         */
        private void bindClickListeners() {
            if (active && holder != null) {
                photoPager.setMainGestureImageView(holder.getImageView());
                holder.getImageView().setOnClickListener(this);
                holder.getImageView().setOnLongClickListener(this);
            }
        }

        /**
         * Shows the waiting view, then asks the fetcher for this message's image location. On
         * success the extension encrypt_photo_image_type picks the branch: "origin" reads the size
         * off the main thread before showing, "thumbnail" shows at once, and any other or missing
         * value shows the URL as a thumbnail and stores it in localPath. An empty URL clears the
         * image; an exception shows a toast.
         */
        private void decideLoadStatus() {
            if (holder == null) {
                return;
            }
            Message message = tryDownloadOrigin();
            if (message == null) {
                return;
            }
            if (photoObjectsFetcher == null) {
                return;
            }

            //显示等待控件
            holder.getWaitingView().setVisibility(View.VISIBLE);

            // With the switch on, a message marked to get a thumbnail is switched locally to get
            // the origin before the request below is made.
            if (gaeaSwitchEnabled && "thumbnail".equals(message.extension("encrypt_photo_image_getting_type"))) {
                message.updateLocalExtension("encrypt_photo_image_getting_type", "origin");
            }

            photoObjectsFetcher.getPhotoUrl(tryDownloadOrigin(), new Callback<String>() {
                @Override
                public void onSuccess(final String url) {
                    //处理完成的流程
                    if (!TextUtils.isEmpty(url) && tryDownloadOrigin().conversation() != null) {
                        // Links the message-keyed LoadThumb flow with the returned URL, which
                        // showImageWithSize uses as its statistics key.
                        FullFlowStatisticsManager.getInstance().bindAlias("LoadThumb", FullFlowStatisticsManager.getCombineKey(tryDownloadOrigin().messageId(), tryDownloadOrigin().conversation().conversationId()), url);
                    }

                    // The page may have been unbound while the fetch ran; without a holder there
                    // is no view to show the image in.
                    if (holder == null) {
                        return;
                    }
                    final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    if (!TextUtils.isEmpty(url)) {
                        boolean loaded = false;
                        String imageType = tryDownloadOrigin().extension("encrypt_photo_image_type");
                        if (!TextUtils.isEmpty(imageType)) {
                            if ("origin".equals(imageType)) {
                                // 获取到本地图片地址，获取图片尺寸信息，展示原图
                                holder.getWaitingView().setVisibility(View.GONE);
                                localPath = url;
                                loadEncryptImageSize(url, imageMagician, new OnGettingEncryptImageSize() {
                                    @Override
                                    public void onImageSizeReady(final EncryptImageSize sizeEntity) {
                                        // Example: an image judged huge from its byte size and
                                        // dimensions but not long is only logged; a huge long
                                        // image, or one whose size could not be read, is shown.
                                        boolean needToShowHugeTip = false;
                                        boolean aboveReuseThreshold = false;
                                        if (sizeEntity != null && sizeEntity.dimensions != null) {
                                            // 判断图片是否为超大图片
                                            needToShowHugeTip = ImageUtils.isHugeImage(sizeEntity.fileSize,
                                                sizeEntity.dimensions.getWidth(),
                                                sizeEntity.dimensions.getHeight());
                                            // 判断图片是否为长图
                                            aboveReuseThreshold = ImageUtils.isLongImage(
                                                sizeEntity.dimensions.getWidth(),
                                                sizeEntity.dimensions.getHeight());
                                        }
                                        // 超大图片且非长图时不展示
                                        if (needToShowHugeTip && !aboveReuseThreshold) {
                                            PKLog.warn(TAG12, "Huge image do not showing");
                                        } else {
                                            // The size callback runs on loadEncryptImageSize's
                                            // worker thread, so the view update is posted to the
                                            // UI thread.
                                            CallbackUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showImageWithSize(imageMagician, localPath, TYPE_ORIGIN, sizeEntity);
                                                }
                                            });
                                        }
                                    }
                                });
                                loaded = true;
                            } else if ("thumbnail".equals(imageType)) {
                                // This branch leaves localPath and the waiting view as they were,
                                // unlike the origin and fallback branches.
                                showImage(imageMagician, url, TYPE_THUMBNAIL);
                                loaded = true;
                            }
                        }
                        if (!loaded) {
                            holder.getWaitingView().setVisibility(View.GONE);
                            localPath = url;
                            showImage(imageMagician, localPath, TYPE_THUMBNAIL);
                        }
                    } else {
                        //处理失败的流程
                        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url).startStep("17");
                        holder.getWaitingView().setVisibility(View.GONE);
                        clearImage(imageMagician);
                    }
                }

                @Override
                public void onProgress(String s, int i) {

                }

                // Errors go to the flow keyed by pendingUrl, the tapped message's key, whichever
                // page failed. Nothing happens once the holder is gone, and the toast is shown
                // only while the fragment is attached.
                @Override
                public void onException(String code, final String reason) {
                    if (holder != null) {
                        holder.getWaitingView().setVisibility(View.GONE);
                        //处理失败流程
                        FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", pendingUrl).error(StepNames.CustomError.GET_PHOTO_URL.getErrorCode(), reason);
                        if (isAdded()) {
                            AndTools.showToast(getString(R.string.pic_download_failed));
                        }
                    }
                }
            });
        }

        private void showImage(ImageMagician imageMagician, String url, int type) {
            showImageWithSize(imageMagician, url, type, null);
        }

        /**
         * Returns without a URL, image loader, holder or image view. A .gif URL is drawn through
         * ImageMagician and the gesture view's URL cleared; an origin image goes to the gesture
         * view alone; a thumbnail is set through both. Each path records step "17" on the flow
         * keyed by the URL.
         */
        private void showImageWithSize(ImageMagician imageMagician, String url, int type, EncryptImageSize sizeEntity) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (imageMagician == null) {
                return;
            }
            if (holder == null) {
                return;
            }
            GestureImageView imageView = holder.getImageView();
            if (imageView == null) {
                return;
            }
            String imageFormat = ImageFormatUtil.getImageFormat(url);
            if (".gif".equals(imageFormat)) {
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url).startStep("17");
                imageMagician.setImageDrawable(imageView, url, null, 2, false, false, null, null);
                imageView.setImageUrl(null, 0);
            } else {
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", url).startStep("17");
                if (type == TYPE_ORIGIN) {
                    // Origin images use minimum scale type 4, and those narrower than 120 pixels
                    // use type 1: a 100-pixel-wide image gets 1, a 640-pixel one keeps 4.
                    imageView.setMinimumScaleType(4);
                    // 宽度小于 120 时改用另一种最小缩放方式
                    if (sizeEntity != null && sizeEntity.dimensions != null && sizeEntity.dimensions.getWidth() < 120) {
                        imageView.setMinimumScaleType(1);
                    }
                    imageView.setImageUrl(url, 0);
                } else {
                    imageMagician.setImageDrawable(imageView, url, null, 6, false, false, null, null);
                    imageView.setImageUrl(url, 0);
                }
            }
        }

        /**
         * Clears both the drawable set through ImageMagician and the gesture view's URL, since an
         * image may have been shown through either.
         */
        private void clearImage(ImageMagician imageMagician) {
            if (imageMagician == null) {
                return;
            }
            if (holder == null) {
                return;
            }
            GestureImageView imageView = holder.getImageView();
            if (imageView == null) {
                return;
            }
            imageMagician.setImageDrawable(imageView, null, null);
            imageView.setImageUrl(null, 0);
        }

        /**
         * On success a toast shows the save message with the returned data appended, on failure a
         * failure toast, each only while the fragment is attached; progress is ignored.
         */
        private com.alibaba.wukong.Callback<String> encryptSaveCallback = new com.alibaba.wukong.Callback<String>() {
            @Override
            public void onProgress(String data, int progress) {
                handleProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                if (isAdded()) {
                    AndTools.showToast(getString(R.string.pic_save_fail));
                }
            }

            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            public void handleSuccess(String data) {
                if (isAdded()) {
                    AndTools.showToast(getString(R.string.pic_save_success) + data);
                }
            }


            public void handleProgress(String data, int progress) {
            }
        };
    }

    /**
     * A message counts as encrypted when its content type is 203; one without content does not.
     * The message itself must be non-null.
     */
    private boolean isEncryptMessage(Message msg) {
        MessageContent content = msg.messageContent();
        boolean isEncrypted = content != null && 203 == content.type();
        return isEncrypted;
    }

    /**
     * Reads byte size and pixel dimensions on a new worker thread and hands the result, or null
     * when nothing was read, to the callback on that thread. A null loader or empty path returns
     * without calling the callback.
     */
    private void loadEncryptImageSize(final String path, final ImageMagician imageMagician, final OnGettingEncryptImageSize callback) {
        if (imageMagician == null || TextUtils.isEmpty(path)) {
            return;
        }
        AndTools.getThread(TAG12, 1, Priority.IMMEDIATE).start(new Runnable() {
            @Override
            public void run() {
                EncryptImageSize sizeEntity = null;

                // A file path that exists is measured from disk; a path starting with cache: is
                // then read from the image cache, and that result replaces any earlier one.
                if (FileUtil.isFilePath(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        sizeEntity = new EncryptImageSize();
                        sizeEntity.fileSize = file.length();
                        sizeEntity.dimensions = ImageUtils.getImageSize(file);
                    }
                }
                if (path.startsWith("cache:")) {
                    // 从缓存中获取图片信息。
                    ImageInputStream inputStream = imageMagician.getImageCache(path);
                    if (inputStream != null) {
                        try {
                            BitmapsFactory.Options option = new BitmapsFactory.Options();
                            // Only the bounds are requested, and the dimensions are then taken
                            // from the option's outWidth and outHeight.
                            option.inJustDecodeBounds = true;
                            BitmapsFactory.decodeStream(inputStream, option);
                            sizeEntity = new EncryptImageSize();
                            // The file size comes from the cached stream's length.
                            sizeEntity.fileSize = inputStream.length();
                            sizeEntity.dimensions = new ChatMsgImageCalculator.Size(option.outWidth, option.outHeight);
                        } catch (IOException e) {
                            PKLog.warn(TAG12, StringUtils.concat(new String[]{"Decode cache image exp: ", e.getMessage()}));
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                PKLog.warn(TAG12, StringUtils.concat(new String[]{"Close cache image exp: ", e.getMessage()}));
                            }
                        }
                    }
                }

                // An IOException while reading the cache leaves sizeEntity null, so the callback
                // still runs and the caller shows the image without size data.
                if (callback != null) {
                    callback.onImageSizeReady(sizeEntity);
                }
            }
        });
    }

}
