/*
 * Shows a blurred copy of whatever part of another view lies under this image view. refreshBG
 * snapshots the content view's drawing cache, and getBitmap crops it to this view's on-screen
 * bounds. The two blur methods then scale the crop down by scaleFactor, blur it with RenderScript
 * and display it. The result is kept in overlay so the next refresh can recycle it.
 */
package com.example.sw_sdk.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.sw_sdk.ui.utils.ScreenUtils;

public class BlurBGImageView extends ImageView {
    /**
     * Downscale divisor applied before blurring; 2 turns a 400 x 300 crop into 200 x 150, so fewer
     * pixels are blurred and the image view scales the result back up.
     */
    int scaleFactor = 2;
    /**
     * Blur radius in dp, converted to pixels before it reaches the blur script.
     */
    int radius = 4;

    public BlurBGImageView(Context context) {
        super(context);
    }

    public BlurBGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * The bitmap currently shown; it is recycled at the start of the next blur, so it must not be
     * held elsewhere after a refresh.
     */
    Bitmap overlay;

    public void refreshBG(View content) {
        // The cache has to exist before getBitmap reads it, and it is switched off again at the
        // end whether or not the crop succeeded.
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache();
        Bitmap bm = null;
        try {
            bm = getBitmap(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bm != null) {
            blur(bm, this, radius);
            // The crop is no longer needed once the scaled copy exists, so it is recycled here.
            bm.recycle();
        }
        content.setDrawingCacheEnabled(false);
    }

    private void blur(Bitmap bkg, ImageView view, float radius) {
        if (overlay != null) {
            overlay.recycle();
        }
        overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / scaleFactor, bkg.getHeight() / scaleFactor, false);
        // The scaled copy is recycled inside the RenderScript blur, leaving only the returned
        // output in overlay.
        overlay = blur(getContext(), overlay, radius);
        view.setImageBitmap(overlay);
    }

    @SuppressLint("NewApi")
    private Bitmap blur(Context context, Bitmap image, float radius) {
        RenderScript renderScript = RenderScript.create(context);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation input = Allocation.createFromBitmap(renderScript, image);
        Allocation output = Allocation.createFromBitmap(renderScript, bitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur takes its radius in pixels, so the dp value is converted first.
        script.setRadius(ScreenUtils.dip2px(getContext(), radius));
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        image.recycle();
        renderScript.destroy();
        return bitmap;
    }

    private Bitmap getBitmap(View view) {
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            int width = getWidth();
            int height = getHeight();

            int[] location1 = new int[2];
            getLocationOnScreen(location1);
            int[] location2 = new int[2];
            view.getLocationOnScreen(location2);

            // The crop origin is this view's screen position minus the content view's: this view
            // at (100, 500) over content at (0, 200) gives a crop starting at (100, 300), sized to
            // this view.
            bitmap = Bitmap.createBitmap(bitmap, location1[0] - location2[0], location1[1] - location2[1], width, height);
        }
        return bitmap;
    }
}
