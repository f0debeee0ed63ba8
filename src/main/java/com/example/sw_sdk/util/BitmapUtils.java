/*
 * Static helpers that turn views into bitmaps, reshape bitmaps, build QR codes and write images to
 * storage; none keep state. The two layout renderers (createLiveDefaultImg and the meeting-poster
 * overload of loadBitmapFromView) inflate a layout, fill its views, then force measure and layout
 * off-screen. They then pass the view to loadBitmapFromView(View), which paints it over white into
 * an ARGB_8888 bitmap. The poster renderer embeds the output of getMeetingQRBitmap. The save
 * methods write JPEGs to public folders and ask the media scanner to index them, while
 * saveBitmapToFile writes a PNG under the app's external files directory.
 */
package com.example.sw_sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.databinding.ItemMeetQrPicBinding;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.widget.view.HeadPortraitView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {


    /**
     * 创建直播默认图片
     *
     * @return bitmap   处理好的bitmap
     */
    public static Bitmap createLiveDefaultImg(Activity activity, int layout, MeetingUserInfo info) {

        //自定义布局
        View view = LayoutInflater.from(activity).inflate(layout, null);
        // The layout passed in must contain liveUname, liveName and liveAudio of these types, or
        // the calls below fail with a null or cast error.
        HeadPortraitView liveUname = (HeadPortraitView) view.findViewById(R.id.liveUname);
        TextView liveName = (TextView) view.findViewById(R.id.liveName);
        ImageView liveAudio = (ImageView) view.findViewById(R.id.liveAudio);

        liveUname.setHeadPortrait(info.getUserName(), null, info.getDevType(), true);
        liveName.setText(info.getUserName());
        liveAudio.setActivated(info.isAudio());

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // An inflated view has no size until laid out. Measuring with EXACTLY 1920x1080 and laying
        // out again gives it that size, which loadBitmapFromView reads through getWidth and
        // getHeight; without it the bitmap would be 0x0 and createBitmap would throw.
        view.layout(0, 0, 1920, 1080);    //宽，高
        // 精确地测量出大小
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.requestLayout();

        //得到bitmap
        Bitmap bitmap = loadBitmapFromView(view);
        return bitmap;
    }


    /**
     * Bitmap转存为文件
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        try {
            // The name gets a suffix, so fileName "a" becomes "a_imageTrack.png" in the
            // app-specific external files directory.
            File file = new File(context.getExternalFilesDir(null), fileName + "_imageTrack.png");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including an I/O error, surfaces as an unchecked exception with a fixed
            // message and without the original cause attached.
            throw new RuntimeException("bitmap转存文件失败");
        }
    }

    /**
     * 把view生成bitmap
     *
     * @param view 要截图的view
     * @return bitmap
     */
    public static Bitmap loadBitmapFromView(View view) {
        // The view must already be laid out with positive width and height. Drawing white first
        // makes transparent areas of the view come out white instead of transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * @param view 需要发送或保存的view
     * @return bitmap
     */
    public static Bitmap viewSaveToImage(View view) {
        // Same result as loadBitmapFromView(View); the poster renderer uses this name.
        return loadBitmapFromView(view);
    }

    /**
     * android 重新调整图片大小
     *
     * @param bm        原始bitmap
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     */
    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Width and height scale independently, so the aspect ratio is not kept: 200x100 resized
        // to 100x100 uses factors 0.5 and 1.0. Filtering is on for smoother scaling.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 将宽高度不一致的图片处理
     */
    private static Bitmap ajustBitmap(Bitmap lastBitmap) {
        // Crops a centred square whose side is the shorter edge: 400x300 gives woffset 50 and a
        // 300x300 square starting at x=50.
        int bitmapWidth = lastBitmap.getWidth();
        int bitmapHeight = lastBitmap.getHeight();
        MTLogUtil.i("Bitmap width = " + bitmapWidth + " Bitmap height " + bitmapHeight);
        //宽大于高
        if (bitmapWidth >= bitmapHeight) {
            //x y对应原图象的起点，起点X的坐标为woffset,y方向的起点坐标＝0
            int woffset = (bitmapWidth - bitmapHeight) / 2;
            //从新生成的原图象的起点为woffset处，生成newWidth宽,newHeight高的图象
            lastBitmap = Bitmap.createBitmap(lastBitmap, woffset, 0,
                    bitmapHeight, bitmapHeight);
        }
        //宽小于高
        else {
            // Taller images crop vertically the same way: 300x400 gives hoffset 50 and a 300x300
            // square from y=50.
            int hoffset = (bitmapHeight - bitmapWidth) / 2;//x y对应原图象的起点，起点Y的标为hoffset
            lastBitmap = Bitmap.createBitmap(lastBitmap, 0, hoffset,
                    bitmapWidth, bitmapWidth);
        }
        return lastBitmap;
    }

    /**
     * 调整分享海报的图片，适配屏幕
     *
     * @param bitmap   资源图片
     * @return 裁剪修改后的bitmap
     */
    public static Bitmap ajustPosterBitmap(Context context, Bitmap bitmap) {
        Bitmap newBitmap;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int screenWidth = DensityUtil.getWidth(context);
        int screenHeight = DensityUtil.getHeight(context);
        MTLogUtil.i("width*height=" + bitmapWidth + "*" + bitmapHeight + ",screenWidth*screenHeight=" + screenWidth + "*" + screenHeight);
        // Compares aspect ratios to choose which screen edge the bitmap is scaled to fill, then
        // centre-crops the other edge to the screen size.
        float bitmapRatio = (float) bitmapWidth / (float) bitmapHeight;
        float screenRatio = (float) screenWidth / (float) screenHeight;
        MTLogUtil.i("bitmapRatio=" + bitmapRatio + ",screenRatio=" + screenRatio);
        // The bitmap is relatively wider, so it is scaled to the screen height and the sides are
        // cut. A 1000x1000 bitmap on a 1080x1920 screen (ratios 1.0 and 0.5625) scales by 1.92 to
        // 1920x1920, and xOffsetPixel = (1920-1080)/2 = 420.
        if (bitmapRatio > screenRatio) {
            float scale = (float) screenHeight / (float) bitmapHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap x1Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            int xOffsetPixel = (x1Bitmap.getWidth() - screenWidth) / 2;
            newBitmap = Bitmap.createBitmap(x1Bitmap, xOffsetPixel, 0, screenWidth, screenHeight);
        } else {
            // The bitmap is relatively taller or equal, so it is scaled to the screen width and
            // the top and bottom are cut. A 1000x2000 bitmap on a 1080x1920 screen scales by 1.08
            // to 1080x2160, offset is 240, and the crop starts at y=120.
            float scale = (float) screenWidth / (float) bitmapWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap x1Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            MTLogUtil.i("newBitmap-w*h=" + x1Bitmap.getWidth() + "*" + x1Bitmap.getHeight());
            int offset = x1Bitmap.getHeight() - screenHeight;
            MTLogUtil.i("offset=" + offset);
            newBitmap = Bitmap.createBitmap(x1Bitmap, 0, offset / 2, screenWidth, screenHeight);
        }
        return newBitmap;
    }

    /**
     * 设置圆角
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        // Cuts a circle from the centred square region while keeping the original canvas size, so
        // the margins outside the circle stay transparent.
        MTLogUtil.e("makeRoundCorner");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0, top = 0, right = width, bottom = height;
        // The radius is half the shorter edge, by integer division: a height of 201 gives 100. For
        // 300x200 the square runs from x=50 to 250 with radius 100, a full circle of diameter 200.
        float roundPx = height / 2;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect src = new Rect(left, top, right, bottom);
        // Source and destination share one rectangle, so the bitmap is copied pixel for pixel
        // without scaling.
        Rect dst = src;
        RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        // Clears to transparent, then draws an opaque rounded shape as a mask. SRC_IN keeps bitmap
        // pixels only where the mask has alpha, so the grey colour itself never shows.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Uses the same mask technique as makeRoundCorner over the whole bitmap with a fixed
        // 12-pixel corner radius and no cropping.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The output is width x width, and the circle's diameter is the width. The bitmap is drawn
        // at 0,0, so a taller image keeps only its top square and a shorter one leaves the lower
        // part of the circle transparent.
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(bitmap.getWidth() / 2.0F, bitmap.getWidth() / 2.0F,
                bitmap.getWidth() / 2.0F, paint);
        // reset clears the anti-alias flag before the bitmap pass; the soft circle edge is already
        // held in the mask's alpha.
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }


    /**
     * base64转为bitmap
     *
     * @param base64Data base64数据
     * @return bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Returns null when decoding throws, which is caught and logged, or when BitmapFactory
        // cannot decode the bytes, so callers must check for null.
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        boolean flag = true;
        // Saving happens only when external storage is mounted; otherwise a toast asks the user to
        // grant the app's permissions, and the method returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdir creates only the last folder level, and its result is not checked; a failed
            // create shows up later as FileNotFoundException and returns false.
            File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "Acme_pic");
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            // The name comes from the current millisecond, so two saves in the same millisecond
            // write the same file.
            String fileNme = System.currentTimeMillis() + ".jpg";
            File file = new File(dirFile, fileNme);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
                return false;
            } catch (IOException e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
                return false;
            }
            // 其次把文件插入到系统图库
            try {
                // After the JPEG is written, it is inserted into MediaStore and a scan is
                // requested. Any exception here is logged and the method falls through to return
                // false even though the file exists.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileNme, null);
                // 最后通知图库更新
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                // True means the file was written and the scan was requested; scanFile runs
                // asynchronously and its callback does nothing.
                return flag;
            } catch (Exception e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
            }
        } else {
            Toast.makeText(context, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Like saveImageToGallery, but the path comes from getFileName under DCIM/Camera and the image
     * is only scanned, not inserted into MediaStore.
     */
    public static boolean saveMtImaToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        boolean flag = true;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String fileNme = getFileName();
            File file = new File(fileNme);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
                return false;
            } catch (IOException e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
                return false;
            }
            // 最后通知图库更新
            try {
                // The scan gets the absolute path built by getFileName, and the method returns
                // without waiting for the scan to finish.
                MediaScannerConnection.scanFile(context, new String[]{fileNme}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                return flag;
            } catch (Exception e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
            }
        } else {
            Toast.makeText(context, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * 生成会议二维码图片名称
     */
    private static String getFileName() {
        // Builds an absolute path meet_<year_month_day_hour_minute_second_millis>.jpg under
        // DCIM/Camera, creating only the Camera folder if it is missing. Names repeat only within
        // one millisecond.
        DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA);
        String date = df.format(new Date());
        String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        File dirFile = new File(fileDir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String fileName = fileDir + "/meet_"
                + date + ".jpg";

        return fileName;
    }


    /**
     * 生成二维码
     */
    public static Bitmap getMeetingQRBitmap(Context mContext, String content) {
        int qrSize;
        // The code size depends on the device type reported by SWSdk and is converted from dp to
        // pixels by PixelUtils. Width and height get the same value, so the code is square.
        String deviceType = SWSdk.getInstance(mContext).getDeviceType();
        if (deviceType == "PAD") {
            qrSize = PixelUtils.dp2px(mContext, 484);
        } else {
            qrSize = PixelUtils.dp2px(mContext, 242);
        }
        //蓝色二维码
        ColorQRCodeWriter colorQRCodeWriter = new ColorQRCodeWriter();
        int onColor = Color.parseColor("#4B5794");
        int offColor = Color.parseColor("#4B5794");
        int leftUpColor = Color.parseColor("#4B5794");
        int rightDownColor = Color.parseColor("#4B5794");

        Bitmap bitmapBlack = colorQRCodeWriter.encodeBitmap(content, qrSize, qrSize, onColor, offColor, leftUpColor, rightDownColor, false);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_solrelio));
        roundedBitmapDrawable.setCornerRadius(10.0f);
        //二维码中间添加logo
        Bitmap finalBitmap = colorQRCodeWriter.addLogo(bitmapBlack, roundedBitmapDrawable.getBitmap());

        return finalBitmap;
    }



    /**
     * 生成纯色二维码
     */
    public static Bitmap getBlackQRBitmap(Context mContext, String content) {
        int qrSize;
        // Unlike getMeetingQRBitmap, the size is always 242dp whatever the device, and no logo is
        // added.
        qrSize = PixelUtils.dp2px(mContext, 242);
        //黑色二维码
        ColorQRCodeWriter colorQRCodeWriter = new ColorQRCodeWriter();
        int onColor = Color.parseColor("#000000");
        int offColor = Color.parseColor("#000000");
        int leftUpColor = Color.parseColor("#000000");
        int rightDownColor = Color.parseColor("#000000");

        Bitmap bitmapBlack = colorQRCodeWriter.encodeBitmap(content, qrSize, qrSize, onColor, offColor, leftUpColor, rightDownColor, false);
        return bitmapBlack;
    }


    /**
     * 获取Bitmap的View
     *
     * @param activity    设置view
     * @param themeName   会议主题
     * @param isFixed     是否为固定会议
     * @param startHour   开始时间
     * @param endHour     结束时间
     * @param startDate   日期
     * @param endDate     日期
     * @param meetingDate 日期
     * @param qrContent   二维码的文字
     * @param meetingNum  会议号
     * @param meetingPwd  会议密码
     * @return bitmap
     */
    public static Bitmap loadBitmapFromView(Activity activity, String themeName, boolean isFixed,
                                            String startHour, String endHour,
                                            String startDate, String endDate, String meetingDate,
                                            String qrContent, String meetingNum, String meetingPwd) {
        //自定义布局
        View view = LayoutInflater.from(activity).inflate(R.layout.item_meet_qr_pic, null);
        // This overload fills the poster layout with meeting text and a QR image, sizes it to the
        // display, and renders it. It shares its name with the single-view loadBitmapFromView.
        ItemMeetQrPicBinding itemMeetQrPicBinding = ItemMeetQrPicBinding.bind(view);


        itemMeetQrPicBinding.tvMeetThemPic.setText(themeName);
        itemMeetQrPicBinding.tvTimeHourStartPic.setText(startHour);
        itemMeetQrPicBinding.tvTimeHourEndPic.setText(endHour);
        itemMeetQrPicBinding.tvMeetTimeStartPic.setText(startDate);
        itemMeetQrPicBinding.tvMeetTimeEndPic.setText(endDate);
        itemMeetQrPicBinding.tvMeetTimeHourPic.setText(meetingDate);
        // The QR is generated on each call, so its size follows getMeetingQRBitmap's device-type
        // choice.
        itemMeetQrPicBinding.ivMeetQRPic.setImageBitmap(getMeetingQRBitmap(activity, qrContent));
        itemMeetQrPicBinding.tvMeetNumberPic.setText(meetingNum);

        // Both branches set every one of these views explicitly: fixed meetings hide the five time
        // fields and show tvFixed, and other meetings do the reverse.
        if (isFixed) {//固定会议
            itemMeetQrPicBinding.tvTimeHourStartPic.setVisibility(View.GONE);//开始时间
            itemMeetQrPicBinding.tvTimeHourEndPic.setVisibility(View.GONE);//结束时间
            itemMeetQrPicBinding.tvMeetTimeHourPic.setVisibility(View.GONE);//14:32
            itemMeetQrPicBinding.tvMeetTimeStartPic.setVisibility(View.GONE);//开始
            itemMeetQrPicBinding.tvMeetTimeEndPic.setVisibility(View.GONE);//结束
            itemMeetQrPicBinding.tvFixed.setVisibility(View.VISIBLE);//固定

        } else {//非固定会议
            itemMeetQrPicBinding.tvTimeHourStartPic.setVisibility(View.VISIBLE);//开始时间
            itemMeetQrPicBinding.tvTimeHourEndPic.setVisibility(View.VISIBLE);//结束时间
            itemMeetQrPicBinding.tvMeetTimeHourPic.setVisibility(View.VISIBLE);//14:32
            itemMeetQrPicBinding.tvMeetTimeStartPic.setVisibility(View.VISIBLE);//开始
            itemMeetQrPicBinding.tvMeetTimeEndPic.setVisibility(View.VISIBLE);//结束
            itemMeetQrPicBinding.tvFixed.setVisibility(View.GONE);//固定
        }
        // An empty password hides both the password value and textView27Pic; otherwise only the
        // text is set and visibility stays as the layout defines it.
        if (TextUtils.isEmpty(meetingPwd)) {
            //隐藏密码
            itemMeetQrPicBinding.tvMeetPwdPic.setVisibility(View.GONE);
            itemMeetQrPicBinding.textView27Pic.setVisibility(View.GONE);
        } else {
            itemMeetQrPicBinding.tvMeetPwdPic.setText(meetingPwd);
        }
        // API 24 added the flags argument to fromHtml and deprecated the one-argument form, hence
        // the version branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemMeetQrPicBinding.tvQrContentPic.setText(Html.fromHtml(activity.getString(R.string.qr_content_str), Html.FROM_HTML_MODE_COMPACT));
        } else {
            itemMeetQrPicBinding.tvQrContentPic.setText(Html.fromHtml(activity.getString(R.string.qr_content_str)));
        }


        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The poster is sized to the display's pixel metrics rather than a fixed size, so its
        // bitmap dimensions vary by device.
        int displayWidth = outMetrics.widthPixels;
        int displayHeight = outMetrics.heightPixels;
        view.layout(0, 0, displayWidth, displayHeight);    //宽，高
        // 精确地测量出大小
        view.measure(View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.requestLayout();

        //得到bitmap
        Bitmap bitmap = viewSaveToImage(view);
        return bitmap;
    }

}
