/*
 * Animates 20 BitmapRender sprites drawn with images chosen at random. The view runs its own
 * clock, which advances 5 ms on each onDraw, and posts another redraw 5 ms later until every
 * sprite reports it has finished. fillAndStart() restarts the run at once with the current
 * bitmaps, asks the BitmapConverter to turn the URLs into bitmaps, and restarts again when they
 * arrive, ignoring results from older requests. A listener hears when any sprite first reports
 * rendering and when all have finished.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.DoraemonSwitch;

import java.util.ArrayList;
import java.util.List;

public class FallingView extends View {

  /**
   * Serves both as the clock step per frame and as the delay before the next frame, so the clock
   * counts frames drawn rather than wall time.
   */
  private static final int FRAME_INTERVAL_MS = 5;
  private static final int RANDOM_RANGE = 1000;
  private static final int BITMAP_COUNT = 20;
  private Runnable frameRunnable = new Runnable() {
    @Override
    public void run() {
      invalidate();
    }
  };

  private BitmapRender[] renders;
  private java.util.Random random;
  /**
   * Sprites get their real size only on the first size change; later size changes keep the old
   * size.
   */
  private boolean initialized;
  private Paint paint;
  private List<Bitmap> bitmaps = new ArrayList<>();
  private long elapsedTime;
  private OnAnimationStatusChangedListener statusListener;
  private boolean animating;
  private BitmapConverter bitmapConverter;
  /**
   * Identity of the latest URL list; conversion results tagged with any other object are ignored.
   */
  private Object currentRequest;

  public FallingView(Context context) {
    super(context);
    init();
  }

  public FallingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Sprites start with zero size and no bitmap until onSizeChanged sizes them; each also gets a
   * random value below 1000.
   */
  private void init() {
    random = new java.util.Random();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(getResources().getColor(R.color.ui_common_fg_color));
    paint.setStyle(Paint.Style.FILL);
    renders = new BitmapRender[BITMAP_COUNT];
    for (int i = 0; i < BITMAP_COUNT; i++) {
      renders[i] = BitmapRender.create(0, 0, paint, null, random.nextInt(RANDOM_RANGE));
    }
  }

  public void setBitmapConverter(BitmapConverter bitmapConverter) {
    this.bitmapConverter = bitmapConverter;
  }

  private void initRenders(int width, int height) {
    for (int i = 0; i < BITMAP_COUNT; i++) {
      Bitmap bitmap = null;
      if (bitmaps != null && !bitmaps.isEmpty()) {
        bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
      }
      renders[i].init(width, height, paint, bitmap, random.nextInt(RANDOM_RANGE));
    }
  }

  /**
   * Cancels any pending frame, zeroes the clock and clears animating so the start event can fire
   * again. It then gives each sprite a random bitmap, or none, and posts the first frame.
   */
  private void restart() {
    removeCallbacks(frameRunnable);
    elapsedTime = 0;
    animating = false;
    for (int i = 0; i < BITMAP_COUNT; i++) {
      if (bitmaps != null && !bitmaps.isEmpty()) {
        renders[i].setBitmap(bitmaps.get(random.nextInt(bitmaps.size())));
      } else {
        renders[i].setBitmap(null);
      }
      renders[i].reset();
    }
    post(frameRunnable);
  }

  /**
   * The caller's list itself becomes the request token while the converter gets a copy; with no
   * URLs, the bitmaps are recycled and dropped before restarting.
   */
  public void fillAndStart(List<String> imageUrls) {
    currentRequest = imageUrls;
    if (imageUrls != null && !imageUrls.isEmpty()) {
      ArrayList<String> copyList = new ArrayList<>(imageUrls);
      convertBitmaps(copyList);
    } else {
      recycleBitmaps();
      bitmaps.clear();
    }
    restart();
  }

  private void recycleBitmaps() {
    if (bitmaps.isEmpty()) {
      return;
    }
    // When the switch forbids recycling, the bitmaps are left as they are.
    if (DoraemonSwitch.isBitmapRecycleForbidden()) {
      return;
    }
    for (Bitmap bitmap : bitmaps) {
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    recycleBitmaps();
    // When recycling is allowed, the list and every sprite also drop their references to the
    // recycled bitmaps.
    if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
      bitmaps.clear();
      for (BitmapRender bitmapRender : renders) {
        bitmapRender.setBitmap(null);
      }
    }
  }

  /**
   * Does nothing without a converter. The callback adopts the returned list as the bitmap list and
   * restarts, unless a newer fillAndStart has replaced currentRequest; failures are ignored.
   */
  private void convertBitmaps(final List<String> imageUrls) {
    if (bitmapConverter != null) {
      final BitmapConverter.ConvertCallback convertCallback = new BitmapConverter.ConvertCallback() {
        @Override
        public void onConverted(List<Bitmap> bitmaps, Object userData) {
          if (userData == currentRequest) {
            if (bitmaps != null) {
              FallingView.this.bitmaps = bitmaps;
            } else {
              FallingView.this.bitmaps.clear();
            }
            FallingView.this.restart();
          }
        }

        @Override
        public void onFailed(Object userData) {

        }
      };

      // wrap the callback with the hosting activity when there is one
      BitmapConverter.ConvertCallback proxy = convertCallback;
      Context context = getContext();
      if (context != null && context instanceof Activity) {
        proxy = DoraemonTools.createActivityProxy(convertCallback, BitmapConverter.ConvertCallback.class, (Activity) context);
      }
      bitmapConverter.convert(imageUrls, currentRequest, proxy);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Only the first real size change sizes the sprites.
    if (w != oldw || h != oldh) {
      if (!initialized) {
        initialized = true;
        initRenders(w, h);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Advances the clock by one frame and removes any queued frame, so only one frame stays
    // scheduled even when a redraw comes from elsewhere.
    elapsedTime += FRAME_INTERVAL_MS;
    removeCallbacks(frameRunnable);
    boolean render = false;
    // Stays true only if every sprite reports finished for the current height and time.
    boolean fallFinished = true;
    for (BitmapRender bitmapRender : renders) {
      bitmapRender.draw(canvas, elapsedTime);
      if (fallFinished && bitmapRender.isFinished(getHeight(), elapsedTime)) {
        fallFinished = true;
      } else {
        fallFinished = false;
      }
      render |= bitmapRender.isRendering();
    }

    // Once all sprites have finished, the end event fires once and nothing is reposted, which
    // stops the loop until restart().
    if (fallFinished) {
      if (animating) {
        animating = false;
        if (statusListener != null) {
          statusListener.onAnimationEnd();
        }
      }
    } else {
      // The start event waits until some sprite is actually rendering.
      if (!animating && render) {
        animating = true;
        if (statusListener != null) {
          statusListener.onAnimationStart();
        }
      }
      postDelayed(frameRunnable, FRAME_INTERVAL_MS);
    }
  }

  public void setOnAnimationStatusChangedListener(
      OnAnimationStatusChangedListener statusListener) {
    this.statusListener = statusListener;
  }

  public boolean isAnimating() {
    return animating;
  }

  public interface OnAnimationStatusChangedListener {
    void onAnimationStart();

    void onAnimationEnd();
  }
}
