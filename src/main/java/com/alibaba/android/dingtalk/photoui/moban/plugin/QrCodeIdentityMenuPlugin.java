/*
 * Looks for a QR code in the photo being viewed and, when one decodes, adds a QR-identity entry to
 * the open menu dialog; tapping that entry hands the decoded object to QRCodeInterface.
 * createMenuItems never returns entries itself. It starts scanBitmapForQrCode, which copies the
 * current bitmap on a background thread and decodes it through CheckItemForQRCodeThreadTask. The
 * task posts its result to the main looper through a callback wrapped by the event butler against
 * the browser activity. An empty result triggers scanCurrentBitmapForQrCode once, whose own
 * callback only shows a result, so each scan runs at most two decodes.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Message;

import java.lang.ref.WeakReference;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_qrScan", cacheType = PluginCacheType.NO_CACHE)
public class QrCodeIdentityMenuPlugin implements PicViewMenuPlugin {
    /**
     * This tag is used for the trace logs written in this class.
     */
    public static final String TAG = "QrCodeIdentityMenuPlugin";

    @Override
    public List<MenuObject> createMenuItems(final PicViewMenuContext c) {
        if (c == null || c.browserFragment == null) {
            return null;
        }
        Object item = c.browserFragment.getExtraData();
        // Space messages are scanned only when a SpaceDo can be built from them, and they skip the
        // canDelete check below.
        if (item instanceof Message) {
            Message message = (Message) item;
            if (PhotoUtils.isSpaceMessage(message)) {
                if (PhotoUtils.createSpaceDo(message) != null) {
                    scanBitmapForQrCode(c);
                }
                return null;
            }
        }
        // Deletable non-space items are not scanned.
        if (c.canDelete) {
            return null;
        }
        scanBitmapForQrCode(c);
        return null;
    }

    @Override
    public void onMenuClicked(final MenuObject mo, final PicViewMenuContext c) {
        if (mo == null || c == null) {
            return;
        }
        // The entry's payload is the decoded object that showQrCodeResult put into it.
        if (R.string.chat_menu_barcode_identity == mo.id) {
            DoraemonTools.getStatistics().ctrlClicked("img_view_menu_extract_QRCode");
            QRCodeInterface.getInterfaceImpl().onQRCodeResultArrived(c.browserFragment.getActivity(),
                mo.payload, true, null);
        }
    }

    private void scanBitmapForQrCode(final PicViewMenuContext context)  {
        if (context.browserFragment == null || context.photo == null) {
            return;
        }
        // Fetching, copying and decoding all run on a "PicViewActivity" worker thread, so the
        // decode does not block the UI thread.
        AndTools.getThread("PicViewActivity").start(new Runnable() {
            @Override
            public void run() {
                // The bitmap is read for whatever index is current when the thread runs, which can
                // differ from the index when the menu was built.
                Bitmap bitmap = context.browserFragment.getPhotoBitmap(context.browserFragment.getCurrentIndex());
                if (bitmap == null || bitmap.isRecycled()) {
                    TraceUtils.logTraceErrorLegacy(TAG, "current bitmap null");
                    return;
                }
                final Bitmap source = bitmap;

                // From M on, a mutable copy is made so that the task can recycle it without
                // recycling the bitmap the fragment handed out. A missing config falls back to
                // ARGB_8888.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Bitmap.Config config = bitmap.getConfig();
                        if (config == null) {
                            config = Bitmap.Config.ARGB_8888;
                        }

                        bitmap = bitmap.copy(config, true);
                        if (bitmap == null) {
                            TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap copy null");
                        }
                    } catch (OutOfMemoryError e) {
                        TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap copy oom");
                        if (bitmap != null) {
                            try {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                float scaleFactor = 0.5f;
                                int sample = ImageUtils.computeSampleSize(context.browserFragment.getActivity(), width, height, scaleFactor);
                                if (sample > 1) {
                                    TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample>1");
                                    bitmap = Bitmap.createScaledBitmap(bitmap, width / sample, height / sample, false);
                                }
                                if (bitmap == null) {
                                    TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample null");
                                }
                            } catch (OutOfMemoryError ex) {
                                TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample oom");
                            }
                        }
                    } catch (Throwable e) {
                        TraceUtils.logTraceErrorLegacy(TAG, StringUtils.concat(
                            "checkItemForQRCode bitmap sample exception ", e.getMessage()));
                    }
                }

                // On M and above, bitmap still being the source means no copy was made, so
                // decoding is skipped and the fragment's bitmap is never recycled by the task.
                // Below M the source itself is decoded and is not recycled.
                if (bitmap == null || bitmap.isRecycled()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bitmap == source)) {
                    return;
                }

                CheckItemForQRCodeThreadTask task;
                // With the leak-fix switch on, the callback holds the context only weakly;
                // otherwise the anonymous callback holds it strongly.
                if (PhotoUtils.isLeakFixEnabled()) {
                    task = new CheckItemForQRCodeThreadTask(
                        new LeakFixableRunnable(context),
                        context.browserFragment.getActivity(), bitmap);
                } else {
                    task = new CheckItemForQRCodeThreadTask(new QrCodeIdentityMenuPlugin.ParamsRunnable() {
                        @Override
                        public void onParamsReceived(Object[] args) {
                            if (!AndTools.isActivityAlive(context.browserFragment.getActivity())) {
                                return;
                            }
                            // A null or empty result triggers one retry on the current bitmap.
                            if (args == null || args.length != 1 || args[0] == null) {
                                scanCurrentBitmapForQrCode(context);
                                return ;
                            }
                            showQrCodeResult(context, args);
                        }
                    }, context.browserFragment.getActivity(), bitmap);
                }
                // run() is called directly, so the decode happens on this worker thread and only
                // the result is posted to the main looper.
                task.run();
            }

        });
    }

    /**
     * This runs from the main-looper callback, so the copy below happens on the main thread and
     * only the decode moves to a new worker thread.
     */
    private static void scanCurrentBitmapForQrCode(final PicViewMenuContext c) {
        if (c.browserFragment == null || c.photo == null) {
            return;
        }
        Bitmap bitmap = c.browserFragment.getPhotoBitmap(c.browserFragment.getCurrentIndex());
        if (bitmap == null || bitmap.isRecycled()) {
            TraceUtils.logTraceErrorLegacy(TAG, "current bitmap null");
            return;
        }
        final Bitmap source = bitmap;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Bitmap.Config config = bitmap.getConfig();
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }

                bitmap = bitmap.copy(config, true);
                if (bitmap == null) {
                    TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap copy null");
                }
            } catch (OutOfMemoryError e) {
                TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap copy oom");
                if (bitmap != null) {
                    try {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        float scaleFactor = 0.5f;
                        int sample = ImageUtils.computeSampleSize(c.browserFragment.getActivity(), width, height, scaleFactor);
                        if (sample > 1) {
                            TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample>1");
                            bitmap = Bitmap.createScaledBitmap(bitmap, width / sample, height / sample, false);
                        }
                        if (bitmap == null) {
                            TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample null");
                        }
                    } catch (OutOfMemoryError ex) {
                        TraceUtils.logTraceErrorLegacy(TAG, "checkItemForQRCode bitmap sample oom");
                    }
                }
            } catch (Throwable e) {
                TraceUtils.logTraceErrorLegacy(TAG, StringUtils.concat(
                    "checkItemForQRCode bitmap sample exception ", e.getMessage()));
            }

        }

        if (bitmap == null || bitmap.isRecycled()
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bitmap == source)) {
            return;
        }
        // This callback does not retry, so a second empty result ends the scan.
        CheckItemForQRCodeThreadTask task = new CheckItemForQRCodeThreadTask(new QrCodeIdentityMenuPlugin.ParamsRunnable() {
            @Override
            public void onParamsReceived(Object[] args) {
                showQrCodeResult(c, args);
            }
        }, c.browserFragment.getActivity(), bitmap);
        AndTools.getThread("PicViewActivity").start(task);
    }

    private static void showQrCodeResult(final PicViewMenuContext c, Object[] args) {
        // Results that arrive for a closed activity, or that lack exactly one non-null element,
        // are dropped.
        if (!AndTools.isActivityAlive(c.browserFragment.getActivity()) || args == null || args.length!=1||args[0] == null) {
            return;
        }

        MenuObject result = new MenuObject(R.string.chat_menu_barcode_identity, R.string.chat_menu_barcode_identity, null, args[0]);
        // The entry is added only while the dialog is showing; if the dialog has closed, the
        // result is dropped rather than queued.
        if (c.optionsMenuDialog != null && c.optionsMenuDialog.isDialogShowing()) {
            c.optionsMenuDialog.addMenuObject(true, result);
        }
    }

    /**
     * Decodes one bitmap synchronously in run() and delivers the result on the main looper. The
     * result is a one-element array holding the decoded object, or null when nothing decoded.
     */
    static class CheckItemForQRCodeThreadTask extends PostableRunnable {
        private Bitmap bitmap;

        public CheckItemForQRCodeThreadTask(ParamsRunnable callback, Activity activity, Bitmap bitmap) {
            super(callback, activity);
            this.bitmap = bitmap;
        }
        @Override
        public void run() {
            if (bitmap == null) {
                return;
            }
            try {
                final Object decoded = QRCodeInterface.getInterfaceImpl().codeDecodePictureWithQr(bitmap,false);
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is null when the constructor got a null callback or activity,
                        // in which case the decode still runs but its result goes nowhere.
                        if (callback != null) {
                            if(decoded!=null){
                                callback.onParamsReceived( new Object[]{ decoded });
                            }else{
                                callback.onParamsReceived(null);
                            }
                        }
                    }
                });
            } finally {
                // The finally block recycles the bitmap even when decoding throws. From M on, that
                // bitmap is the copy or scaled bitmap the caller made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Holds the callback, wrapped through the event butler against the activity, for subclasses to
     * call from run().
     */
    abstract static class PostableRunnable implements Runnable {
        protected ParamsRunnable callback;

        public PostableRunnable(ParamsRunnable callback, Activity activity) {
            super();
            // If either argument is null, callback stays null.
            if (callback != null && activity != null) {
                this.callback = DoraemonTools.getEventButler().newCallback(callback,
                    ParamsRunnable.class,
                    activity);
            }
        }
    }

    /**
     * Holds the menu context through a WeakReference, so a pending result is dropped once the
     * context has been collected. Otherwise it behaves like the strong anonymous callback.
     */
    static class LeakFixableRunnable implements ParamsRunnable {
        private final WeakReference<PicViewMenuContext> contextRef;

        LeakFixableRunnable(PicViewMenuContext context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onParamsReceived(Object[] args) {
            PicViewMenuContext context = contextRef.get();
            if (context == null) {
                return;
            }
            if (!AndTools.isActivityAlive(context.browserFragment.getActivity())) {
                return;
            }
            if (args == null || args.length != 1 || args[0] == null) {
                scanCurrentBitmapForQrCode(context);
                return;
            }
            showQrCodeResult(context, args);
        }

    }

    /**
     * Receives the decode result, which is a one-element array or null when nothing was decoded.
     */
    interface ParamsRunnable {
        void onParamsReceived(Object[] result);
    }
}
