/*
 * Shows a swipeable full-screen photo pager whose pages are backed by BasePhotoPagerContext
 * entries in pagerContexts, bound by the adapter to recycled holder views. The arguments give
 * either a ready photo list or a serializable fetcher; with a fetcher, a one-photo pager is built
 * at once and replaced when a background fetch succeeds. currentPosition tracks the active page,
 * set through onPageSelected, and selectedPosition tracks the page whose zoom is kept, set through
 * onPhotoDeleted; both start at -1 so the first real position is never skipped as a repeat. A
 * delayed task may open a sampled feedback dialog, and onDestroy releases each context's image and
 * removes that task.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.dingtalk.feedback.FeedbackCallback;
import com.alibaba.dingtalk.feedback.FeedbackInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSON;
import com.alibaba.laiwang.photokit.PhotoGrayUtils;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.laiwang.photokit.track.ImagePreviewTrack;
import com.alibaba.laiwang.photokit.utils.AndTools;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.photokit.R;
import com.selrovel.protocol.media.MediaId;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BrowserFragment extends BaseBrowserFragment implements View.OnClickListener {
    private static final String TAG = BrowserFragment.class.getSimpleName();
    private long fetchStartTime;
    /**
     * Posted on the main looper from onCreate and removed in onDestroy, both only while the
     * feedback switch is on.
     */
    public Runnable feedbackTask = new Runnable() {
        @Override
        public void run() {
            reportFeedbackIfSampled();
        }
    };

    /**
     * Pages are plain views: destroyItem parks a view in recycledViews, and instantiateItem reuses
     * it with its PhotoPagerHolder tag before it inflates a new one.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pagerContexts.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Only a BasePhotoPagerContext found in pagerContexts keeps its index; any other
            // object, including the View that instantiateItem returns, gets POSITION_NONE, so
            // notifyDataSetChanged makes the pager recreate that page.
            if (object instanceof BaseBrowserFragment.BasePhotoPagerContext) {
                int index = pagerContexts.indexOf(object);
                if (index >= 0)
                    return index;
            }

            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            PhotoPagerHolder holder = null;

            if (recycledViews.size() > 0) {
                view = recycledViews.remove();
                holder = (PhotoPagerHolder)view.getTag();
            } else {
                view = View.inflate(getActivity(), R.layout.pic_gallery_pager, null);
                holder = new PhotoPagerHolder(view);
                view.setTag(holder);
            }

            container.addView(view);

            BasePhotoPagerContext ctx = pagerContexts.get(position);
            holder.bindContext(ctx);
            if (holder.getImageView() != null){
                // The description gets a 1-based index and the total, e.g. position 2 of 5 pages
                // is formatted with 3 and 5.
                holder.getImageView().setContentDescription(String.format(getString(R.string.pulldown_index_text), position + 1, getCount()));
            }
            
            PKLog.info(TAG, "instantiateItem:" + PKLog.formatUrl(ctx.getOriginUrl())+"->"+PKLog.formatUrl(ctx.getBigUrl()));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            if (view.getTag() != null && view.getTag() instanceof PhotoPagerHolder) {
                PhotoPagerHolder holder = (PhotoPagerHolder)view.getTag();
                // Unbinding before the view goes to recycledViews detaches it from the old context
                // before bindContext gives it a new one.
                holder.unbindContext();
            }

            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view is its own page key, so identity is enough.
            return view == object;
        }
    };

    public static BrowserFragment newInstance(Bundle bundle) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Moves the pager to the context equal to the bundle's current_photo; a null bundle, a null
     * photo or no match leaves the pager as it is. When the match differs from currentPosition,
     * onPhotoDeleted also runs, so the previously selected page's zoom is reset and the match
     * becomes selectedPosition.
     */
    @Override
    public void initWithBundle(Bundle bundle) {

        if(bundle == null){
            return;
        }
        PhotoObject currentPhoto = (PhotoObject)bundle.getSerializable("current_photo");
        currentPhoto = isOlderThanCutoff(currentPhoto);
        if (currentPhoto == null) {
            return;
        }

        int count = pagerContexts.size();
        for (int i = 0; i < count; i++) {
            BasePhotoPagerContext ctx = pagerContexts.get(i);
            if (ctx != null && ctx.photoObject != null) {
                if (currentPhoto.equals(ctx.photoObject)) {
                    initialPosition = i;
                    if (initialPosition != currentPosition) {
                        photoPager.setCurrentItem(initialPosition, false);
                        onPhotoDeleted(initialPosition);
                    } else {
                        photoPager.setCurrentItem(initialPosition, false);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // Only stores the flag in pagingEnabled; nothing here redraws.
        pagingEnabled = visible;
    }

    @Override
    public void setControlsVisible(boolean visible) {
        originEnabled = visible;
    }

    @Override
    public void setBrowserListener(OnBrowserListener listener) {
        browserListener = listener;
    }


    /**
     * Builds contexts before any view exists: a photoList argument is used directly, otherwise the
     * fetcher path starts with current_photo alone. Positions are reset to -1 afterwards, so the
     * first onPageSelected and onPhotoDeleted calls in initViews are not skipped as repeats.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        long beginTime = SystemClock.elapsedRealtime();

        Object[] photos = (Object[])bundle.getSerializable("photoList");
        PhotoObject currentPhoto = (PhotoObject)bundle.getSerializable("current_photo");
        currentPhoto = isOlderThanCutoff(currentPhoto);

        if (photos != null) {
            populatePagers(photos, currentPhoto, -1);
        } else {
            fetchPhotosInBackground(currentPhoto, bundle, beginTime);
        }

        currentPosition = -1;
        selectedPosition = -1;
        if(GaeaSwitchUtils.isPicViewNpsV3Enabled()){
            // The prompt is due 10 s after creation when the gray feature flag is cached on, and 8
            // s otherwise.
            MainLooperHandler.getInstance().postDelayed(feedbackTask, PhotoGrayUtils.isGrayFeatureOCached() ? 10000L : 8000L);
        }
    }

    /**
     * Populates a placeholder list holding only currentPhoto; a null photo is skipped by
     * populatePagers and gives an empty list. The fetcher is read from the bundle on a worker
     * thread, and without one the placeholder stays.
     */
    private void fetchPhotosInBackground(PhotoObject currentPhoto, Bundle bundle, long beginTime) {
        populatePagers(new Object[] {
            currentPhoto
        }, currentPhoto, -1);

        // Stored in a field so handleResult can hold the swap to at least 300 ms after the fetch
        // began.
        fetchStartTime = SystemClock.elapsedRealtime();
        AndTools.getWorker("BrowserFragment").start("fetch", new Runnable() {
            @Override
            public void run() {
                PhotoObjectsFetcher fetcher = (PhotoObjectsFetcher)bundle.getSerializable("photoList_fetcher");

                if (fetcher == null) {
                    return;
                }

                fetcher.fetchPhotoObjects(new Callback<PhotoFetcherResult>() {

                    @Override
                    public void onProgress(PhotoFetcherResult data, int progress) {
                        handleProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(PhotoFetcherResult result) {
                        handleResult(result);
                    }

                    public void handleProgress(final PhotoFetcherResult result, int progress) {
                    }

                    public void handleResult(final PhotoFetcherResult result) {
                        if (result != null) {

                            long elapsed = SystemClock.elapsedRealtime() - fetchStartTime;
                            // A result that arrives sooner waits out the rest, e.g. elapsed 120
                            // gives a 180 ms delay, so the placeholder page is not replaced at
                            // once.
                            if (elapsed >= 300) {
                                showResult(result);
                            } else {
                                MainLooperHandler.getInstance().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        showResult(result);
                                    }
                                }, 300 - elapsed);
                            }

                            // Measured from onCreate's beginTime, so it covers population and
                            // fetch, and it is tracked even while showResult is still delayed.
                            long costTime = SystemClock.elapsedRealtime() - beginTime;
                            ImagePreviewTrack.trackPreview(1, result.objects != null? result.objects.length : 0, costTime);
                            PKLog.info(TAG, StringUtils.concat(new String[]{"Image preview: ", String.valueOf(costTime)}));
                        }
                    }

                    // Fetch errors are dropped, leaving the one-photo placeholder.
                    @Override
                    public void onException(String code, String reason) {
                    }

                    private void showResult(final PhotoFetcherResult result) {
                        // Skips empty results and a gone or finishing activity. Otherwise both
                        // positions are reset so the rebuilt pager selects afresh; result.curIndex
                        // becomes the initial position unless currentPhoto is found in the list,
                        // which then wins.
                        if (getActivity() != null && !getActivity().isFinishing() && result != null && result.objects != null && result.objects.length != 0) {
                            currentPosition = -1;
                            selectedPosition = -1;

                            populatePagers(result.objects, currentPhoto, result.curIndex);
                            initViews();
                        }
                    }
                });
            }
        });
    }

    private PhotoObject isOlderThanCutoff(PhotoObject photoObject){
        if(photoObject != null && TextUtils.isEmpty(photoObject.smallUrl)
                && photoObject.url != null){
            String[] urlSplit = photoObject.url.split("/");
            if(urlSplit.length >= 3){
                String realNamespace = urlSplit[2];
                if(!TFSImageStrategy.getInstance().isSupported(realNamespace)
                        && TextUtils.isEmpty(photoObject.bigUrl)
                        &&TextUtils.isEmpty(photoObject.originUrl)) {
                    photoObject.bigUrl = photoObject.url;
                    photoObject.picFlag = 0;
                    photoObject.url = null;
                }
            }
        }
        return photoObject;
    }

    /**
     * Replaces pagerContexts with one context per non-null entry, each passed through
     * isOlderThanCutoff. initialPosition takes index when it is not -1, and then any context equal
     * to currentPhoto overrides it; with neither, it keeps its earlier value. With no live
     * activity even the clearing is skipped.
     */
    private void populatePagers(Object[] photos, PhotoObject currentPhoto, int index) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        pagerContexts.clear();

        if (photos == null) {
            return;
        }

        if (index != -1) {
            initialPosition = index;
        }

        for (int i = 0; i < photos.length; i++) {
            if (photos[i] == null) {
                continue;
            }
            
            PhotoObject photo = isOlderThanCutoff((PhotoObject)photos[i]);
            
            BasePhotoPagerContext ctx = new BasePhotoPagerContext(photo, null);
            pagerContexts.add(ctx);
            // If several entries match, the last one sets initialPosition.
            if (currentPhoto != null && currentPhoto.equals(photo))
                initialPosition = pagerContexts.size() - 1;
        }
    }

    /**
     * Needs at least one context and an existing photoPager, which is why showResult calls it
     * again after the fetched list arrives. It wires the toolbar clicks and the page listener,
     * then moves to initialPosition.
     */
    @Override
    protected void initViews() {
        if(pagerContexts.size() <= 0 || photoPager == null) return;
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }

        updateToolbarVisibility();

        picListView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        markEditorView.setOnClickListener(this);
        if(likeView != null){
            likeView.setOnClickListener(this);
        }

        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(new PhotoViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageChanged(int position) {
                onPageSelected(position);

                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position);
                }
            }

            // When scrolling settles, the settled page becomes selectedPosition, which resets the
            // previous page's zoom, and auto-hide restarts; any other state cancels auto-hide.
            @Override
            public void onScrollStateChanged(int state) {
                // 0 is the idle scroll state
                if (state == 0) {
                    onPhotoDeleted(photoPager.getCurrentItem());
                    scheduleAutoHide();
                } else {
                    cancelAutoHide();
                }

                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(state);
                }
            }

        });

        photoPager.setCurrentItem(initialPosition);
        // Page 0 is selected here directly rather than through the listener's onPageChanged.
        if (initialPosition == 0) {
            onPageSelected(initialPosition);
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(initialPosition);
            }
        }
        onPhotoDeleted(initialPosition);
    }

    /**
     * Removes the context at currentPosition and returns its photo, or null when currentPosition
     * is out of range. An emptied list finishes the activity; otherwise the pager is refreshed and
     * the toolbar updated. The removed context's pre-download and image are released after the
     * pager update.
     */
    @Override
    public PhotoObject getCurrentPhotoObject() {
        if (currentPosition < 0 || currentPosition >= pagerContexts.size()) {
            return null;
        }
        BasePhotoPagerContext ctx = pagerContexts.get(currentPosition);
        if (ctx != null) {
            pagerContexts.remove(currentPosition);
            if (0 == pagerContexts.size()) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                int lastIndex = currentPosition;
                currentPosition = -1;
                selectedPosition = -1;
                pagerAdapter.notifyDataSetChanged();
                // With 3 pages and currentPosition 2, removal leaves size 2, equal to lastIndex,
                // so index 1 only becomes selectedPosition and currentPosition stays -1 until the
                // pager reports a page. Removing index 0 of 3 instead selects index 0, now the
                // former second photo.
                if (lastIndex == pagerContexts.size()) {
                    onPhotoDeleted(lastIndex - 1);
                } else {
                    onPageSelected(lastIndex);
                    onPhotoDeleted(lastIndex);
                }

                updateToolbarVisibility();
            }

            ctx.cancelPreDownload();
            ctx.releaseImage();
            return ctx.photoObject;
        }

        return null;
    }

    /**
     * Releases every context before super; the feedback task is removed under the same switch it
     * was posted under.
     */
    @Override
    public void onDestroy() {
        int count = pagerContexts.size();
        for (int i = 0; i < count; i++) {
            BasePhotoPagerContext ctx = pagerContexts.get(i);
            ctx.cancelPreDownload();
            ctx.releaseImage();
        }
        if(GaeaSwitchUtils.isPicViewNpsV3Enabled()){
            MainLooperHandler.getInstance().removeCallbacks(feedbackTask);
        }
        super.onDestroy();
    }


    /**
     * Opens the feedback dialog for the current photo only when the pager and activity are alive,
     * the sampling draw passes, and, if a lifecycle monitor exists, the top activity's simple
     * class name is PicViewActivity. nextInt(1000) yields 0 to 999 and only 0 to 5 pass, so about
     * 6 in 1000 runs prompt outside debug mode, where every run passes.
     */
    private void reportFeedbackIfSampled() {
        if(photoPager == null || !GaeaSwitchUtils.isPicViewNpsV3Enabled() || !AndTools.isActivityAlive(getActivity())){
            return;
        }
        int value = new Random().nextInt(1000);
        if (value > 5 && (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG)) {
            return;
        }
        if(photoPager == null || pagerContexts == null){
            return;
        }
        int index = photoPager.getCurrentItem();
        if(pagerContexts.size() == 0 || pagerContexts.size() < index || index < 0){
            return;
        }
        BasePhotoPagerContext ctx = pagerContexts.get(index);
        Map<String, Object> ext = new HashMap<String, Object>();
        if(ctx == null || ctx.photoObject == null){
            return;
        }
        ext.put("photoObj", ctx.photoObject);
        ext.put("browsePicOpt", browsePicOpt);

        if(!TextUtils.isEmpty(bizType)){
            ext.put("bizType", bizType);
        }
        if(!TextUtils.isEmpty(ctx.photoObject.url)){
            MediaId mediaId = ImageUtils.parseMediaId(ctx.photoObject.url);
            if(mediaId != null){
                // Height comes first, e.g. an image 600 high and 800 wide gives "600x800".
                ext.put("hxw", mediaId.getHeight() + "x" + mediaId.getWidth());
            }
        }
        String extensionJson = null;

        // only ask for feedback while the picture viewer is the top activity
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (monitor != null) {
            Activity topActivity = monitor.getForegroundTopActivity();
            if (topActivity == null || !"PicViewActivity".equals(topActivity.getClass().getSimpleName())) {
                return;
            }
        }

        // A serialization failure leaves extensionJson null, and the dialog is still shown with
        // it.
        try {
            extensionJson = JSON.toJSONString(ext);
        }catch (Throwable e){
            e.printStackTrace();
        }
        // The dialog id follows the same gray flag that chose the delay in onCreate.
        final String feedbackId = PhotoGrayUtils.isGrayFeatureOCached() ? "192" : "260";
        final String bType = bizType;
        final String extension = extensionJson;
        FeedbackInterface.getInterfaceImpl().showFeedbackDialogFragment(feedbackId,
                bType,
                extensionJson, new FeedbackCallback() {
                    @Override
                    public void onResult(FeedbackCallback.Code code, String msg) {
                        // Only Done logs the extension; every other code is logged as an error.
                        if(code == FeedbackCallback.Code.Done) {
                            PKLog.info(TAG,"[BrowserFragment]PicView: feedbackId:" + feedbackId + " code:" + code.getCode() + " msg:" + msg + " extension:" + extension);
                        }else{
                            PKLog.error(TAG,"[BrowserFragment]PicView:feedbackId:" + feedbackId + " code:" + code.getCode() + " msg:" + msg);
                        }
                    }
                });
    }

    @Override
    public void selectPhoto(int index) {
        loadPhoto(index, false);
    }

    /**
     * Saves the context's image; index must be a valid position in pagerContexts. selectPhoto
     * reaches here with byUser false.
     */
    @Override
    public void loadPhoto(int index, boolean byUser) {
        BasePhotoPagerContext ctx = pagerContexts.get(index);
        if (ctx != null) {
            ctx.saveImage(byUser);
        }
    }

    @Override
    public void savePhoto(int index, boolean byUser, Callback<String> callback) {
        BasePhotoPagerContext ctx = pagerContexts.get(index);
        if (ctx != null) {
            ctx.saveImageWithCallback(byUser, callback);
        }
    }

    @Override
    public Bitmap getPhotoBitmap(int index) {
        BasePhotoPagerContext ctx = pagerContexts.get(index);
        if (ctx != null) {
            return ctx.getBitmap();
        }

        return null;
    }

    @Override
    public String getPhotoUrl(int index) {
        BasePhotoPagerContext ctx = pagerContexts.get(index);
        if (ctx != null) {
            return ctx.getOriginUrl();
        }

        return null;
    }

    @Override
    public int getCurrentIndex() {
        return currentPosition;
    }

    /**
     * Ignores a repeat of currentPosition. Otherwise it deactivates the old context if its index
     * is still in range, activates the new one, restarts auto-hide and refreshes the toolbar;
     * position must be within pagerContexts.
     */
    @Override
    protected void onPageSelected(int position) {
        if (currentPosition == position)
            return;

        if (currentPosition >= 0 && currentPosition < pagerContexts.size()) {
            BasePhotoPagerContext ctx = pagerContexts.get(currentPosition);
            if (ctx != null) {
                PKLog.info(TAG, currentPosition + "setMainPager:false");
                ctx.setActive(false);
            }
        }

        currentPosition = position;

        BasePhotoPagerContext ctx = pagerContexts.get(position);
        if (ctx != null) {
            PKLog.info(TAG, position + "setMainPager:true");
            ctx.setActive(true);
        }

        scheduleAutoHide();
        updateToolbarVisibility();
    }

    /**
     * Records position as selectedPosition and resets the zoom of the previously selected page
     * when that index is still in range; a repeat is ignored, and -1 or a stale index skips the
     * reset.
     */
    @Override
    protected void onPhotoDeleted(int position) {
        if (selectedPosition == position) {
            return;
        }

        if (selectedPosition >= 0 && selectedPosition < pagerContexts.size()) {
            BasePhotoPagerContext ctx = pagerContexts.get(selectedPosition);
            if (ctx != null) {
                ctx.resetZoom();
            }
        }

        selectedPosition = position;
    }

    /**
     * Every toolbar button reports through onPhotoLongClick with the clicked view, the current
     * index and its photo; nothing is sent without a listener or with an out-of-range
     * currentPosition.
     */
    private void dispatchClick(View view){
        if(browserListener != null){
            if (currentPosition >= 0 && currentPosition < pagerContexts.size()) {
                BasePhotoPagerContext ctx = pagerContexts.get(currentPosition);
                if (ctx != null) {
                    browserListener.onPhotoLongClick(view, currentPosition, ctx.photoObject);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pic_save) {
            dispatchClick(v);
            // The save button hides itself after dispatching.
            v.setVisibility(View.GONE);
        } else if (id == R.id.iv_pic_list) {
            dispatchClick(v);
        } else if (id == R.id.iv_emotion_like) {
            dispatchClick(v);
        } else if (id == R.id.iv_emotion_open_mark_editor) {
            dispatchClick(v);
        }
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public Object getSourceData() {
        return null;
    }
}
