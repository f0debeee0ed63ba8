package com.alibaba.taurus.web.kit.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.taurus.web.kit.widget.banner.TaurusBannerModel;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * A modal of images and text with at most two buttons (showModal and showExtendModal): an image,
 * a title and a text, then the banner images or cells, one under another.
 */
public class TaurusDialogImageText {

    public static class Builder {
        private final Activity activity;
        private final LinearLayout body;
        private final AlertDialog.Builder dialogBuilder;
        private AlertDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
            body = new LinearLayout(activity);
            body.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(body);
            dialogBuilder = new AlertDialog.Builder(activity).setView(scrollView);
        }

        public Builder setImage(String url) {
            addImage(url);
            return this;
        }

        public Builder setTitle(String title) {
            addText(title);
            return this;
        }

        public Builder setContent(String content) {
            addText(content);
            return this;
        }

        /**
         * One image per url. withIndicator is kept for callers: the images stand one under another,
         * so there is no page indicator to show.
         */
        public Builder setBannerImages(List<String> urls, boolean withIndicator) {
            for (String url : urls) {
                addImage(url);
            }
            return this;
        }

        public Builder setBannerModels(List<TaurusBannerModel> models) {
            for (TaurusBannerModel model : models) {
                if (model != null) {
                    addImage(model.getImage());
                    addText(model.getTitle());
                    addText(model.getContent());
                }
            }
            return this;
        }

        public Builder setFirstButton(String label, DialogInterface.OnClickListener listener) {
            dialogBuilder.setNegativeButton(label, listener);
            return this;
        }

        public Builder setLastButton(String label, DialogInterface.OnClickListener listener) {
            dialogBuilder.setPositiveButton(label, listener);
            return this;
        }

        public void show() {
            if (activity.isFinishing()) {
                return;
            }
            dialog = dialogBuilder.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        private void addText(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView textView = new TextView(activity);
            textView.setText(text);
            body.addView(textView);
        }

        /**
         * The image is fetched off the main thread; a failed fetch leaves its place empty.
         */
        private void addImage(final String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            final ImageView imageView = new ImageView(activity);
            imageView.setAdjustViewBounds(true);
            imageView.setVisibility(View.GONE);
            body.addView(imageView);
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        mainHandler.post(() -> {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        });
                    }
                } catch (Exception ignored) {
                    // the image stays hidden
                }
            }).start();
        }
    }
}
