/*
 * Wraps Glide image, GIF, video-frame and file loads so that most of them first check whether the
 * target's Context can still take a request, and return silently when it cannot.
 * checkContextLegal(View) finds the Activity behind the view's context, then walks up the view's
 * parents to find the support or framework Fragment whose root view holds it. It judges legality
 * by that fragment still being attached or, when there is none, by the Activity not being
 * destroyed. The fragment lookups fill static scratch maps (and, before Android O, a static
 * Bundle) that are cleared before and after each lookup. Each loader then builds RequestOptions,
 * usually from getRequestOptions(), and loads into the ImageView or into a target that hands the
 * result to a listener, a layout change or a background.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.lisenter.LoadImageListener;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 一个处理图片加载的工具类,同时处理了Context销毁的情况
 * 同时也总结了一些加载图片的使用示例
 */

public class GlideUtil {

    public static final String TAG = "GlideUtil";

    /**
     * Scratch map from a support Fragment's root view to that fragment, filled by
     * findSupportFragment for a single lookup and cleared again before it returns; it is static,
     * so every call shares it.
     */
    public static ConcurrentHashMap<View, Fragment> tempViewToSupportFragment = new
            ConcurrentHashMap<>();
    /**
     * Scratch map from a framework Fragment's root view to that fragment, used the same way by
     * findFragment and emptied before that method returns.
     */
    public static ConcurrentHashMap<View, android.app.Fragment> tempViewToFragment =
            new ConcurrentHashMap<>();
    /**
     * One Bundle reused by findAllFragmentsWithViewsPreO to pass each probe index under the key
     * "key". Nested scans overwrite it, but each loop writes its own index again before every
     * read, so the outer scan is not disturbed.
     */
    public static Bundle tempBundle = new Bundle();

    /**
     * Returns false for a null view. Otherwise it resolves the view's Activity; a fragment found
     * above the view decides the result by whether it is still attached (getActivity() non-null),
     * and without one the Activity must not be destroyed.
     */
    public static boolean checkContextLegal(View view) {
        if (view == null) {
            return false;
        }
        // When Util.isOnBackgroundThread() holds, only a non-null context is required and no activity or fragment
        // lookup is done.
        if (Util.isOnBackgroundThread()) {
            return view.getContext() != null;
        }
        Activity activity = findActivity(view.getContext());
        if (activity != null) {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // Support fragments are searched only when the Activity is a FragmentActivity, and
                // framework fragments only in the other branch, so a framework fragment inside a
                // FragmentActivity is never consulted.
                Fragment fragment = findSupportFragment(view, fragmentActivity);
                if (fragment != null) {
                    return fragment.getActivity() != null;
                }
                return !activity.isDestroyed();
            } else {
                android.app.Fragment fragment = findFragment(view, activity);
                if (fragment != null) {
                    return fragment.getActivity() != null;
                }
                return !activity.isDestroyed();
            }
        }
        // No Activity sits behind the context, for example an application context, so there is no
        // lifecycle to check and the view counts as usable.
        return true;
    }

    /**
     * Application contexts and contexts that are neither activities nor wrappers always pass;
     * wrappers are unwrapped recursively until an Activity or a plain context is reached. The
     * destroyed check runs only when Util.isOnMainThread() holds.
     */
    public static boolean checkContextLegal(Context context) {
        if (context == null) {
            return false;
        }
        boolean isLegal = true;
        if (Util.isOnMainThread()
                && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                isLegal = !((FragmentActivity) context).isDestroyed();
            } else if (context instanceof Activity) {
                isLegal = !((Activity) context).isDestroyed();
            } else if (context instanceof ContextWrapper) {
                // Only wrappers that are not Activities reach this branch, because both Activity
                // tests run first; the wrapper is judged by its base context, one layer per
                // recursion.
                isLegal = checkContextLegal(((ContextWrapper) context).getBaseContext());
            }
        }
        return isLegal;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached. The Activity test must come
     * first because Activity is itself a ContextWrapper. A null context, or a base that is neither
     * type, yields null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Maps every framework fragment that has a view to that view, then climbs from the given view
     * toward the activity's content view and returns the first fragment whose root view lies on
     * that path. Passing the content view itself returns null at once, and view must not be null.
     */
    public static android.app.Fragment findFragment(View view, Activity activity) {
        // Cleared first in case an earlier lookup left entries behind, and cleared again before
        // returning so the static map keeps no View or Fragment referenced.
        tempViewToFragment.clear();
        findAllFragmentsWithViews(activity.getFragmentManager(), tempViewToFragment);
        View contentView = activity.findViewById(android.R.id.content);
        android.app.Fragment result = null;
        View current = view;
        // The content view is never looked up itself. If findViewById returns null, equals never
        // matches and the climb ends only at a match or at a parent that is not a View, such as
        // the view root.
        while (!current.equals(contentView)) {
            result = tempViewToFragment.get(current);
            if (result != null || !(current.getParent() instanceof View)) {
                break;
            }
            current = (View) current.getParent();
        }

        tempViewToFragment.clear();
        return result;
    }

    /**
     * Collects fragments recursively through child fragment managers. Only fragments with a view
     * are added, and only their children are searched. FragmentManager.getFragments() exists from
     * API 26, so older versions fall back to the index probe.
     */
    public static void findAllFragmentsWithViews(FragmentManager fragmentManager,
                                                  ConcurrentHashMap<View, android.app.Fragment> result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (android.app.Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getView() != null) {
                    result.put(fragment.getView(), fragment);
                    findAllFragmentsWithViews(fragment.getChildFragmentManager(), result);
                }
            }
        } else {
            findAllFragmentsWithViewsPreO(fragmentManager, result);
        }
    }

    /**
     * Finds fragments by asking getFragment for index 0, 1, 2 and so on through tempBundle. A null
     * result or any exception ends the scan, so it stops at the first index that yields no
     * fragment. Child managers are searched only from API 17, where getChildFragmentManager
     * exists.
     */
    public static void findAllFragmentsWithViewsPreO(FragmentManager fragmentManager,
                                                      ConcurrentHashMap<View, android.app.Fragment> result) {
        int index = 0;
        while (true) {
            tempBundle.putInt("key", index++);
            android.app.Fragment fragment = null;
            try {
                // getFragment reads the int stored under "key" as a fragment index; swallowing the
                // exception makes an out-of-range index behave like an empty slot.
                fragment = fragmentManager.getFragment(tempBundle, "key");
            } catch (Exception ignored) {
            }
            if (fragment == null) {
                return;
            }
            if (fragment.getView() != null) {
                result.put(fragment.getView(), fragment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    findAllFragmentsWithViews(fragment.getChildFragmentManager(), result);
                }
            }
        }
    }

    /**
     * Same climb as findFragment but over the support FragmentManager tree, nested child fragments
     * included; returns null when no fragment root lies between view and the content view.
     */
    public static Fragment findSupportFragment(View view, FragmentActivity activity) {
        tempViewToSupportFragment.clear();
        List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        findAllSupportFragmentsWithViews(fragmentList, tempViewToSupportFragment);
        View contentView = activity.findViewById(android.R.id.content);
        View currentView = view;
        Fragment result = null;
        while (!currentView.equals(contentView)) {
            result = tempViewToSupportFragment.get(currentView);
            if (result != null || !(currentView.getParent() instanceof View)) {
                break;
            }
            currentView = (View) currentView.getParent();
        }
        tempViewToSupportFragment.clear();
        return result;
    }

    /**
     * Null lists are ignored, and null entries or fragments without a view are skipped together
     * with their children. If two fragments report the same root view, the one put last wins.
     */
    public static void findAllSupportFragmentsWithViews(Collection<Fragment> fragments,
                                                         Map<View, Fragment> result) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            findAllSupportFragmentsWithViews(fragment.getChildFragmentManager().getFragments(), result);
        }
    }

    /**
     * Builds a new options object on every call, with the framework picture_frame drawable as
     * placeholder and error. Callers chain their own placeholder or error onto it, which replaces
     * these only for their own request.
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions()
                .placeholder(android.R.drawable.picture_frame)
                .error(android.R.drawable.picture_frame);
    }

    /**
     * An empty url (per TextUtil2.isEmpty) or an unusable view returns before any request, so the
     * view keeps what it showed. Otherwise picture_frame is shown while loading and on failure.
     */
    public static void loadImage(String url, ImageView imageView) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(getRequestOptions())
                .into(imageView);
    }

    /**
     * Checks only that activity is not destroyed, not the view's fragment. activity must not be
     * null, and the request follows that activity's lifecycle. A destroyed activity is only
     * logged.
     */
    public static void loadImage2(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(url)
                    .apply(getRequestOptions())
                    .into(imageView);
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * A null or empty url (TextUtils.isEmpty) loads defaultIcon itself, so the view always gets an
     * image. defaultIcon also replaces picture_frame as placeholder and error.
     */
    public static void loadImage(String url, ImageView imageView, int defaultIcon) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(getRequestOptions().placeholder(defaultIcon)
                        .error(defaultIcon))
                .into(imageView);

    }

    /**
     * Behaves like loadImage(url, imageView, defaultIcon), except that legality is judged only by
     * activity not being destroyed, while the request is still bound to the view's context rather
     * than to activity.
     */
    public static void loadImage2(Activity activity, String url, ImageView imageView, int defaultIcon) {
        if (!activity.isDestroyed()) {
            Glide.with(imageView.getContext())
                    .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                    .apply(getRequestOptions().placeholder(defaultIcon).error(defaultIcon))
                    .into(imageView);
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Loads a drawable resource id with the picture_frame fallbacks, after the usual view check.
     */
    public static void loadImage(int resourceId, ImageView imageView) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(getRequestOptions())
                .into(imageView);
    }

    /**
     * 加载图片为Bitmap并通过回调返回
     */
    public static void loadImageAfterDownLoad(String url, ImageView imageView, int defaultIcon, LoadImageListener loadImageListener) {
        // An empty url returns without calling loadImageListener, so a caller gets neither
        // callback in that case.
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        loadImageAfterDownLoad(url, imageView, defaultIcon, -1, loadImageListener);
    }


    /**
     * 加载图片为Bitmap并通过回调返回
     *
     * @param override 未使用
     */
    public static void loadImageAfterDownLoad(String url, ImageView imageView, int defaultIcon, int override, LoadImageListener loadImageListener) {
        // The bitmap is never put into imageView. The view only supplies the context and the
        // legality check, and the result reaches the caller through the listener.
        if (!checkContextLegal(imageView)) {
            return;
        }
        // A SimpleTarget built without a size asks for the image at its original dimensions.
        // Success passes the decoded Bitmap to loadImageSuccess, and failure reports the fixed
        // message "加载失败" through loadImageFailed.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                loadImageListener.loadImageSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadImageListener.loadImageFailed("加载失败");
            }
        };
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    /**
     * 加载图片为Bitmap并通过回调返回
     */
    public static void loadImageAfterDownLoad(String url, ImageView imageView, LoadImageListener loadImageListener) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        // Same flow as the overload with defaultIcon, but with empty options and no empty-url
        // check, so an empty url is left to Glide and its failure goes to loadImageFailed.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                loadImageListener.loadImageSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadImageListener.loadImageFailed("加载失败");
            }
        };
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    /**
     * 下载文件
     */
    public static void downLoadFile(String url, Context mContext, FileDownLoader fileDownLoader) {
        // Uses the Context overload of checkContextLegal, so on the main thread only a destroyed
        // Activity, possibly wrapped, stops the download; no fragment check is made.
        if (!checkContextLegal(mContext)) {
            return;
        }
        // asFile makes Glide deliver a File for the url to downLoadSuccess, and failures report
        // "下载失败". When the context check fails, no callback is made.
        Glide.with(mContext)
                .asFile()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        fileDownLoader.downLoadFailed("下载失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        fileDownLoader.downLoadSuccess(resource);
                        DLog.error(ILogKey.createKey(TAG),"下载成功:  "+resource.getName());
                    }
                });


    }

    /**
     * Receives the outcome of downLoadFile: the File on success, or a fixed message on failure.
     */
    public interface FileDownLoader {

        void downLoadSuccess(File file);

        void downLoadFailed(String message);
    }

    public static void loadImageFull(String url, ImageView imageView, int defaultIcon) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        // dontTransform keeps Glide from adding the crop or fit it would otherwise derive from the
        // ImageView's scale type, so the image is shown as decoded.
        RequestOptions requestOptions = getRequestOptions()
                .placeholder(defaultIcon)
                .dontTransform()
                .error(defaultIcon);
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadImageCircleTransform(String url, ImageView imageView, int defaultIcon) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        // Setting an explicit transform replaces the scale-type transformation Glide would add for
        // the ImageView. Empty urls have already returned, so in that case the view keeps its old
        // image.
        RequestOptions requestOptions = getRequestOptions()
                .error(defaultIcon)
                .placeholder(defaultIcon)
                .transform(new GlideCircleTransform());
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角尺寸 像素
     */
    public static void loadImageCornersTransform(int radius, String url, ImageView imageView, int defaultIcon) {
        // Unlike the circle variants, this one has no empty-url return: an empty url loads
        // defaultIcon.
        if (!checkContextLegal(imageView)) {
            return;
        }
        // Starts from bitmapTransform rather than getRequestOptions, so picture_frame is never
        // used. The transformation gets radius in pixels, a margin of 0 and all four corners.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .placeholder(defaultIcon)
                .error(defaultIcon);
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 指定尺寸的圆形图片
     */
    public static void loadImageCircleTransform(String url, ImageView imageView, int defaultIcon, int width, int height) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        // error becomes defaultIcon, but placeholder stays picture_frame from getRequestOptions.
        // override asks for a width by height bitmap before the circle transform runs.
        RequestOptions requestOptions = getRequestOptions()
                .error(defaultIcon)
                .override(width, height)
                .transform(new GlideCircleTransform());
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(requestOptions)
                .into(imageView);

    }

    /*---------------------------------------- 通用图片 start ------------------------------------------------*/

    /**
     * 加载gif
     */
    public static void loadImageGif(String url, ImageView imageView) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        RequestOptions requestOptions = getRequestOptions()
                .placeholder(R.drawable.vision_shape_nodata_bg)
                .error(R.drawable.vision_shape_nodata_bg);
        // asGif accepts only GIF data, so a url that is not a GIF ends on the
        // vision_shape_nodata_bg error drawable.
        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageFixedHeight(String url, final ImageView imageView, final int defaultIcon) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The view must already have layout params, since getLayoutParams returns null for
                // a view that has none. Width becomes MATCH_PARENT and height WRAP_CONTENT before
                // the bitmap is set.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the view shows defaultIcon, not the vision_splash_bg error drawable
                // set in the options.
                imageView.setImageResource(defaultIcon);
            }
        };
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.vision_splash_bg)
                .error(R.mipmap.vision_splash_bg);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);

    }

    /**
     * 图片尺寸改变
     */
    public static void loadImageOverride(String url, ImageView imageView, int defaultIcon, int width, int height) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        // centerCrop followed by override scales and crops to exactly width by height. For
        // example, a 1000 by 500 image with override(200, 200) scales by max(0.2, 0.4) = 0.4 to
        // 400 by 200, and the middle 200 by 200 is kept. ARGB_8888 keeps full colour and alpha.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.vision_splash_bg)
                .error(R.mipmap.vision_splash_bg)
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(width, height);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(TextUtils.isEmpty(url) ? defaultIcon : url)
                .apply(requestOptions)
                .into(imageView);
    }

    /*---------------------------------------- 通用图片 end ------------------------------------------------*/


    /**
     * 加载本地gif
     */
    public static void loadImageLocalGif(int localResourceId, ImageView imageView) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        // Same options as loadImageGif, applied to a local resource id instead of a url.
        RequestOptions requestOptions = getRequestOptions()
                .placeholder(R.drawable.vision_shape_nodata_bg)
                .error(R.drawable.vision_shape_nodata_bg);
        Glide.with(imageView.getContext())
                .asGif()
                .load(localResourceId)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 视频截图 normal
     */
    public static void loadVideoScreenshot(final Context context, String url, ImageView imageView, long frameTimeMicros) {
        if (!checkContextLegal(context)) {
            return;
        }
        // frameOf selects the frame at frameTimeMicros microseconds into the video.
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        // The result of set is not reassigned, so this relies on the options object being changed
        // in place, as the later calls here do too.
        requestOptions.set(VideoDecoder.FRAME_OPTION, 3);
        requestOptions.error(R.drawable.vision_shape_nodata_bg)
                .placeholder(R.drawable.vision_shape_nodata_bg);
        // An identity transformation returns the frame unchanged. Because a transformation is now
        // set, Glide does not add the ImageView scale-type transformation, so the frame is neither
        // cropped nor fitted by the request.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    // Adds the package name plus "RotateTransform" to the disk cache key, so
                    // frames cached with this transformation get a key separate from untransformed
                    // ones.
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);

    }

    /**
     * 视频截图
     */
    public static void loadVideoScreenRawHand(final Context context, String url, ImageView imageView, long frameTimeMicros) {
        if (!checkContextLegal(context)) {
            return;
        }
        RequestOptions requestOptions = RequestOptions
                .frameOf(frameTimeMicros);
        // dontTransform clears earlier transformations, and the transform added after it is the
        // one applied, so the frame gets only the RoundCornersTransformation.
        requestOptions
                .set(VideoDecoder.FRAME_OPTION, 3)
                .dontTransform();
        requestOptions.error(R.drawable.vision_shape_nodata_bg)
                .placeholder(R.drawable.vision_shape_nodata_bg);
        requestOptions.transform(new RoundCornersTransformation(context, 8, RoundCornersTransformation.CornerType.ALL));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);

    }


    /**
     * 加载视频缩略图
     */
    public static void loadThumbByVideoUrl(final Context context, String url, ImageView imageView) {
        if (!checkContextLegal(context)) {
            return;
        }
        // frameOf(0) takes the frame at the very start of the video; no frame option is set in
        // this method.
        RequestOptions requestOptions = RequestOptions.frameOf(0);
        requestOptions.error(R.drawable.vision_shape_nodata_bg)
                .placeholder(R.drawable.vision_shape_nodata_bg)
                .dontTransform()
                .transform(new RoundCornersTransformation(context, 8, RoundCornersTransformation.CornerType.ALL));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }







    /**
     * 圆角图片，视频截图的配置未被使用
     */
    public static void loadVideoToImgCircle(final Context context, String url, ImageView imageView,
                                            int radius, int defaultSource) {

        if (!checkContextLegal(context)) {
            return;
        }
        RequestOptions requestOptionsView = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        requestOptionsView.placeholder(defaultSource);
        requestOptionsView.error(defaultSource);
        RequestOptions requestOptions = RequestOptions.frameOf(radius);
        requestOptions.set(VideoDecoder.FRAME_OPTION, 3);
        requestOptions.error(R.drawable.vision_shape_nodata_bg)
                .placeholder(R.drawable.vision_shape_nodata_bg);
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only requestOptionsView reaches Glide: rounded corners of radius pixels, with
        // defaultSource as placeholder and error. An empty url loads defaultSource itself.
        Glide.with(context)
                .load(TextUtils.isEmpty(url) ? defaultSource : url)
                .apply(requestOptionsView)
                .into(imageView);

    }

    /**
     * 加载gif，只播放一次
     */
    public static void loadImageGif(String url, ImageView imageView,  Bitmap defaultSource) {
        if (TextUtil2.isEmpty(url)) {
            return;
        }
        if (!checkContextLegal(imageView)) {
            return;
        }
        // The Bitmap is wrapped in a separate BitmapDrawable for the placeholder and for the error
        // image.
        RequestOptions requestOptions = getRequestOptions()
                .placeholder(new BitmapDrawable(defaultSource))
                .error(new BitmapDrawable(defaultSource));

        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            resource.setLoopCount(1);
                        }
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Works on any View, not only an ImageView, because the result is set as the background rather
     * than as image content.
     */
    public static void loadImageSetBackground(String url, View imageView, Resources res) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,  Transition<? super Bitmap> transition) {
                // 原始图片的宽高
                int width = resource.getWidth(); //原始图片的宽
                int height = resource.getHeight();//原始图片的高
                int screenWidth = DensityUtil.getScreenWidth(); //屏幕宽度
                // Scales to the width DensityUtil.getScreenWidth() reports, keeping the aspect
                // ratio with integer division. For example, 500 by 250 with a screen width of 1080
                // gives 1080 * 250 / 500 = 540, and a scale of 2.16 on both axes.
                int screenHeight = screenWidth * height / width; //原始图片等比例缩放之后的高度
                // 缩放图片
                Matrix matrix = new Matrix();
                float scaleWidth = (float) screenWidth / width;
                float scaleHeight = (float) screenHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newBit = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                BitmapDrawable drawable = new BitmapDrawable(res, newBit);
                // With a tile mode set, the drawable is drawn at its own pixel size and edge
                // pixels fill any leftover area instead of stretching to the view, so the
                // pre-scaled width is what appears on screen.
                drawable.setTileModeXY(Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
                imageView.setBackground(drawable);
            }
            @Override
            public void onLoadFailed( Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the view gets the vision_icon_default background, whatever error
                // drawable was passed in.
                imageView.setBackgroundResource(R.mipmap.vision_icon_default);
            }
        };
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    public static void loadImageByRatio(String url, ImageView imageView, TransformationUtils.OutPutImageWHListener outPutImageWHListener) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.vision_shape_nodata_bg)
                .error(R.drawable.vision_shape_nodata_bg);


        // The bitmap goes to a TransformationUtils target built from imageView and the listener;
        // Glide itself does not set it into the view.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new TransformationUtils(imageView, outPutImageWHListener));
    }

    public static void loadImageByRatio1(String url, ImageView imageView, ImageViewUtils.LoadImageViewListener loadImageViewListener) {
        if (!checkContextLegal(imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.vision_shape_nodata_bg)
                .error(R.drawable.vision_shape_nodata_bg);


        // imageView supplies only the context and the legality check; the ImageViewUtils target
        // receives just the listener.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new ImageViewUtils(loadImageViewListener));
    }

    public static void remove( Context context, View view){
        // Cancels and clears whatever Glide request is attached to view; no legality check runs
        // first, unlike in the loaders.
        Glide.with(context).clear(view);
    }

    public static void pauseRequests(Context context) {
        // Pauses the requests of the request manager Glide selects for context. resumeRequests
        // must be given the same context to reach those requests again.
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
