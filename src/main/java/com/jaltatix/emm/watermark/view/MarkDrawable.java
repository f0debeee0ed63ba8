/*
 * Draws a multi-line watermark template as one tilted text block. init, run by the constructor,
 * builds the paint from the EmmWatermark, splits the pattern into lines, fills a map with DATE and
 * TIME values, and precomputes in locations the width and height of the rotated block. draw
 * rotates and shifts the canvas, then draws each line after replacing $(key) placeholders from
 * that map. getMins clamps the precomputed block size to the constructor's limits. Every field
 * draw relies on is set during construction.
 */
package com.jaltatix.emm.watermark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.jaltatix.emm.watermark.entity.EmmWatermark;
import com.jaltatix.emm.watermark.entity.EmmWatermarkContants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkDrawable extends Drawable {
    public final static String TAG = "MarkDrawable";

    public EmmWatermark mEmmWatermark;
    public Context mContext;
    //-15° 倾斜角度
    public int mDegree=-15;
    /**矩形边框*/
    public RectF mBoundRect;
    public TextPaint mPaint;
    /**
     * Template lines after splitting; each may still contain $(key) placeholders that draw fills
     * from data.
     */
    public String[] textStr;
    /**
     * Filled once in init, so DATE and TIME show the moment of construction on every later redraw.
     */
    public HashMap data;
    public int inset=180;
    // 当前View 限制宽高
    public int mWidth;
    /**
     * mWidth and mHeight fix the intrinsic size through mBoundRect and cap the values getMins
     * returns.
     */
    public int mHeight;


    /**
     * The pixel gap added after each line, both when init measures the block and when draw lays
     * out lines.
     */
    public int lineSpacing;

    /*int[0] 水印布局宽度
     *int[1] 水印布局高度
     */
    public int[] locations= new int[2];

    /**
     * init runs inside the constructor, so the paint, lines and locations exist before the
     * drawable can be attached or drawn.
     */
    public MarkDrawable(Context context,EmmWatermark emmWatermark,int width,int height) {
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

        // A null strColor (NullPointerException at trim) or a format Color.parseColor rejects is
        // caught, and the paint keeps its default colour.
        try{
            String strColor=mEmmWatermark.getStrColor();
            String[] clolorArrays=strColor.trim().split(",");
            int color=Color.parseColor(strColor);
            // The colour's own alpha set here is overridden by the transparency-based setAlpha
            // below.
            mPaint.setARGB(color >>> 24, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
        }catch(Exception e){
            e.printStackTrace();
        }

        //获取或创建Typeface并进行设置
        if(mEmmWatermark.getiFontStyle()==EmmWatermarkContants.FONT_STYLE_NORMAL){
            // Only iFontStyle values 1, 2 and 3 set a typeface, and at most one branch can match.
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

        float textWidth = mPaint.measureText(mEmmWatermark.getStrContentPattern(), 0, mEmmWatermark.getStrContentPattern().length());

        Rect rect=new Rect();
        mBoundRect = new RectF();
        int deltaHeight = mEmmWatermark.getiColumnSpacing() > 0 ? mEmmWatermark.getiColumnSpacing() : 0;
        int deltaWidth = mEmmWatermark.getiLineSpacing() > 0 ? mEmmWatermark.getiLineSpacing() : 0;
        // The intrinsic width and height therefore equal the width and height passed to the
        // constructor.
        mBoundRect.set(0, 0, mWidth, mHeight);

        //透明度 我们传入的是对应的透明度x%  转换成255对应是为  255×（1-x/100）
        double a = (255 - (mEmmWatermark.getiWatermarkTransparent() / 100.00) * 255);
        mPaint.setAlpha(new Double(a).intValue());

        //换行符替换
        String pattern=mEmmWatermark.getStrContentPattern().replace("\n","$(BR)");
        // Real newlines become $(BR) first, so both mark line breaks. For example, "A\nB$(BR)C"
        // yields three lines.
        textStr=pattern.split("\\$\\(BR\\)");

        //替换特殊字符
        formatWatermarkText(mContext);


        //行间距换算
        lineSpacing =dip2px(mContext,mEmmWatermark.getiLineSpacing());

        //计算出旋转后文本位置
        int drawLeft = 0;
        int drawTop = 0;
        //计算出三角函数余弦值
        double cosValue = Math.cos(Math.toRadians(mDegree));
        double tanValue = Math.tan(Math.toRadians(mDegree));

        if (textStr != null) {
            for (int i = 0; i < textStr.length; i++) {
                String ts= composeMessage(textStr[i],data);
                Rect txtRect = new Rect();
                mPaint.getTextBounds(ts, 0, ts.length(), txtRect);
                int textWidth2 = txtRect.width();
                int textHeight = txtRect.height();
                // Each line's right edge after tilting is its width times cos plus the accumulated
                // top offset times tan. locations[0] keeps the widest such edge.
                drawLeft = (int) Math.ceil(drawTop * tanValue + textWidth2 * cosValue);
                if (drawLeft > locations[0]) locations[0] = drawLeft;

                drawTop += textHeight + lineSpacing;

            }
        }

        // The block height is derived from the widest edge and the total line height. At 0°, tan
        // is 0 and cos is 1, so a block 200 wide with lines totalling 90 gives locations[1] = 0 +
        // 90 + 10 = 100.
        locations[1] = (int) (Math.ceil(locations[0] * tanValue / cosValue) + Math.ceil(drawTop * cosValue)) + 10;

    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 14 dp at density
        // 1.5 gives 21.5, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        // Rotation and translation stay between save and restore. The shift is (−ceil(w·tan²θ),
        // ceil(w·tanθ)) with w = locations[0], so at 45° and w = 100 it is (−100, 100).
        canvas.save();

        //计算出正切值
        double tanValue = Math.tan(Math.toRadians(mDegree));

        //canvas 左旋
        canvas.rotate(-mDegree);

        //平移画布，对齐旋转后的文本
        canvas.translate((float) -Math.ceil(locations[0] * Math.pow(tanValue, 2)), (float) Math.ceil(locations[0] * tanValue));

        if(textStr!=null){
            int drawTop = 0;
            //获取每一行的文本高度
            int textLength = textStr.length;
            Rect txtRect = new Rect();
            // Line height is measured once from the first raw template line, and that height sets
            // both the first baseline and every later step.
            mPaint.getTextBounds(textStr[0], 0, textStr[0].length(), txtRect);
            drawTop = txtRect.height();

            for (int i = 0; i < textLength; i++) {
                // Placeholders are replaced on each draw, but the values come from data as init
                // left it.
                canvas.drawText(composeMessage(textStr[i],data), 0, drawTop, mPaint);
                drawTop += txtRect.height() + lineSpacing;
            }
        }

        canvas.restore();
    }


    /**
     * 文本替换、format
     */
    //通过 $(K) 标识  data传入 替换数据集
    public static String composeMessage(String template, Map data) {
        // Each $(key) match is replaced through appendReplacement, and text outside matches is
        // copied by appendTail. data must not be null once a match exists, and its values must be
        // Strings for the cast.
        String re = "\\$\\((.+?)\\)"; // $(key)
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);      // 获得key
            String its=(String) data.get(key);
            // Dollar signs in the value are escaped so appendReplacement inserts them literally,
            // and a newline follows every substituted value. For example, "ID $(K)" with K→"a$b"
            // becomes "ID a$b\n", and a missing key inserts only "\n".
            String value = ((its == null) ? "" : its.replaceAll("\\$", "\\\\\\$")) + "\n";
            matcher.appendReplacement(sb, value);   // 替换当前匹配项
        }
        matcher.appendTail(sb); // 最后一个子字符串
        return sb.toString();
    }

    /**
     * 格式化水印文本
     */
    public HashMap formatWatermarkText(Context context){
        // The map is created on first use. Later calls overwrite DATE and TIME in the same map and
        // keep any other keys.
        if(data==null)
            data=new HashMap();
        //date
        data.put("DATE",getDate());
        data.put("TIME",getTime());
        return data;
    }

    private String getDate(){
        // Uses the default locale and time zone, with year, month and day marked by Chinese
        // characters.
        SimpleDateFormat formatter =new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate =new Date(System.currentTimeMillis());
        String dateTime = formatter.format(curDate);
        return dateTime;
    }

    private String getTime(){
        SimpleDateFormat formatter =new SimpleDateFormat("HH:mm:ss");
        Date curDate =new Date(System.currentTimeMillis());
        String dateTime = formatter.format(curDate);
        return dateTime;
    }


    @Override
    public int getIntrinsicHeight() {
        return (int) mBoundRect.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mBoundRect.width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // An external alpha replaces the one derived from iWatermarkTransparent.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /**
     * The result is the block size plus padding, clamped to the limits. Width adds the
     * line-spacing pixels and 20, so a block 200 wide with spacing 10 and mWidth 300 gives 230.
     * Height is min(locations[1], mHeight).
     */
    public int[] getMins() {
        int[] size = new int[]{mWidth, mHeight};

        int w = locations[0];
        int h = locations[1];

        size[0] =Math.min( w +dip2px(mContext,mEmmWatermark.getiLineSpacing()) +20, mWidth);
        size[1] = Math.min(h, mHeight);
        return size;
    }

}
