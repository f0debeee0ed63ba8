/*
 * Fills the drawable's bounds with repeated copies of the watermark pattern on tilted, staggered
 * rows. init builds the paint once: text size, typeface, #RRGGBB colour, then alpha from
 * transparency. draw rotates the canvas by the tilt, then steps rows down to the bounds' diagonal
 * and columns across from minus the width to the width, drawing the whole pattern on one line at
 * each spot. Spacing is converted from dp on every draw. EmmWatermarkBusiness uses this class as
 * the overlay background.
 */
package com.jaltatix.emm.watermark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.jaltatix.emm.watermark.entity.EmmWatermark;
import com.jaltatix.emm.watermark.entity.EmmWatermarkContants;

public class NewMarkDrawable extends Drawable {
    public final static String TAG = "MarkDrawable";

    public EmmWatermark mEmmWatermark;
    public Context mContext;
    //-15° 倾斜角度
    public int mDegree=-15;
    /**矩形边框*/
    public RectF mBoundRect;
    public TextPaint mPaint;
    // 当前View 限制宽高
    public int mWidth;
    public int mHeight;


    /**
     * draw sizes its grid from getBounds, not from the width and height stored here.
     */
    public NewMarkDrawable(Context context, EmmWatermark emmWatermark, int width, int height) {
        mContext = context;
        mEmmWatermark=emmWatermark;
        mWidth=width;
        mHeight=height;
        init();
    }

    //初始化
    private void init(){
        //转动角度取绝对值
        mDegree=mEmmWatermark.getTiltAngle();
        if(mDegree<0){
            mDegree=-mDegree;
        }

        mPaint = new TextPaint();
        mPaint.setTextSize(dip2px(mContext,mEmmWatermark.getiFontSize()));
        //设置抗锯齿效果
        mPaint.setAntiAlias(true);

        //获取或创建Typeface并进行设置
        if(mEmmWatermark.getiFontStyle()==EmmWatermarkContants.FONT_STYLE_NORMAL){
            // Only iFontStyle values 1, 2 and 3 set a typeface; other values keep the default.
            Typeface normalTypeFace = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
            mPaint.setTypeface(normalTypeFace);
        }
        if(mEmmWatermark.getiFontStyle()==EmmWatermarkContants.FONT_STYLE_BOLD){
            Typeface boldTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            mPaint.setTypeface(boldTypeFace);
        }
        if(mEmmWatermark.getiFontStyle()==EmmWatermarkContants.FONT_STYLE_ITALIC){
            Typeface italicTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            mPaint.setTypeface(italicTypeFace);
        }

        try{
            String clolor=mEmmWatermark.getStrColor();
            if(clolor!=null){
                // For example, "#FF8000" gives 255, 128, 0. A shorter string or non-hex characters
                // throw, the exception is caught, and the colour stays unchanged.
                int clolorArrays[] = new int[]{	Integer.valueOf(clolor.substring(1, 3), 16),
                        Integer.valueOf(clolor.substring(3, 5), 16),
                        Integer.valueOf(clolor.substring(5, 7), 16)};
                // 按 #RRGGBB 解析颜色
                mPaint.setARGB(0xff, clolorArrays[0], clolorArrays[1], clolorArrays[2]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        //透明度 我们传入的是对应的透明度x%  转换成255对应是为  255×（1-x/100）
        double a = (255 - (mEmmWatermark.getiWatermarkTransparent()/ 100.00) * 255);
        // This must follow setARGB, which would otherwise reset alpha to 0xff.
        mPaint.setAlpha(new Double(a).intValue());
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty or null pattern draws nothing, and returning here also keeps textWidth from
        // being zero in the column loop.
        if(mEmmWatermark.getStrContentPattern()==null || mEmmWatermark.getStrContentPattern().isEmpty()){
            return;
        }
        canvas.save();

        Rect drawable=getBounds();
        //这里用勾股定理去计算对角线的长度
        int width =  drawable.right;
        int height =  drawable.bottom;
        // The diagonal sets how far down rows run. For example, bounds 1080 × 1920 give
        // sqrt(1166400 + 3686400), about 2202, so rows start at y = 220.
        int drawableMax =(int) Math.sqrt(height * height + width * width);

        //计算出textPaint的宽度
        float textWidth = mPaint.measureText(mEmmWatermark.getStrContentPattern());

        // The negative angle rotates the drawing counter-clockwise about the bounds' origin.
        canvas.rotate(-mDegree);

        //行间距、列间距换算
        int lineSpacing =dip2px(mContext,mEmmWatermark.getiLineSpacing());
        int columnSpacing =dip2px(mContext,mEmmWatermark.getiColumnSpacing());
        int deviceWidthPx = mContext.getResources().getDisplayMetrics().widthPixels;
        int deviceHeightPx = mContext.getResources().getDisplayMetrics().heightPixels;
        //具体水印的宽度、高度
        int waterWidth = deviceWidthPx * mEmmWatermark.getiWidth() / 100;
        //水印的高度
        int waterHeigh = deviceHeightPx * mEmmWatermark.getiHeight()  / 100;
        int i=0;
        // Rows start at a tenth of the diagonal. The step adds iFontSize converted to pixels to
        // lineSpacing in pixels, at least one pixel. For example, 21 + 24 = 45 at density 1.5.
        for (int y = drawableMax/10; y <= drawableMax; y = y + Math.max(1, dip2px(mContext, mEmmWatermark.getiFontSize()) + lineSpacing)) {
            // Rows alternate their start so copies stagger. With right = 1080 and textWidth 200,
            // even rows start at −1080 and odd rows at −880.
            float drawX = (i++ % 2) * textWidth + -drawable.right;
            while (drawX < drawable.right) {
                canvas.drawText(mEmmWatermark.getStrContentPattern(), drawX, y, mPaint);
                // Each copy sits one text width plus the column gap after the last. For example,
                // 200 + 30 places copies 230 pixels apart.
                drawX += columnSpacing + textWidth;
            }
        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // An external alpha replaces the transparency-derived one set in init.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }


}
