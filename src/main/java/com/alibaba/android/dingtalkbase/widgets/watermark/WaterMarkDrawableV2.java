/*
 * Draws a tiled, slanted text watermark across its bounds. Callers add texts, which are
 * emoji-filtered and measured so the widest one sets a common cell width, and set the color, the
 * spacing in dp and the slant angle. On each draw, the spacing is converted to pixels and the
 * number of rows and columns needed to cover the bounds is worked out. drawTexts then lays one
 * text along a short sloped path in each cell. Nothing is drawn until a non-empty text has been
 * added and the spacing is positive.
 */
package com.alibaba.android.dingtalkbase.widgets.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.WaterMarkHelper;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印
 */
public class WaterMarkDrawableV2 extends Drawable {
    /**
     * Starting paint alpha, out of 255.
     */
    private static final int DEFAULT_ALPHA = 70;
    /**
     * Extra shift to the right for every column, in dp.
     */
    private static final int X_OFFSET_DP = 12;

    private List<String> texts = new ArrayList<>();
    private Context context;
    private Paint paint;
    private int color;
    private int spacingDp;
    private int rowSpacing;
    /**
     * Width in pixels of the widest text added so far. It is the width of every cell and the run
     * length of each slanted path, and it stays 0 until a non-empty text is added.
     */
    private int textWidth;
    private Point origin;
    private Path path;
    /**
     * Slant in radians, as passed to Math.tan. The default of 0.5 rad rises about 0.55 px for each
     * pixel of run.
     */
    private double angle = 0.5d;

    public WaterMarkDrawableV2(Context context) {
        this.context = context;
        this.origin = new Point();
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimension(R.dimen.uidic_global_text_size_s14));
        paint.setAlpha(DEFAULT_ALPHA);

        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        rowSpacing = AndTools.dp2px(context, this.spacingDp);
        if (rowSpacing <= 0 || textWidth <= 0) {
            return;
        }

        int rowCount = (r.right - r.left) / textWidth + 1;
        // Rows sit 2 × rowSpacing apart, so the height is halved before dividing. origin.y still
        // holds the previous draw's top at this point. Example: height 1000, origin.y 0 and
        // rowSpacing 50 give 1000/2/50+1 = 11 rows.
        int horizontalCount = (r.bottom - r.top + Math.abs(origin.y)) / 2 / rowSpacing + 1;

        origin.x = r.left;
        origin.y = r.top;

        // Paint.setColor replaces the alpha with the color's own, so the current alpha is saved
        // and restored afterwards.
        int alpha = paint.getAlpha();
        paint.setColor(this.color);
        paint.setAlpha(alpha);
        drawTexts(canvas, rowCount, horizontalCount);
    }

    private void drawTexts(Canvas canvas, int rowCount, int horizontalCount) {
        if (ListUtils.isEmpty(texts)) {
            return;
        }

        Point start = origin;

        for (int r = 0; r < horizontalCount; r++) {
            // Each row uses a single text, cycling through the list by row index.
            String text = texts.get(r % texts.size());
            for (int c = 0; c < rowCount; c++) {
                int x = start.x + (textWidth * c) + AndTools.dp2px(context, X_OFFSET_DP);
                path.reset();
                int y = start.y + rowSpacing * (r + 1) * 2;
                if (y < 0) {
                    continue;
                }
                path.moveTo(x, y);
                // The path runs textWidth to the right and rises by textWidth·tan(angle), since
                // negative y is up. With 200 px and 0.5 rad the end is about 109 px higher than
                // the start.
                path.rLineTo(textWidth, -(float) (textWidth * Math.tan(angle)));
                if (!TextUtils.isEmpty(text)) {
                    canvas.drawTextOnPath(text, path, 0, 0, paint);
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void addTexts(List<String> texts) {
        for (String text : texts) {
            text = WaterMarkHelper.filterEmojiText(text);
            if (!TextUtils.isEmpty(text)) {
                this.texts.add(text);
                // The cell width only grows. Texts are appended on every call and never removed.
                this.textWidth = Math.max(textWidth, (int) paint.measureText(text));
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSpacing(int spacing) {
        this.spacingDp = spacing;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

}
