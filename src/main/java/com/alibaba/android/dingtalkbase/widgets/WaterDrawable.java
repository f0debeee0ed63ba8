/*
 * Paints a repeating, tilted text watermark over a flat or vertical-gradient background. The
 * constructor converts dp spacings to pixels and loads the default logo text and colors. Setters
 * such as setSuffixText, setWatermarkText and setTextColor change shared fields that draw reads on
 * each pass. draw fills the background, sizes a grid from the bounds and cell size, then
 * drawWatermarkGrid lays text in a checkerboard. setSuffixText must come before setWatermarkText,
 * which reads the suffix and widens cells to fit the text.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * 蜂巢水印绘制
 */
public class WaterDrawable extends Drawable {
    /**
     * 水印横向间距(dp)
     */
    private static final int HORIZONTAL_SPACING_DP = 60;

    /**
     * 水印纵向间距(dp)
     */
    private static final int VERTICAL_SPACING_DP = 39;

    /**
     * 交错交叠偏移(dp)
     */
    private static final int STAGGER_OFFSET_DP = 12;

    /**
     * 默认文字透明度
     */
    private static final int DEFAULT_TEXT_ALPHA = 70;

    /**
     * 默认文字资源
     */
    private static final int DEFAULT_TEXT_RES_ID = R.string.water_logo;

    /**
     * Kept so setWatermarkText can convert dp to pixels again when it recomputes cellWidth.
     */
    private Context context;

    /**
     * 蜂窝的宽度
     */
    private int cellWidth;

    /**
     * 蜂窝的高度
     */
    private int cellHeight;

    /**
     * 交错偏移尺寸
     */
    private int staggerOffset;

    /**
     * 水印左对齐点
     */
    private Point origin;

    /**
     * One Path is reused for every cell; drawWatermarkGrid resets it before each text so segments
     * do not pile up.
     */
    private Path path;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 默认文字
     */
    private String logoText;

    /**
     * 水印文字
     */
    private String watermarkText;

    /**
     * 水印背景色
     */
    private int backgroundColor;

    /**
     * 水印渐变起始色
     */
    private int gradientStartColor;

    /**
     * 水印渐变结束色
     */
    private int gradientEndColor;

    /**
     * 是否使用渐变
     */
    private boolean useGradient;

    /**
     * 水印文字颜色
     */
    private int textColor;

    /**
     * Read only inside setWatermarkText, so it has no effect unless it is set before that call.
     */
    private String suffixText;

    /**
     * When true, draw stops resetting origin to the bounds' top-left, so offsets added by
     * shiftVertical carry over to later draws.
     */
    private boolean positionLocked = false;

    public WaterDrawable(Context context) {
        this(context, false);
    }

    /**
     * The flag picks the background: true paints a vertical gradient from the white color down to
     * the contrary color, false paints a flat background color. The cell sizes here assume no
     * text; setWatermarkText widens cellWidth.
     */
    public WaterDrawable(Context context, boolean drawHorizontalAndVertical) {
        this.context = context;
        cellWidth = AndTools.dp2px(context, HORIZONTAL_SPACING_DP);
        cellHeight = AndTools.dp2px(context, VERTICAL_SPACING_DP);
        staggerOffset = AndTools.dp2px(context, STAGGER_OFFSET_DP);
        logoText = context.getResources().getString(DEFAULT_TEXT_RES_ID);
        backgroundColor = ContextCompat.getColor(context, R.color.ui_common_white1_color);
        gradientStartColor = backgroundColor;
        gradientEndColor = ContextCompat.getColor(context, R.color.ui_common_level1_contrary_color);
        useGradient = drawHorizontalAndVertical;
        origin = new Point();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimension(R.dimen.uidic_global_text_size_s14));
        paint.setAlpha(DEFAULT_TEXT_ALPHA);
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        // Width and height are taken from right and bottom, so the background spans from the
        // canvas origin (0,0) to the bounds' far corner.
        Rect bounds = getBounds();
        final int width = bounds.right;
        final int height = bounds.bottom;

        // 绘制背景
        if (useGradient) {
            Paint backgroundPainter = new Paint();
            backgroundPainter.setShader(new LinearGradient(0, 0, 0, height, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, backgroundPainter);
        } else {
            canvas.drawColor(backgroundColor);
        }

        // 绘制文字
        int horizontalCounts = (bounds.right - bounds.left) / cellWidth + 1;

        // 每行占两倍行高，故先除2再按行高计算行数
        int verticalCounts = (bounds.bottom - bounds.top + Math.abs(origin.y)) / 2 / cellHeight + 1;

        // The row count above used origin.y from before this reset; when unlocked, origin snaps
        // back to the bounds' top-left and any shiftVertical offset is dropped.
        if (!positionLocked) {
            // 平移水印
            origin.x = bounds.left;
            origin.y = bounds.top;
        }
        paint.setColor(textColor);
        // Example at 3x density with 10-char text: cellWidth is 180+150=330 px and cellHeight 117
        // px. Bounds of 1080x1920 at origin 0 give 1080/330+1=4 columns and 1920/2/117+1=9 rows;
        // the +1 covers the partial cell at the edge.
        drawWatermarkGrid(canvas, horizontalCounts, verticalCounts);
    }

    /**
     * 绘制水印
     *
     * @param canvas              画布
     * @param horizontalCellCount 水平格子数
     * @param verticalColumnCount 垂直行数
     */
    private void drawWatermarkGrid(Canvas canvas, int horizontalCellCount, int verticalColumnCount) {
        int width = cellWidth;
        int height = cellHeight;

        Point p = origin;

        for (int i = 0; i < horizontalCellCount; i++) {
            for (int j = 0; j < verticalColumnCount; j++) {
                // Baseline y of the row: rows sit two cell heights apart, starting one double
                // height below origin. With cellHeight 117 and origin.y 0, rows land at 234, 468
                // and so on; rows pushed above the top by a negative shift are skipped.
                int d = (j + 1) * 2 * height + p.y;
                if (d < 0) {
                    // 不绘制上部的水印
                    continue;
                }

                // 清除上次设置的path
                path.reset();

                // (i + j) parity gives a checkerboard: custom text in even cells and logo text in
                // odd ones, so neighbours alternate both across and down.
                if ((i + j) % 2 == 0) {
                    // Each text runs along a segment rising one cell height over one cell width,
                    // which tilts it; drawTextOnPath starts at the segment's first point.
                    path.moveTo(p.x + i * width, d);
                    // 控制绘制起始位置x通过path
                    path.rLineTo(width, -height);
                    if (!TextUtils.isEmpty(watermarkText)) {
                        canvas.drawTextOnPath(watermarkText, path, 0, 0, paint);
                    }
                } else {
                    // Logo cells start staggerOffset pixels further right so they do not line up
                    // with the custom-text cells.
                    path.moveTo(staggerOffset + p.x + i * width, d);
                    // 控制绘制起始位置x通过path
                    path.rLineTo(width, -height);
                    canvas.drawTextOnPath(logoText, path, 0, 0, paint);
                }
            }
        }
    }

    /**
     * 设置默认logo
     *
     * @param logo 默认 logo 文字，为空时不修改
     */
    public void setLogoText(String logo) {
        if (!TextUtils.isEmpty(logo)) {
            this.logoText = logo;
        }
    }

    /**
     * 设置水印文字
     *
     * @param waterTxt 水印文字
     */
    public void setWatermarkText(String waterTxt) {
        if (!TextUtils.isEmpty(waterTxt)) {
            // Emoji are stripped before measuring, then text over six chars is cut. Pure ASCII
            // letters keep the first six ("abcdefgh" becomes "abcdef"); anything else keeps the
            // last six ("ab12345" becomes "b12345").
            waterTxt = WaterMarkHelper.filterEmojiText(waterTxt);
            if (waterTxt.length() > 6) {//水印文字不能超过6个字
                if (WaterMarkHelper.isLettersOnly(waterTxt)) {
                    waterTxt = waterTxt.substring(0, 6);
                } else {
                    waterTxt = waterTxt.substring(waterTxt.length() - 6, waterTxt.length());
                }
            }
        }

        if (!TextUtils.isEmpty(suffixText)) {
            // A null or empty main text still gets the suffix, so the result can be the suffix
            // alone.
            if (waterTxt == null) {
                waterTxt = "";
            }
            // Only the last four suffix chars are appended: "123456" adds "3456".
            if (suffixText.length() > 4) {//名字不能超过4个字
                waterTxt += suffixText.substring(suffixText.length() - 4, suffixText.length());
            } else {
                waterTxt += suffixText;
            }
        }

        // cellWidth is rebuilt from the base on each call, so repeated calls do not keep widening
        // it. Each char adds 5 dp: 10 chars at 3x density give 180+150=330 px.
        cellWidth = AndTools.dp2px(context, HORIZONTAL_SPACING_DP);
        if (!TextUtils.isEmpty(waterTxt)) {
            // 按文字长度加宽单元
            cellWidth = cellWidth + waterTxt.length() * AndTools.dp2px(context, 5);
        }

        this.watermarkText = waterTxt;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes on the text paint only; the background uses its own paint or drawColor.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ================以下是提供的额外的API==============

    /**
     * 设置水印文字颜色
     *
     * @param colorInt 文字颜色
     */
    public void setTextColor(int colorInt) {
        this.textColor = colorInt;
    }

    /**
     * 设置水印的背景颜色，默认是白色背景
     *
     * @param colorInt 背景颜色
     */
    @Deprecated
    public void setBackgroundColorLegacy(int colorInt) {
        setBackgroundColor(colorInt);
    }

    public void setBackgroundColor(int colorInt) {
        this.backgroundColor = colorInt;
    }

    /**
     * 设置渐变的颜色
     *
     * @param startColor 起始色
     * @param endColor   结束色
     */
    public void setGradientColors(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
    }

    public void setGradientStartColor(int startColor) {
        this.setGradientColors(startColor, ContextUtils.getColor(R.color.ui_common_level1_contrary_color));
    }

    public void setSuffixText(String txt) {
        this.suffixText = txt;
    }

    public void shiftVertical(int offset) {
        // A positive offset moves the grid down and a negative one moves it up; draw discards the
        // offset unless setPositionLocked(true) is in effect.
        this.origin.y += offset;
    }

    public void setPositionLocked(boolean positionLocked) {
        this.positionLocked = positionLocked;
    }
}
