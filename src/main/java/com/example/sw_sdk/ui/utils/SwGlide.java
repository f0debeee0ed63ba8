/*
 * Loads images, GIFs and video frames into ImageViews through Glide, first checking that the
 * view's host is still alive so that no request starts for a destroyed screen. The View-based
 * check unwraps the view's Context to an Activity, then walks up the view's parents to find the
 * support or platform fragment whose root view contains it. It does this with shared static maps
 * that are filled and cleared inside each lookup. The Context-based check looks only at the
 * Context itself. Most loaders start from getRequestOptions and add their own placeholder and
 * error drawables; the class also exposes request pause, resume and clear, and derives a
 * one-character avatar label from a name.
 */
package com.example.sw_sdk.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.example.sw_sdk.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwGlide {
    private static final String TAG = "SwGlide";

    public static void loadImage(String url, ImageView imageView) {
        if (checkContextLegal(imageView)) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(getRequestOptions())
                    .into(imageView);
        }
    }

    /**
     * Callback pair for a file download: one method receives the resulting File on success, and
     * the other receives a message on failure.
     */
    public interface FileDownLoader {
        void downLoadSuccess(File file);

        void downLoadFailed(String msg);
    }

    /**
     * Uses resId as placeholder and error image. When url is null or empty, the resource itself is
     * loaded instead, so the view still shows the fallback.
     */
    public static void loadImage(String url, ImageView imageView, int resId) {

        if (checkContextLegal(imageView)) {
            RequestOptions options = getRequestOptions()
                    .placeholder(resId)
                    .error(resId);
            Glide.with(imageView.getContext())
                    .load(TextUtils.isEmpty(url) ? resId : url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * dontTransform removes any scaling transformation, so the image is not cropped or fitted by
     * Glide before display.
     */
    public static void loadImageFull(String url, ImageView imageView, int resId) {
        if (checkContextLegal(imageView)) {
            RequestOptions options = getRequestOptions()
                    .placeholder(resId)
                    .dontTransform()
                    .error(resId);
            Glide.with(imageView.getContext())
                    .load(TextUtils.isEmpty(url) ? resId : url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * asGif makes Glide decode the resource as an animated GIF. Local and remote GIFs both fall
     * back to the shared no-data shape while loading and on error.
     */
    public static void loadImageLocalGif(int resId, ImageView imageView) {
        if (checkContextLegal(imageView)) {
            RequestOptions options = getRequestOptions()
                    .placeholder(R.drawable.shape_nodata_swmeet_bg)
                    .error(R.drawable.shape_nodata_swmeet_bg);
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void loadImageGif(String url, ImageView imageView) {
        if (checkContextLegal(imageView)) {
            RequestOptions options = getRequestOptions()
                    .placeholder(R.drawable.shape_nodata_swmeet_bg)
                    .error(R.drawable.shape_nodata_swmeet_bg);
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * The given bitmap is wrapped twice, once as the placeholder and once as the error drawable,
     * so it shows both during loading and if the GIF fails.
     */
    public static void loadImageGif(String url, ImageView imageView, Bitmap bitmap) {
        if (checkContextLegal(imageView)) {
            RequestOptions options = getRequestOptions()
                    .placeholder(new BitmapDrawable(bitmap))
                    .error(new BitmapDrawable(bitmap));
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(url)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable drawable = (GifDrawable) resource;
                                // A loop count of 1 makes the animation play once and stop,
                                // instead of repeating.
                                drawable.setLoopCount(1);
                            }
                            // Returning false in both callbacks lets Glide carry on and set the
                            // resource or error drawable on the view itself.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void loadImage(int resId, ImageView imageView) {
        if (checkContextLegal(imageView)) {
            Glide.with(imageView.getContext())
                    .load(resId)
                    .apply(getRequestOptions())
                    .into(imageView);
        }
    }

    /**
     * Shows one video frame at frameTimeMicros, in microseconds. OPTION_CLOSEST asks the retriever
     * for the frame nearest that time rather than the nearest key frame.
     */
    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long
            frameTimeMicros) {
        if (checkContextLegal(context)) {
            RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
            requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
            requestOptions.error(R.drawable.shape_nodata_swmeet_bg).placeholder(R.drawable.shape_nodata_swmeet_bg);
            requestOptions.transform(new BitmapTransformation() {
                @Override
                public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                    // The transformation returns the bitmap unchanged. Its only effect is the
                    // extra disk cache key written below.
                    return toTransform;
                }

                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    try {
                        // The key combines the package name with a fixed suffix, so these frames
                        // get cache entries separate from untransformed loads of the same URI.
                        messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Glide.with(context)
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        }

    }


    /**
     * Only checks Activity.isDestroyed, not the fragment lookup, and logs instead of loading when
     * the activity is gone.
     */
    public static void loadImage2(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).
                    load(url)
                    .apply(getRequestOptions())
                    .into(imageView);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    public static void loadImage2(Activity activity, String url, ImageView imageView, int holder) {
        if (!activity.isDestroyed()) {
            RequestOptions options = getRequestOptions()
                    .placeholder(holder)
                    .error(holder);
            // This overload binds the request to the view's Context rather than to the activity
            // passed in; the activity is used only for the destroyed check.
            Glide.with(imageView.getContext())
                    .load(TextUtils.isEmpty(url) ? holder : url)
                    .apply(options)
                    .into(imageView);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Returns a new instance on each call, so the placeholder and error set by one caller do not
     * leak into another. The platform picture_frame drawable is the default for both.
     */
    private static RequestOptions getRequestOptions() {
        return new RequestOptions()
                .placeholder(android.R.drawable.picture_frame)
                .error(android.R.drawable.picture_frame);
    }

    /**
     * Scratch maps from fragment root views to fragments, shared by all lookups. Each find method
     * clears its map before filling it and again before returning.
     */
    private static ConcurrentHashMap<View, Fragment> tempViewToSupportFragment = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<View, android.app.Fragment> tempViewToFragment = new ConcurrentHashMap<>();
    /**
     * Reused bundle whose only entry is the integer index probed by findAllFragmentsWithViewsPreO.
     */
    private static Bundle tempBundle = new Bundle();

    /**
     * Cancels any request bound to the view and clears the resource it holds.
     */
    public static void remove(Context context, View view) {
        Glide.with(context).clear(view);
    }

    /**
     * 在任务队列中暂停所有的请求
     */
    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * 重新开启任务队列中的请求
     */
    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }


    /**
     * A null view fails the check. With no Activity behind the view's Context it passes.
     * Otherwise, a fragment found above the view decides the result by whether it is still
     * attached; if none is found, the activity's destroyed flag decides.
     */
    private static boolean checkContextLegal(View imageView) {
        if (imageView == null) {
            return false;
        }
        // When Util.isOnBackgroundThread() holds, only a non-null context is required and no activity or fragment
        // lookup is done.
        if (Util.isOnBackgroundThread()) {
            return imageView.getContext() != null;
        }
        Activity activity = findActivity(imageView.getContext());
        if (activity == null) {
            return true;
        }

        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            Fragment fragment = findSupportFragment(imageView, fragmentActivity);
            // A fragment whose getActivity is null counts as destroyed even if its activity is
            // still alive.
            boolean isDestroyed = fragment != null ? fragment.getActivity() == null : fragmentActivity.isDestroyed();
            return !isDestroyed;
        } else {
            android.app.Fragment fragment = findFragment(imageView, activity);
            boolean isDestroyed = fragment != null ? fragment.getActivity() == null : activity.isDestroyed();
            return !isDestroyed;
        }
    }

    /**
     * When Util.isOnMainThread() is false, any non-null context passes, and an Application is always accepted.
     * Wrappers are unwrapped recursively until an Activity or a non-wrapper base is reached, and
     * that base passes.
     */
    private static boolean checkContextLegal(Context context) {
        if (context == null) {
            return false;
        }
        // Off the main thread, or for an Application, every non-null context passes without any
        // lifecycle check.
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                return !fragmentActivity.isDestroyed();
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isDestroyed();
            } else if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                // A wrapper is judged by its base context. A base that is not an Activity and not
                // a wrapper passes through the final return.
                return checkContextLegal(contextWrapper.getBaseContext());
            }
        }
        return true;
    }


    /**
     * Unwraps ContextWrapper layers until an Activity is reached. It returns null for a
     * non-wrapper base, such as an Application's base context.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        } else {
            return null;
        }
    }


    /**
     * Indexes every support fragment's root view, then climbs from the target toward the
     * activity's content view. The first ancestor that is a fragment root gives the owning
     * fragment, which is the innermost one because nested fragments are indexed too.
     */
    private static Fragment findSupportFragment(View target, FragmentActivity activity) {
        tempViewToSupportFragment.clear();
        findAllSupportFragmentsWithViews(activity.getSupportFragmentManager().getFragments(), tempViewToSupportFragment);
        View activityRoot = activity.findViewById(android.R.id.content);
        View currentView = target;
        Fragment result = null;
        // The climb stops at the content root, at a match, or when the parent is not a View, such
        // as for a detached view or the top of the window. In each of those cases except a match,
        // the result is null.
        while (!currentView.equals(activityRoot)) {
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
     * Walks the fragment tree depth-first through each child FragmentManager. Fragments with no
     * view are skipped along with their children, so only fragments that are on screen can be
     * matched.
     */
    private static void findAllSupportFragmentsWithViews(
            @Nullable Collection<Fragment> topLevelFragments,
            @NonNull Map<View, Fragment> result) {
        if (topLevelFragments == null) {
            return;
        }
        for (Fragment fragment : topLevelFragments) {
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            findAllSupportFragmentsWithViews(fragment.getChildFragmentManager().getFragments(), result);
        }
    }


    private static android.app.Fragment findFragment(View target, Activity activity) {
        tempViewToFragment.clear();
        findAllFragmentsWithViews(activity.getFragmentManager(), tempViewToFragment);
        View activityRoot = activity.findViewById(android.R.id.content);
        View currentView = target;
        android.app.Fragment result = null;
        while (!currentView.equals(activityRoot)) {
            result = tempViewToFragment.get(currentView);
            if (result != null || !(currentView.getParent() instanceof View)) {
                break;
            }
            currentView = (View) currentView.getParent();
        }
        tempViewToFragment.clear();
        return result;
    }


    private static void findAllFragmentsWithViews(@NonNull FragmentManager fragmentManager,
                                                  @NonNull ConcurrentHashMap<View, android.app.Fragment> result) {
        // On API 26 and above, the platform FragmentManager lists its fragments directly; below
        // that, they are probed by index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (android.app.Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getView() == null) {
                    continue;
                }
                result.put(fragment.getView(), fragment);
                findAllFragmentsWithViews(fragment.getChildFragmentManager(), result);
            }
        } else {
            findAllFragmentsWithViewsPreO(fragmentManager, result);
        }
    }


    private static void findAllFragmentsWithViewsPreO(@NonNull FragmentManager fragmentManager,
                                                      @NonNull ConcurrentHashMap<View, android.app.Fragment> result) {
        // Probes indices 0, 1, 2 and so on through getFragment with a one-entry bundle. The first
        // null result or exception ends the walk, so the listing stops at the first gap in the
        // indices.
        int index = 0;
        while (true) {
            tempBundle.putInt("key", index++);
            android.app.Fragment fragment = null;
            try {
                fragment = fragmentManager.getFragment(tempBundle, "key");
            } catch (Exception e) {
            }
            if (fragment == null) {
                break;
            }
            if (fragment.getView() != null) {
                result.put(fragment.getView(), fragment);
                // Child fragment managers exist only from API 17, so nested fragments are not
                // indexed below that level.
                if (Build.VERSION.SDK_INT >= 17) {
                    findAllFragmentsWithViews(fragment.getChildFragmentManager(), result);
                }
            }
        }
    }

    /**
     * Builds a one-character avatar label from a name. The last Chinese character is preferred,
     * then the last Latin letter in upper case, and an empty string is returned when neither is
     * present. For example, 会议室A gives 室, and ab12 gives B.
     */
    public static String getStringHeadPortrait(String name) {
        String str = "";
        if (!TextUtils.isEmpty(name)) {
            // Removes everything outside the CJK unified ideograph range 4E00 to 9FA5, so digits,
            // punctuation and Latin letters are all dropped.
            String CHINA = name.replaceAll("[^\u4e00-\u9fa5]", "");
            if (CHINA.length() > 0) {
                CHINA = CHINA.substring(CHINA.length() - 1);
                str = CHINA;
            } else {
                String ZIMU = name.replaceAll("[^A-Za-z]", "");
                if (ZIMU.length() > 0) {
                    ZIMU = ZIMU.substring(ZIMU.length() - 1);
                    str = ZIMU.toUpperCase();
                }

            }
        }
        return str;
    }
}
