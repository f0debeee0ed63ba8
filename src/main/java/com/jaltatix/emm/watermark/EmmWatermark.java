/*
 * Overlays a text watermark on an Android activity or a given view, and converts watermark
 * settings to and from JSON. createWatermark first checks the shared static settings to decide
 * whether the activity qualifies. It then finds or creates a RelativeLayout tagged
 * "emm_watermark_layout" as host, removes any earlier view tagged "emm_watermark", and adds either
 * a grid of MarkDrawable images or a single one. Sizes are percentages of the screen's pixel size,
 * spacings are dip values converted by dip2px, and the entity's placement codes go through
 * setWatermarkPosition or setMultiLineWatermarkPosition. The two tag strings tie creation to
 * cleanWaterView, so every method must keep using the same values.
 */
package com.jaltatix.emm.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.watermark.entity.EmmWatermarkSettings;
import com.jaltatix.emm.watermark.view.MarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no fields of their own; all state shared between calls lives in the static
 * mSettings.
 */
public class EmmWatermark {
    public static final String TAG = "EMMWatermark";
    /**
     * Shared by every instance, and each constructor call replaces it with a fresh settings
     * object, so changes made through one getSettings result are lost once another EmmWatermark is
     * built.
     */
    public static EmmWatermarkSettings mSettings;

    public EmmWatermark() {
        mSettings = new EmmWatermarkSettings();
    }

    /**
     * Replaces each $(key) placeholder in pattern with the value mapped to key. Keys are matched
     * non-greedily, so "$(a)$(b)" yields the keys "a" and "b" rather than one key "a)$(b". For
     * example, "User $(name) on $(date)" with only name=Li in the map gives "User Li on ". The map
     * is read only once a placeholder is found, so a null map throws NullPointerException only for
     * patterns that contain one.
     */
    public static String composeMessage(String pattern, Map<String, String> replacements) {
        // 定义正则表达式匹配模式
        Pattern regex = Pattern.compile("\\$\\((.+?)\\)");
        
        // 使用匹配模式和输入字符串创建一个Matcher对象
        Matcher matcher = regex.matcher(pattern);
        
        // Matcher.appendReplacement and appendTail write into this StringBuffer, copying the text
        // between matches as they go.
        StringBuffer result = new StringBuffer();
        
        // 循环查找所有匹配的部分
        while (matcher.find()) {
            // 获取匹配到的键名
            String key = matcher.group(1);
            
            // 替换匹配到的部分
            String replacement = replacements.get(key);
            // Keys with no entry become empty text rather than the literal "null";
            // quoteReplacement on the next step makes any $ or backslash in a value appear
            // literally.
            if (replacement == null) {
                replacement = "";
            }
            // 对替换值中的特殊字符进行转义
            replacement = Matcher.quoteReplacement(replacement);
            
            // 将替换后的部分添加到结果中
            matcher.appendReplacement(result, replacement);
        }
        
        // 将剩余的部分添加到结果中
        matcher.appendTail(result);
        
        return result.toString();
    }

    /**
     * 设置单个水印位置参数
     */
    private void setWatermarkPosition(com.jaltatix.emm.watermark.entity.EmmWatermark wm, RelativeLayout.LayoutParams lp, int screenWidth, int screenHeight) {
        // The codes -1 to -9 run like a keypad, row by row from the top-left, and they take effect
        // only when X and Y carry the same code. A mixed pair falls through to the percentage
        // branch below.
        if ((wm.getiXStart() == -1 && wm.getiYStart() == -1)) {   //左上角
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if ((wm.getiXStart() == -3 && wm.getiYStart() == -3)) {  //右上角
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ((wm.getiXStart() == -4 && wm.getiYStart() == -4)) {  //左侧竖直居中
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if ((wm.getiXStart() == -6 && wm.getiYStart() == -6)) { //右侧竖直居中
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ((wm.getiXStart() == -2 && wm.getiYStart() == -2)) {  //顶部水平居中
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if ((wm.getiXStart() == -5 && wm.getiYStart() == -5)) {  //居中
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if ((wm.getiXStart() == -7 && wm.getiYStart() == -7)) {   //左下角
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if ((wm.getiXStart() == -8 && wm.getiYStart() == -8)) {   //底部 水平居中
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if ((wm.getiXStart() == -9 && wm.getiYStart() == -9)) {   //右下角
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {   //按屏幕百分比显示
            //将百分比坐标转换成具体坐标
            int coord_x = wm.getiXStart() * screenWidth / 100;
            // Percentages use integer math that truncates toward zero. iXStart 25 on a 1080-px
            // screen gives leftMargin 270, while a mixed pair such as X -1, Y 50 gives leftMargin
            // -10, shifting the view past the left edge. The margins here count from the host's
            // top-left because no alignment rule is added in this branch.
            int coord_y = wm.getiYStart() * screenHeight / 100;
            lp.topMargin = coord_y;
            lp.leftMargin = coord_x;
        }
    }

    /**
     * 设置平铺类水印位置参数（设置分布规律，位置）
     * @param context 上下文
     * @param wm      水印
     * @param lp      水印容器参数
     * @param screenWidth  屏幕宽
     * @param screenHeight 屏幕高
     * @param mins         最小偏移量（最小偏移量是容器向左或向右移动时，最初显示第一个水印后，向左右移动，第一个水印最多向左移动的距离）
     */
    private void setMultiLineWatermarkPosition(Context context, com.jaltatix.emm.watermark.entity.EmmWatermark wm, RelativeLayout.LayoutParams lp, int screenWidth, int screenHeight, int[] mins) {
        // Unlike setWatermarkPosition, each axis is tested on its own and the checks are separate
        // ifs, so X and Y codes combine freely and a later matching check overwrites an earlier
        // margin. Index 0 of mins is subtracted from the width and index 1 from the height. On a
        // 1080-px screen, mins[0] of 700 exceeds 540 and gives leftMargin 380, while mins[0] of
        // 300 gives 540.
        if (wm.getiXStart() == -2 || wm.getiXStart() == -5 || wm.getiXStart() == -8) { //水平居中
            if (mins[0] > screenWidth / 2) {
                lp.leftMargin = screenWidth - mins[0];
            } else {
                lp.leftMargin = screenWidth / 2;
            }

        }
        if (wm.getiYStart() == -4 || wm.getiYStart() == -5 || wm.getiYStart() == -6) {  //垂直居中
            // When mins[1] is more than half the height, topMargin keeps its default and the grid
            // is not shifted. With height 1920 and mins[1] 400, topMargin becomes 960 - 400 = 560.
            if (mins[1] <= screenHeight / 2) {
                lp.topMargin = screenHeight / 2 - mins[1];
            }

        }
        // Right alignment starts the grid at screenWidth - mins[0], for example 1080 - 300 = 780,
        // whatever the horizontal-centre check set.
        if (wm.getiXStart() == -3 || wm.getiXStart() == -6 || wm.getiXStart() == -9) {  //右对齐
            lp.leftMargin = screenWidth - mins[0];
        }
        if (wm.getiYStart() == -7 || wm.getiYStart() == -8 || wm.getiYStart() == -9) {  //底部对齐
            // Bottom alignment also subtracts a fixed 125 dip. At density 3 that is 375 px, so
            // height 1920 and mins[1] 400 give topMargin 1920 - 400 - 375 = 1145.
            lp.topMargin = screenHeight - mins[1] - dip2px(context, 125);
        }
        // Two non-negative values are read as percentages and override any margin set above, with
        // the same truncating arithmetic as setWatermarkPosition.
        if (wm.getiXStart() >= 0 && wm.getiYStart() >= 0) {
            int coord_x = wm.getiXStart() * screenWidth / 100;
            int coord_y = wm.getiYStart() * screenHeight / 100;
            lp.topMargin = coord_y;
            lp.leftMargin = coord_x;
        }

    }

    /**
     * px转dip
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by the display density and adds 0.5 before the int cast truncates, which rounds
        // positive values to the nearest dip: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, so
        // 36. Negative inputs truncate toward zero after the 0.5 is added.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip转px
     */
    public static int dip2px(Context context, float dipValue) {
        // Multiplies by the density and rounds the same way: 10 dip at density 2.75 gives 27.5 +
        // 0.5 = 28 px. Every spacing and offset in this class that comes in dip passes through
        // here.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置水印模式：平铺、顶部、居中或底部
     * 平铺直接用背景方式铺设， 非平铺使用平移后旋转 -45
     */
    private void setWatermarkMode(int mode, Bitmap bitmap, ImageView imageView, int screenWidth, int screenHeigth) {
        switch (mode) {
            case 0: // 平铺到整个屏幕，全屏背景铺设
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable.setDither(true);
                imageView.setBackgroundDrawable(drawable);
                break;
            case 2: //顶部
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                matrix.postTranslate((screenWidth / 2 - bitmap.getWidth() / 2), 0);
                imageView.setImageMatrix(matrix);
                matrix.postRotate(-45);
                imageView.setImageBitmap(bitmap);

                break;
            case 4: //居中
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                matrix = new Matrix();
                matrix.postTranslate((screenWidth / 2 - bitmap.getWidth() / 2), (screenHeigth / 2 - bitmap.getHeight() / 2));
                matrix.postRotate(-45);
                imageView.setImageMatrix(matrix);
                break;

            case 8: //底部

                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                matrix = new Matrix();
                matrix.postTranslate((screenWidth / 2 - bitmap.getWidth() / 2), (screenHeigth - bitmap.getHeight()));
                matrix.postRotate(-45);
                imageView.setImageMatrix(matrix);
                break;

            default:
                break;

        }
    }

    /**
     * Searches the whole content view for the view tagged "emm_watermark" and detaches it from
     * whatever parent holds it, leaving the host tagged "emm_watermark_layout" in place. Any
     * exception, including one from a null content view, is printed and swallowed.
     */
    public void cleanWaterView(Activity context) {
        try {
            View rootView = context.findViewById(android.R.id.content);
            View tempView = rootView.findViewWithTag("emm_watermark");
            if (tempView != null) {
                ViewGroup parent = (ViewGroup) tempView.getParent();
                if (parent != null) {
                    parent.removeView(tempView);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the tagged view through contentView itself, which must be a ViewGroup; otherwise the
     * ClassCastException is caught and printed like any other failure.
     */
    public void cleanWaterView(Activity context, View contentView) {
        try {
            View tempView = contentView.findViewWithTag("emm_watermark");
            if (tempView != null) {
                ((ViewGroup) contentView).removeView(tempView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void createWatermark(Activity context, com.jaltatix.emm.watermark.entity.EmmWatermark emmWatermark) {
        String errStr = "";
        // With showAllPage set, an activity is skipped only if it matches an entry in the
        // exclusion list. Otherwise it must match the inclusion list, and a null or empty
        // inclusion list means no activity gets a watermark.
        if (mSettings.isShowAllPage()){
            boolean isUnNeedCreate = false;
            Class[] unNeedWattermarkClass = mSettings.getUnNeedWattermarkClass();
            if (unNeedWattermarkClass != null && unNeedWattermarkClass.length != 0){
                for (Class classFilter : unNeedWattermarkClass) {
                    // A listed class matches when the activity's class is assignable from it, so
                    // it matches when it is the activity's exact class or a subclass of that
                    // class. A listed superclass of the activity does not match.
                    if (!context.getClass().isAssignableFrom(classFilter)) {
                        continue;
                    }
                    isUnNeedCreate = true;
                    break;
                }
                if (isUnNeedCreate){
                    errStr = "createWatermark: isUnNeedCreate"
                            + isUnNeedCreate;
                    EmmLogUtils.i(TAG,errStr);

                    return;
                }
            }

        }else {
            boolean isNeedCreate = false;
            Class[] classes = mSettings.getNeedWattermarkClass();
            if (classes == null || classes.length == 0){
                errStr = "createWatermark: classes is null";
                EmmLogUtils.i(TAG,errStr);
                return;
            }
            for (Class classFilter : classes) {
                if (!context.getClass().isAssignableFrom(classFilter)) {
                    continue;
                }
                isNeedCreate = true;
                break;
            }
            if (!isNeedCreate){

                errStr = "createWatermark: isNeedCreate"
                        + isNeedCreate;
                EmmLogUtils.i(TAG,errStr);
                return;
            }
        }


        // An activity matching the child list draws into a shared host that an earlier call must
        // already have placed in the view tree; this call does not create one.
        boolean isChildWaterLevel = false;
        Class[] classesChild = mSettings.getNeedWattermarkChildClass();
        if (classesChild != null && classesChild.length != 0){
            for (Class classFilterChild : classesChild) {
                if (!context.getClass().isAssignableFrom(classFilterChild)) {
                    continue;
                }
                isChildWaterLevel = true;
                break;
            }
        }

        // The content frame is preferred, and the window's decor view is the fallback when no view
        // with that id is found.
        View rootView = context.findViewById(android.R.id.content);
        if (rootView == null){
            rootView = context.getWindow().getDecorView();
        }

        if (rootView == null){
            return;
        }

        RelativeLayout relativeLayout;
        // Finds a host left by an earlier call anywhere under rootView, so repeated calls reuse it
        // instead of stacking new layers.
        View tempView = rootView.findViewWithTag("emm_watermark_layout");
        // In child mode the call logs the reason and stops unless the shared host exists and is a
        // RelativeLayout; nothing is created on this path.
        if(isChildWaterLevel){//所有子水印层在同一节点
            if (tempView==null){
                errStr = "createWatermark: watermarkBaseLayout is null";
                EmmLogUtils.i(TAG,errStr);
                return;
            }
            if (!(tempView  instanceof RelativeLayout)){
                errStr = "createWatermark: watermarkBaseLayout is not RelativeLayout";
                EmmLogUtils.i(TAG,errStr);
                return;
            }
            relativeLayout = (RelativeLayout)tempView;

        }else {//水印需要跟随内容变化
            // Otherwise an existing host is reused, or rootView itself serves when it is a
            // RelativeLayout. When it is a FrameLayout, a full-size RelativeLayout is created,
            // tagged and appended as its last child, so it draws above the existing content.
            if (tempView==null){
                tempView=rootView;
            }
            if (tempView instanceof RelativeLayout) {
                relativeLayout = (RelativeLayout)tempView;
            }else if(tempView instanceof FrameLayout){
                relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeLayout.setLayoutParams(layoutParams);
                relativeLayout.setTag("emm_watermark_layout");
                // The new host is added to rootView, which is the same object as tempView whenever
                // the tag lookup found nothing.
                FrameLayout frameLayout = (FrameLayout) rootView;
                frameLayout.addView(relativeLayout);

            }else {
                errStr = "createWatermark: tagLayout or rootView is not RelativeLayout or Framlayout";
                EmmLogUtils.i(TAG,errStr);
                return;
            }
        }


        // The old watermark is removed before emmWatermark is checked, so a call with null, or
        // with zero width or height, clears the current watermark and adds nothing.
        tempView = rootView.findViewWithTag("emm_watermark");
        if (tempView != null) {
            relativeLayout.removeView(tempView);
        }
        if (emmWatermark == null) {
            errStr = "createWatermark: emmWatermark is null";
            EmmLogUtils.i(TAG,errStr);

            return;
        }
        if (emmWatermark.getiWidth() == 0 || emmWatermark.getiHeight() == 0) {
            errStr = "createWatermark: emmWatermark width or height 0";
            EmmLogUtils.i(TAG,errStr);
            return;
        }
        emmWatermark.setStrContentPattern(emmWatermark.getStrContentPattern());

        // Both sizes are raw pixels from the display metrics, and iWidth and iHeight are
        // percentages of them: 30% of 1080 gives tiles 324 px wide, and 20% of 1920 gives tiles
        // 384 px high.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int screenHeigth = context.getResources().getDisplayMetrics().heightPixels;
        final int watermarkWidth = (int) (emmWatermark.getiWidth() * screenWidth / 100);
        final int watermarkHeight = (int) (emmWatermark.getiHeight() * screenHeigth / 100);

        // Show mode 0 tiles the whole screen; any other value draws a single watermark.
        if (emmWatermark.getiShowMode() == 0) {

            // The tile tree is multiContainer, tagged so the next call or cleanWaterView can
            // remove it. It holds tempContainer, a vertical LinearLayout of horizontal row
            // LinearLayouts, each of which holds up to widthCount ImageViews.
            RelativeLayout multiContainer = new RelativeLayout(context);
            multiContainer.setTag("emm_watermark");
            LinearLayout tempContainer = new LinearLayout(context);
            tempContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mainLp1 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            tempContainer.setLayoutParams(mainLp1);

            // Both operands are ints, so the division already drops the remainder and Math.ceil
            // gets a whole number. With the sizes above, 1080 / 324 gives 3 and 1920 / 384 gives
            // 5.
            int widthCount = new Double(Math.ceil(screenWidth / watermarkWidth)).intValue();
            int heightCount = new Double(Math.ceil(screenHeigth / watermarkHeight)).intValue();

            //根据屏幕尺寸和水印尺寸的匹配，多加一个
            if (screenWidth - watermarkWidth * widthCount > 20) {
                widthCount += 1;
            }
            if (screenHeigth - watermarkHeight * heightCount > 20) {
                heightCount += 1;
            }
            // Both spacings stay 0 unless the entity gives a positive dip value; 10 dip at density
            // 3 becomes 30 px.
            int columnSpacing = 0;
            if (emmWatermark.getiColumnSpacing() > 0) {
                columnSpacing = dip2px(context, emmWatermark.getiColumnSpacing());
                EmmLogUtils.i(TAG, "columnSpacing: " + columnSpacing);
            }
            int lineSpacing = 0;
            if (emmWatermark.getiLineSpacing() > 0) {
                lineSpacing = dip2px(context, emmWatermark.getiLineSpacing());
                EmmLogUtils.i(TAG, "lineSpacing: " + lineSpacing);
            }

            int count = widthCount * heightCount;
            int[] mins = new int[2];
            // Each tile gets its own MarkDrawable, built from the same entity and the same tile
            // size.
            for (int i = 0; i < count; i++) {
                ImageView tempImg = new ImageView(context);
                MarkDrawable markDrawable = new MarkDrawable(
                        context, emmWatermark, watermarkWidth,
                        watermarkHeight);

                // mins is overwritten on every pass, so the offsets passed on for positioning come
                // from the last drawable built.
                mins = markDrawable.getMins();
                tempImg.setImageDrawable(markDrawable);
                tempImg.setScaleType(ImageView.ScaleType.MATRIX);
                //调整水印之间的距离
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // A tile whose index is a multiple of widthCount opens a new row. With widthCount
                // 4, indexes 0, 4 and 8 open rows, and the other tiles join the row added most
                // recently.
                if (i % widthCount == 0) {
                    LinearLayout rowLinearLayout = new LinearLayout(context);
                    rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Each row is given the width of widthCount + 1 tiles, 324 × 5 = 1620 px in
                    // the example, which is wider than the screen. Every row, the last one
                    // included, gets a bottom margin of lineSpacing.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            watermarkWidth + watermarkWidth * widthCount, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, lineSpacing);
                    tempContainer.addView(rowLinearLayout, lp);
                    lp1.setMargins(0, 0, columnSpacing, 0);
                    rowLinearLayout.addView(tempImg, lp1);
                } else {
                    LinearLayout rowLinearLayout = (LinearLayout) tempContainer.getChildAt(tempContainer
                            .getChildCount() - 1);
                    // Every tile except the last in its row gets a right margin of columnSpacing.
                    // With widthCount 4, indexes 0, 1 and 2 get it and index 3 does not; when
                    // widthCount is 1, the row-opening branch still adds the margin.
                    if ((i + 1) % widthCount != 0) {
                        lp1.setMargins(0, 0, columnSpacing, 0);
                    }
                    rowLinearLayout.addView(tempImg, lp1);
                }

            }

            RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The grid's outer margins come from the placement codes and the last drawable's mins.
            // The application context is used only for the dip conversion inside.
            setMultiLineWatermarkPosition(context.getApplicationContext(), emmWatermark, mainLp, screenWidth, screenHeigth, mins);

            multiContainer.setLayoutParams(mainLp);
            multiContainer.addView(tempContainer);

            // Added as the host's last child, so the grid draws above the host's earlier children.
            relativeLayout.addView(multiContainer);
        } else { //单个水印显示
            // Only show modes 2, 4 and 8 add alignment rules, so any other nonzero mode leaves the
            // image at the host's top-left. setWatermarkPosition is not called on this path,
            // unlike the View overload, so iXStart and iYStart have no effect here.
            tempView = new ImageView(context);
            tempView.setTag("emm_watermark");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            switch (emmWatermark.getiShowMode()) {
                case 2:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case 4:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case 8:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;

                default:
                    break;
            }

            ((ImageView) tempView).setImageDrawable(new MarkDrawable(
                    context, emmWatermark, watermarkWidth,
                    watermarkHeight));

            tempView.setLayoutParams(lp);

            // The params passed here are the same object set on the view just above.
            relativeLayout.addView(tempView, lp);
        }

    }

    /**
     * Follows the same flow as the Activity overload but skips the settings and child-list checks
     * and logs nothing. contentView itself hosts the watermark when it is a RelativeLayout. A
     * FrameLayout reuses a descendant tagged "emm_watermark_layout" when that is a RelativeLayout,
     * or else gets a new full-size one appended. Any other view type returns without change.
     */
    public void createWatermark(Context context, View contentView, com.jaltatix.emm.watermark.entity.EmmWatermark emmWatermark) {
        RelativeLayout relativeLayout;
        if (contentView instanceof RelativeLayout) {
            relativeLayout = (RelativeLayout) contentView;
        } else if(contentView instanceof FrameLayout && contentView.findViewWithTag("emm_watermark_layout") instanceof RelativeLayout){
            relativeLayout = (RelativeLayout) contentView.findViewWithTag("emm_watermark_layout");
        } else if(contentView instanceof FrameLayout){
            relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setTag("emm_watermark_layout");
            FrameLayout frameLayout = (FrameLayout) contentView;
            frameLayout.addView(relativeLayout);

        }
        else {
            return;
        }

        // As in the Activity overload, the old watermark is removed before the entity is checked,
        // so a null entity or a zero size only clears it.
        View tempView = contentView.findViewWithTag("emm_watermark");
        if (tempView != null) {
            relativeLayout.removeView(tempView);
        }
        if (emmWatermark == null) {
            return;
        }
        if (emmWatermark.getiWidth() == 0 || emmWatermark.getiHeight() == 0) {
            return;
        }
        emmWatermark.setStrContentPattern(emmWatermark.getStrContentPattern());

        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int screenHeigth = context.getResources().getDisplayMetrics().heightPixels;
        final int watermarkWidth = (int)(emmWatermark.getiWidth() * screenWidth / 100);
        final int watermarkHeight = (int)(emmWatermark.getiHeight() * screenHeigth / 100);

        if (emmWatermark.getiShowMode() == 0) {
            RelativeLayout multiContainer = new RelativeLayout(context);
            multiContainer.setTag("emm_watermark");
            LinearLayout tempContainer = new LinearLayout(context);
            tempContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mainLp1 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            tempContainer.setLayoutParams(mainLp1);

            // Unlike the Activity overload, no extra column or row is added for leftover pixels.
            // With the sizes above, the grid has 3 × 5 = 15 tiles instead of 20.
            int widthCount = new Double(Math.ceil(screenWidth / watermarkWidth)).intValue();
            int heightCount = new Double(Math.ceil(screenHeigth / watermarkHeight)).intValue();

            int columnSpacing = 0;
            if (emmWatermark.getiColumnSpacing() > 0) {
                columnSpacing = dip2px(context, emmWatermark.getiColumnSpacing());
                EmmLogUtils.i("EMMWatermark", "columnSpacing: " + columnSpacing);
            }
            int lineSpacing = 0;
            if (emmWatermark.getiLineSpacing() > 0) {
                lineSpacing = dip2px(context, emmWatermark.getiLineSpacing());
                EmmLogUtils.i("EMMWatermark", "lineSpacing: " + lineSpacing);
            }

            int count = widthCount * heightCount;
            int[] mins = new int[2];
            for (int i = 0; i < count; i++) {
                ImageView tempImg = new ImageView(context);
                MarkDrawable markDrawable = new MarkDrawable(
                        context, emmWatermark, watermarkWidth,
                        watermarkHeight);
                tempImg.setImageDrawable(markDrawable);
                tempImg.setScaleType(ImageView.ScaleType.MATRIX);
                // As above, the last drawable's mins are the ones used to position the grid.
                mins = markDrawable.getMins();
                //调整水印之间的距离
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                if (i % widthCount == 0) {
                    LinearLayout rowLinearLayout = new LinearLayout(context);
                    rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            watermarkWidth + watermarkWidth * widthCount, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, lineSpacing);
                    tempContainer.addView(rowLinearLayout, lp);
                    lp1.setMargins(0, 0, columnSpacing, 0);
                    rowLinearLayout.addView(tempImg, lp1);
                } else {
                    LinearLayout rowLinearLayout = (LinearLayout) tempContainer.getChildAt(tempContainer
                            .getChildCount() - 1);
                    if ((i + 1) % widthCount != 0) {
                        lp1.setMargins(0, 0, columnSpacing, 0);
                    }
                    rowLinearLayout.addView(tempImg, lp1);
                }

            }
            RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            setMultiLineWatermarkPosition(context, emmWatermark, mainLp, screenWidth, screenHeigth, mins);

            multiContainer.setLayoutParams(mainLp);
            multiContainer.addView(tempContainer);

            relativeLayout.addView(multiContainer);
        } else { //单个水印显示
            tempView = new ImageView(context);
            tempView.setTag("emm_watermark");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The show-mode rules are set first, and setWatermarkPosition then adds its own rules
            // or margins to the same params, so both sets end up on the view.
            switch (emmWatermark.getiShowMode()) {
                case 2:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case 4:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case 8:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;

                default:
                    break;
            }

            // With a mixed or non-negative pair of coordinates, this adds percentage margins on
            // top of any show-mode alignment already set.
            setWatermarkPosition(emmWatermark, lp, screenWidth, screenHeigth);

            ((ImageView) tempView).setImageDrawable(new MarkDrawable(
                    context, emmWatermark, watermarkWidth,
                    watermarkHeight));
            tempView.setLayoutParams(lp);

            relativeLayout.addView(tempView);
        }

    }

    /**
     * Renders the entity's content pattern into a bitmap with a single TextPaint. strColor is read
     * as decimal "R,G,B". Any parse failure, including a null colour or fewer than three parts, is
     * swallowed and leaves the paint's default colour.
     */
    public static Bitmap textAsBitmap(Context context, com.jaltatix.emm.watermark.entity.EmmWatermark watermark) {
        TextPaint paint = new TextPaint();
        try {
            String[] arr = watermark.getStrColor().split(",");
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setARGB(255, Integer.valueOf(arr[0]), Integer.valueOf(arr[1]), Integer.valueOf(arr[2]));
        } catch (Exception e) {
        }
        // The font size is taken as dip and converted to pixels.
        paint.setTextSize(dip2px(context, watermark.getiFontSize()));
        // iWatermarkTransparent is a percentage of transparency: 30 gives 255 - 76.5 = 178.5,
        // truncated to an alpha of 178. Because setAlpha runs after setARGB, it replaces the 255
        // alpha set there.
        double alpha = 255.0 - watermark.getiWatermarkTransparent() / 100.0 * 255.0;
        paint.setAlpha(new Double(alpha).intValue());
        // The layout width is the measured width of the whole pattern as one line.
        float width = paint.measureText(watermark.getStrContentPattern());
        StaticLayout layout = new StaticLayout(watermark.getStrContentPattern(), paint, (int) width,
                Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
        // The bitmap is 20 px wider than the layout, and the canvas is shifted 10 px right and
        // down, so the text sits inside a 10-px margin. The height is fixed at 200 px whatever the
        // font size.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        canvas.drawColor(Color.TRANSPARENT);
        layout.draw(canvas);// 把该对象绘制到Canvas上
        return bitmap;
    }

    /**
     * Builds an entity from a JSON object string, setting only the keys that are present, so
     * absent keys keep the entity's defaults. A JSONException, from malformed JSON or a value of
     * the wrong type, stops reading at that key. The entity is then returned with the fields set
     * so far, so this method never returns null.
     */
    public static com.jaltatix.emm.watermark.entity.EmmWatermark formaterWatermark(String s) {
        com.jaltatix.emm.watermark.entity.EmmWatermark emmwatermark = new com.jaltatix.emm.watermark.entity.EmmWatermark();
        try {
            JSONObject obj = new JSONObject(s);
            String key = "";
            key = "strContentPattern";
            if (obj.has(key)) {
                emmwatermark.setStrContentPattern(obj.getString(key));
            }
            key = "iWatermarkTransparent";
            if ((obj.has(key)) ) {
                emmwatermark.setiWatermarkTransparent(obj.getInt(key));
            }
            key = "iShowMode";
            if ((obj.has(key)) ) {
                emmwatermark.setiShowMode(obj.getInt(key));
            }
            key = "iXStart";
            if ((obj.has(key))) {
                emmwatermark.setiXStart(obj.getInt(key));
            }
            key = "iYStart";
            if ((obj.has(key))) {
                emmwatermark.setiYStart(obj.getInt(key));
            }
            key = "iWidth";
            if ((obj.has(key))) {
                emmwatermark.setiWidth(obj.getInt(key));
            }
            key = "iHeight";
            if ((obj.has(key))) {
                emmwatermark.setiHeight(obj.getInt(key));
            }
            key = "strColor";
            if ((obj.has(key))) {
                emmwatermark.setStrColor(obj.getString(key));
            }
            key = "iFontStyle";
            if ((obj.has(key))) {
                emmwatermark.setiFontStyle(obj.getInt(key));
            }
            key = "strFontFaceName";
            if ((obj.has(key))) {
                emmwatermark.setStrFontFaceName(obj.getString(key));
            }
            key = "iFontSize";
            if ((obj.has(key))) {
                emmwatermark.setiFontSize(obj.getInt(key));
            }
            key = "iLineSpacing";
            if ((obj.has(key))) {
                emmwatermark.setiLineSpacing(obj.getInt(key));
            }
            key = "iColumnSpacing";
            if ((obj.has(key))) {
                emmwatermark.setiColumnSpacing(obj.getInt(key));
            }
            key = "uidsecpolicyid";
            if ((obj.has(key))) {
                emmwatermark.setUidsecpolicyid(obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emmwatermark;
    }

    /**
     * Returns the static settings object, so every instance sees and changes the same one.
     */
    public EmmWatermarkSettings getSettings(){
        return mSettings;
    }
    /**
     * Writes all fourteen fields under the key names that formaterWatermark(String) reads back.
     * Each put has its own try, so a failure on one key is printed and the remaining keys are
     * still written.
     */
    public static String formaterWatermark(com.jaltatix.emm.watermark.entity.EmmWatermark bean) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("strContentPattern", bean.getStrContentPattern());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iWatermarkTransparent", bean.getiWatermarkTransparent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iShowMode", bean.getiShowMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iXStart", bean.getiXStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iYStart", bean.getiYStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iWidth", bean.getiWidth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iHeight", bean.getiHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("strColor", bean.getStrColor());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iFontStyle", bean.getiFontStyle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("strFontFaceName", bean.getStrFontFaceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iFontSize", bean.getiFontSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iLineSpacing", bean.getiLineSpacing());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("iColumnSpacing", bean.getiColumnSpacing());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("uidsecpolicyid", bean.getUidsecpolicyid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    /**
     * Serializes each entity to a JSON string and stores that string in the array. Elements are
     * therefore quoted strings rather than nested objects, which formaterWatermarkList(String)
     * accepts. A null or empty list gives an empty string, not "[]".
     */
    public static String formaterWatermarkList(List<com.jaltatix.emm.watermark.entity.EmmWatermark> watermarkList) {
        if (watermarkList == null || watermarkList.isEmpty()) {
            return "";
        } else {
            JSONArray jsonArray = new JSONArray();
            for (com.jaltatix.emm.watermark.entity.EmmWatermark bean : watermarkList) {
                jsonArray.put(formaterWatermark(bean));
            }

            return jsonArray.toString();
        }
    }

    /**
     * Accepts elements that are JSON objects or strings holding a JSON object, and turns each back
     * into text for formaterWatermark(String). Any other element type leaves obj null. The
     * exception that follows, like any parse error, ends the loop, and the method returns the
     * entities read so far. An empty input string gives an empty list.
     */
    public static List<com.jaltatix.emm.watermark.entity.EmmWatermark> formaterWatermarkList(String s) {
        List<com.jaltatix.emm.watermark.entity.EmmWatermark> resultList = new ArrayList<com.jaltatix.emm.watermark.entity.EmmWatermark>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(s);
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = null;
                Object tempObject = jsonArray.get(i);
                if (tempObject instanceof JSONObject){
                    obj = (JSONObject) tempObject;
                }else if (tempObject instanceof String){
                    obj =  new JSONObject(tempObject.toString());
                }
                // Each element is parsed as a separate object, so the list keeps the order of the
                // array.
                resultList.add(formaterWatermark(obj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    private String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(new Date());
    }

    private String getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date());
    }

}
