/*
 * Pager adapter that inflates one page per ImagePreviewSource and fills it according to the source
 * type. Each page holds a SubsamplingScaleImageView for tiled images and a ZoomImageView used when
 * ImagePreviewUtil says the path is not an image; the one that is not used gets hidden. URL
 * sources go through the shared network loader, whose callback is moved to the main thread by
 * showLoadResult. showLoadResult checks that the page still shows the same source before touching
 * the views. A tap on either view finishes the activity, and a long press offers save-to-phone,
 * with saves of downloaded images reported to the optional ImageHandler.
 */
package com.alibaba.taurus.media.image.preview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.media.image.ImagePreviewUtil;
import com.alibaba.taurus.media.image.R;
import com.alibaba.taurus.media.image.Utils;
import com.alibaba.taurus.media.image.api.ImageHandler;
import com.alibaba.taurus.media.image.preview.loader.ImageNetworkLoader;
import com.alibaba.taurus.media.image.subscaleview.ImageSource;
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * 预览图片Adatper
 */
class ImagePreviewAdapter extends PagerAdapter {

    private static final String TAG = "ImagePreviewAdapter";

    private List<ImagePreviewSource> sources;

    private FragmentActivity activity;

    private ImageHandler imageHandler;

    ImagePreviewAdapter(FragmentActivity activity, List<ImagePreviewSource> sources) {
        this.activity = activity;
        this.sources = sources;
    }

    public void setImageHandler(ImageHandler handler) {
        this.imageHandler = handler;
    }

    /**
     * Returns the object's index in sources. Pager pages are Views, which never equal a source, so
     * for them indexOf gives -1, which PagerAdapter reads as POSITION_UNCHANGED. The save callback
     * passes an ImagePreviewSource, which yields its real index.
     */
    @Override
    public int getItemPosition(Object object) {
        try {
            return sources.indexOf(object);
        } catch (Exception e) {
            //ignore
        }
        // Reached only when sources is null and indexOf threw.
        return super.getItemPosition(object);
    }

    /**
     * The spinner is hidden first and shown again only for URL sources, whose load is
     * asynchronous; FILE and RESOURCE sources are bound synchronously.
     */
    private void bindImage(final SubsamplingScaleImageView subsamplingScaleImageView, final ZoomImageView zoomImageView, final ImagePreviewSource source, final ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        if (source.getSourceType() == ImagePreviewSource.SourceType.URL) {
            progressBar.setVisibility(View.VISIBLE);
            // Weak references let a destroyed page be collected while its download is still
            // running; showLoadResult stops if either view is gone.
            final WeakReference<SubsamplingScaleImageView> viewRef = new WeakReference<>(subsamplingScaleImageView);
            final WeakReference<ZoomImageView> zoomViewRef = new WeakReference<>(zoomImageView);
            // Without a manager instance no load starts and the spinner stays visible.
            if(ImagePreviewManager.getInstance() != null) {
                ImagePreviewManager.getInstance().getNetworkLoader().loadImage(source.getPath(), new ImageNetworkLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(String url, String localPath) {
                        showLoadResult(true, viewRef, zoomViewRef, localPath, url, progressBar);
                    }

                    @Override
                    public void onLoadFailure(String url, String code, String error) {
                        GDLogUtil.error("Media", TAG, "showImage failed:" + error);
                        // The empty path is never read, because showLoadResult uses localPath only
                        // on success.
                        showLoadResult(false, viewRef, zoomViewRef, "", url, progressBar);
                    }
                });
            }

        } else if (source.getSourceType() == ImagePreviewSource.SourceType.FILE) {
            // Non-image files go to ZoomImageView and the tiled view is hidden. Images use the
            // tiled view, with the source's rotation applied before the image is set.
            if (!ImagePreviewUtil.isImage(source.getPath())) {
                zoomImageView.setImageUrl(source.getPath());
                subsamplingScaleImageView.setVisibility(View.GONE);

            } else {
                zoomImageView.setVisibility(View.GONE);
                ImageSource imageSource = ImageSource.a(Uri.fromFile(new File(source.getPath())));
                applyOrientation(subsamplingScaleImageView, source.getOrientation());
                subsamplingScaleImageView.setImage(imageSource);
            }
            // The same listener goes on both views so the long press works whichever one is
            // visible. It returns false, declining the press, when the path is empty or saving to
            // the phone is disabled.
            View.OnLongClickListener saveLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TextUtils.isEmpty(source.getPath())) {
                        return false;
                    }
                    if (!CDocumentsInterfaceManager.isSaveToPhoneEnabled()) {
                        return false;
                    }

                    ArrayList<BaseActionItem> baseActionItems = new ArrayList<>();
                    baseActionItems.add(Utils.createSaveToPhoneItem(source.getPath()));
                    Utils.showActionSheet(activity, baseActionItems);
                    return true;
                }
            };
            subsamplingScaleImageView.setOnLongClickListener(saveLongClickListener);
            zoomImageView.setOnLongClickListener(saveLongClickListener);
        } else {
            //source type == SourceType.RESOURCE
            ImageSource imageSource = ImageSource.a(source.getResId());
            // Resource images get no long-press save listener and no orientation.
            subsamplingScaleImageView.setImage(imageSource);
        }
    }

    /**
     * Posts to the main handler because the loader callback may arrive on another thread. The
     * runnable returns early if either view is gone or the activity is finishing. On success it
     * binds the downloaded file and installs a permission-gated save action; on failure it shows a
     * toast.
     */
    private void showLoadResult(final boolean isSuccess, final WeakReference<SubsamplingScaleImageView> viewRef, final WeakReference<ZoomImageView> zoomViewRef, final String localPath,
                                final String url, final ProgressBar progressBar) {
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SubsamplingScaleImageView subsamplingScaleImageView = viewRef.get();
                ZoomImageView zoomImageView = zoomViewRef.get();
                if (zoomImageView == null || subsamplingScaleImageView == null || ((Activity) subsamplingScaleImageView.getContext()).isFinishing()) {
                    return;
                }
                final ImagePreviewSource tag = (ImagePreviewSource) subsamplingScaleImageView.getTag();
                // The tag set in instantiateItem records which source this page shows; a result
                // for any other path is dropped.
                if (!TextUtils.equals(url, tag.getPath())) {
                    return;
                }
                if (isSuccess) {
                    // Downloaded non-image files go to ZoomImageView; images go to the tiled view.
                    if (!ImagePreviewUtil.isImage(localPath)) {
                        progressBar.setVisibility(View.GONE);
                        zoomImageView.setImageUrl(localPath);
                        subsamplingScaleImageView.setVisibility(View.GONE);
                    } else {
                        // 设置需要显示的图片
                        ImageSource imageSource = ImageSource.a(Uri.fromFile(new File(localPath)));

                        try {
                            // inJustDecodeBounds makes decodeFile read only the image size,
                            // without allocating pixels.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localPath, opts);
                            int width = opts.outWidth;
                            int height = opts.outHeight;
                            // Compares the image height, scaled to screen width, with the content
                            // height. For example, 1000x4000 on a 1080-wide screen scales to 4320
                            // px tall; that exceeds a 2000 px content height, so the view switches
                            // to SCALE_TYPE_START.
                            if ((float) height / (float) width * AndroidUtil.getScreenWidth() > AndroidUtil.getContentHeight()) {
                                subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                            }
                        } catch (Exception e) {
                            GDLogUtil.errorWithThrowable("Media", TAG, "decodeFile:", e);
                        }
                        // b() hides the spinner. b(Exception) and c(Exception), logged as image
                        // and tile load errors, both hide it, toast a failure and delete the local
                        // file.
                        subsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void a() {

                            }

                            @Override
                            public void b() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void c() {

                            }

                            @Override
                            public void a(Exception e) {

                            }

                            @Override
                            public void b(Exception e) {
                                GDLogUtil.errorWithThrowable("Media", TAG, "onImageLoadError:", e);
                                onLoadFailed();
                            }

                            @Override
                            public void c(Exception e) {
                                GDLogUtil.errorWithThrowable("Media", TAG, "onTileLoadError:", e);
                                onLoadFailed();
                            }

                            private void onLoadFailed() {
                                progressBar.setVisibility(View.GONE);
                                ToastUtil.show(activity, activity.getString(R.string.media_img_load_fail));
                                new File(localPath).delete();
                            }
                        });
                        // The listener and scale type are set before setImage so that they apply
                        // to this image.
                        subsamplingScaleImageView.setImage(imageSource);
                        applyOrientation(subsamplingScaleImageView, tag.getOrientation());
                        zoomImageView.setVisibility(View.GONE);
                    }
                    // Unlike the FILE case, this save action is built inline. It requests storage
                    // permission when clicked, and only after that saves localPath and notifies
                    // the handler.
                    View.OnLongClickListener saveLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (TextUtils.isEmpty(localPath)) {
                                return false;
                            }
                            if (!CDocumentsInterfaceManager.isSaveToPhoneEnabled()) {
                                return false;
                            }

                            ArrayList<BaseActionItem> baseActionItems = new ArrayList<>();
                            baseActionItems.add(NormalActionItem.create(DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone),
                                    DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone)).setOnItemClickListener(
                                    new OnItemClickListener() {
                                        @Override
                                        public void onClick(View view, String key, int position) {

                                            // A denial shows a toast; only a grant runs the save
                                            // and the handler callback.
                                            PermissionUtil.create(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS).onDenied(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.media_save_img_permission));
                                                }
                                            }).onGranted(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.saveImageToGallery(localPath);
                                                    if (imageHandler != null) {
                                                        // tag is an ImagePreviewSource, so getItemPosition
                                                        // returns its index in sources here, or -1 if it is
                                                        // absent.
                                                        imageHandler.handlerAfterSaveToPhone(tag, getItemPosition(tag));
                                                    }
                                                }
                                            }).request();

                                        }
                                    }
                            ));
                            Utils.showActionSheet(activity, baseActionItems);
                            return true;
                        }
                    };
                    subsamplingScaleImageView.setOnLongClickListener(saveLongClickListener);
                    zoomImageView.setOnLongClickListener(saveLongClickListener);
                } else {
                    // On failure the views are left as they are; only the spinner is hidden before
                    // the toast.
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.show(activity, activity.getString(R.string.media_img_load_fail));
                }

            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // instantiateItem always returns a View, so the first branch is the normal path; removal
        // by position is the fallback.
        if (object instanceof View){
            container.removeView((View) object);
        } else {
            container.removeViewAt(position);
        }
    }

    @Override
    public int getCount() {
        // A null source list yields zero pages, so instantiateItem never reads from it.
        return sources == null ? 0 : sources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is keyed by its own inflated View.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without a parent and then added to the container, as the pager
        // requires before the page is returned.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_gesture_image, null);
        container.addView(view);
        final SubsamplingScaleImageView subsamplingScaleImageView = view.findViewById(R.id.iv_image);
        final ZoomImageView zoomImageView = view.findViewById(R.id.tiv_image);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        ImagePreviewSource source = sources.get(position);
        // Tagging both views with the source lets showLoadResult confirm that an asynchronous
        // result still belongs to this page.
        subsamplingScaleImageView.setTag(source);
        zoomImageView.setTag(source);
        bindImage(subsamplingScaleImageView, zoomImageView, source, progressBar);
        // A single tap on either view closes the preview.
        subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return view;
    }

    /**
     * 根据方向一致Orientation
     *
     * @param subsamplingScaleImageView
     * @param orientation
     */
    public void applyOrientation(SubsamplingScaleImageView subsamplingScaleImageView, int orientation) {
        // Any value other than 0, 90 or 180 falls through to 270.
        if (orientation == ImagePreviewSource.Orientation.ORIENTATION_0) {
            subsamplingScaleImageView.setOrientation(0);
        } else if (orientation == ImagePreviewSource.Orientation.ORIENTATION_90) {
            subsamplingScaleImageView.setOrientation(90);
        } else if (orientation == ImagePreviewSource.Orientation.ORIENTATION_180) {
            subsamplingScaleImageView.setOrientation(180);
        } else {
            subsamplingScaleImageView.setOrientation(270);
        }
    }

}
