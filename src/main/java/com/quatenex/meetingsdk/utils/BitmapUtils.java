/*
 * Static helpers that crop, scale, round and mask Android bitmaps, decode Base64 images, build a
 * meeting share card with a colored QR code, and save JPEGs to shared storage. Each method takes
 * its input bitmap or data and returns a new Bitmap or a result flag. None of them reads shared
 * state, apart from the log TAG. The card and the standalone QR code both go through
 * ColorQRCodeWriter, so both use the same size, the same color for all four color arguments, and
 * the same logo. The two save methods differ only in target folder and in whether the file is also
 * inserted through MediaStore.
 */
package com.quatenex.meetingsdk.utils;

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
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.MeetImgBean;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {
    /**
     * Used as the log key for every DLog call in this class.
     */
    public static String TAG = "BitmapUtils";
    public static Bitmap defaultBitmapUp;
    /**
     * 裁剪bitmap为正方形
     */
    public static Bitmap ajustBitmap(Bitmap bitmap) {
        // Crops the centre square, whose side is the shorter edge. For example, 400x300 gives an x
        // offset of (400-300)/2 = 50, keeping the 300x300 block at x 50..349.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        DLog.info(ILogKey.createKey(TAG), "Bitmap width = " + width + " Bitmap height " + height);
        Bitmap bitmapNew;
        if (width >= height) {
            bitmapNew = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
        } else {
            bitmapNew = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
        }
        return bitmapNew;
    }

    /**
     * 裁剪bitmap为屏幕宽高
     */
    public static Bitmap ajustPosterBitmap(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = DensityUtil.getWidth(context);
        int screenHeight = DensityUtil.getHeight(context);
        DLog.info(ILogKey.createKey(TAG), "width*height=" + width + "*" + height + ",screenWidth*screenHeight=" + screenWidth + "*" + screenHeight);
        //1.缩放bitmap以适合控件
        float bitmapWidth = ((float) width) / (float) height;
        float screenRate = (float) screenWidth / (float) screenHeight;
        DLog.info(ILogKey.createKey(TAG), "bitmapRatio=" + bitmapWidth + ",screenRatio=" + screenRate);
        float scale;
        Matrix matrix = new Matrix();
        Bitmap newBitmap;
        // A relatively wider image is scaled so its height matches the screen, which makes the
        // width overshoot, and the extra width is trimmed evenly from both sides. For example,
        // 1000x500 (ratio 2.0) on 1080x1920 (0.5625) scales by 1920/500 = 3.84 to 3840x1920, then
        // crops 1080 wide from x = 2760/2 = 1380.
        if (bitmapWidth > screenRate) {//横向扩展
            scale = (float) screenHeight / (float) height;
            matrix.postScale(scale, scale);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            int offset = newBitmap.getWidth() - screenWidth;
            newBitmap = Bitmap.createBitmap(newBitmap, offset / 2, 0, screenWidth, screenHeight);
        } else {//纵向扩展
            // A relatively taller image is scaled to the screen width instead. The overshooting
            // height is then split by offset/2 above and below, so the crop stays centred
            // vertically.
            scale = (float) screenWidth / (float) width;
            matrix.postScale(scale, scale);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            DLog.info(ILogKey.createKey(TAG), "newBitmap-w*h=" + newBitmap.getWidth() + "*" + newBitmap.getHeight());
            int offset = newBitmap.getHeight() - screenHeight;
            DLog.info(ILogKey.createKey(TAG), "offset=" + offset);
            newBitmap = Bitmap.createBitmap(newBitmap, 0, offset / 2, screenWidth, screenHeight);
        }
        return newBitmap;
    }

    /**
     * base64转换成bitmap
     *
     * @param base64Data base64
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Returns null when the Base64 text cannot be decoded. It also returns null when
        // BitmapFactory does not recognise the bytes as an image, so callers must check for null.
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getFileName() {
        // The millisecond timestamp keeps names distinct for calls made at least a millisecond
        // apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA);
        String date = dateFormat.format(new Date());
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        File file = new File(path);
        // mkdir creates only the last folder level, so this relies on the DCIM directory already
        // existing.
        if (!file.exists()) {
            file.mkdir();
        }
        // Only builds the path: no file is created here. saveMtImaToGallery writes to it.
        String fileName = path + "/meet_" + date + ".jpg";
        return fileName;
    }

    public static Bitmap getMeetBitmap(Context context, MeetImgBean meetImgBean, boolean isDemo) {
        // A null bean yields no image. Every string field read below is used directly, so each
        // must be non-null.
        if (null == meetImgBean) {
            return null;
        }
        int width = PixelUtils.dp2px(861);
        int height = PixelUtils.dp2px(1040);
        // The card is 861x1040 dp converted to pixels. The white-filled bitmap b is painted onto
        // the canvas bitmap to give it a white background.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int color = context.getResources().getColor(R.color.white);
        b.eraseColor(color);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(b, 0, 0, null);
        Paint paint = new Paint();
        int startY = PixelUtils.dp2px(116);
        // titleY keeps the title baseline so later rows can be placed at fixed dp offsets from it
        // rather than from a running total.
        int titleY = startY;
        int startX = width / 2;
        //绘制会议名称
        paint.setColor(context.getResources().getColor(R.color.color_4B5794));
        paint.setAntiAlias(true);
        paint.setTextSize(PixelUtils.sp2px(38));
        paint.setFakeBoldText(true);
        // The paint is reused for every element, so its bold, size, color and alignment carry over
        // until changed. Centre alignment stays in force until it is switched to LEFT for the
        // meeting-number rows.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(meetImgBean.getMtName(), startX, startY, paint);
        startY = startY + PixelUtils.dp2px(130);
        //绘制会议时长背景
        paint.setColor(context.getResources().getColor(R.color.color_E9EEF9));
        String meetTime = meetImgBean.getMtDuration();
        int timeWidth = 0;
        // timeWidth is the pill's half-width, per character. For example, "01:30" (5 chars) gives
        // 5x15dp = 75dp each side of the centre, while "01:30:00" (8 chars) gives 8x12dp = 96dp.
        // The corner radius of 60 is in pixels, not dp.
        if (meetTime.length() > 5) {
            timeWidth = meetTime.length() * PixelUtils.dp2px(12);
        } else {
            timeWidth = meetTime.length() * PixelUtils.dp2px(15);
        }
        canvas.drawRoundRect(new RectF(startX - timeWidth, startY, startX + timeWidth, startY + PixelUtils.dp2px(50)), 60, 60, paint);
        // The duration baseline is set from titleY, so it sits at 164dp below the title, inside
        // the pill that spans 130dp to 180dp below it.
        startY = titleY + PixelUtils.dp2px(164);
        //绘制会议时长
        paint.setTextSize(PixelUtils.sp2px(24));
        paint.setColor(context.getResources().getColor(R.color.color_4B5794));
        canvas.drawText(meetTime, startX, startY, paint);
        startY = titleY + PixelUtils.dp2px(166);
        //绘制会议开始时间
        String startTime = meetImgBean.getMtStartTime();
        paint.setFakeBoldText(true);
        paint.setColor(context.getResources().getColor(R.color.color_111734));
        paint.setTextSize(PixelUtils.sp2px(76));
        // Start and end values are centred 200dp left and right of the card's centre line, in
        // large bold text. The dates below reuse the same two x positions.
        canvas.drawText(startTime, startX - PixelUtils.dp2px(200), startY, paint);
        //绘制会议结束时间
        String endTime = meetImgBean.getMtEndTime();
        canvas.drawText(endTime, startX + PixelUtils.dp2px(200), startY, paint);
        startY = startY + PixelUtils.dp2px(56);
        //绘制会议开始日期
        String startDate = meetImgBean.getMtStartDate();
        paint.setFakeBoldText(false);
        paint.setTextSize(PixelUtils.sp2px(26));
        paint.setColor(context.getResources().getColor(R.color.color_text_time));
        canvas.drawText(startDate, startX - PixelUtils.dp2px(200), startY, paint);
        //绘制会议结束日期
        String endDate = meetImgBean.getMtEndDate();
        canvas.drawText(endDate, startX + PixelUtils.dp2px(200), startY, paint);
        //绘制二维码
        String content = meetImgBean.getMtImgUrl();
        startY = startY + PixelUtils.dp2px(62);
        // The QR code is 242dp square and is drawn centred horizontally with its top at the
        // current row.
        int qrSize = PixelUtils.dp2px(242);
        ColorQRCodeWriter colorQRCodeWriter = new ColorQRCodeWriter();
        Bitmap bitmapQr = colorQRCodeWriter.encodeBitmap(content, qrSize, qrSize,
                Integer.valueOf(Color.parseColor("#4B5794")), Integer.valueOf(Color.parseColor("#4B5794")),
                Integer.valueOf(Color.parseColor("#4B5794")), Integer.valueOf(Color.parseColor("#4B5794")), false);//添色二维码
        //添加二维码logo
        Bitmap visionLogo = BitmapFactory.decodeResource(ResUtil.getResources(), R.mipmap.vision_logo_vision);
        RoundedBitmapDrawable inCircleDrawable = RoundedBitmapDrawableFactory.create(ResUtil.getResources(), visionLogo);
        inCircleDrawable.setCornerRadius(10);
        visionLogo = inCircleDrawable.getBitmap();
        bitmapQr = colorQRCodeWriter.addLogo(bitmapQr, visionLogo);
        canvas.drawBitmap(bitmapQr, startX - qrSize / 2, startY, null);
        //绘制会议号
        startY = startY + qrSize + PixelUtils.dp2px(70);
        paint.setTextSize(PixelUtils.sp2px(30));
        // Left alignment at startX-110dp lines up the number and creator rows on a common left
        // edge instead of centring them.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(context.getResources().getColor(R.color.color_4F546C));
        paint.setFakeBoldText(false);
        String number = "会议号：" + meetImgBean.getMtNumber();
        canvas.drawText(number, startX - PixelUtils.dp2px(110), startY, paint);
        //创建人
        startY = startY + PixelUtils.dp2px(52);
        paint.setTextSize(PixelUtils.sp2px(30));
        paint.setFakeBoldText(false);
        String creatorName = "预约人：" + meetImgBean.getCreateName();
        canvas.drawText(creatorName, startX - PixelUtils.dp2px(110), startY, paint);
        //绘制提示背景
        int tipBgY = startY + PixelUtils.dp2px(70);
        paint.setColor(context.getResources().getColor(R.color.color_E9EEF9));
        int pwLen = PixelUtils.dp2px(230);
        canvas.drawRoundRect(new RectF(startX - pwLen, tipBgY, startX + pwLen, tipBgY + PixelUtils.dp2px(50)), 60, 60, paint);
        //绘制提示
        startY = startY + PixelUtils.dp2px(102);
        paint.setTextSize(PixelUtils.sp2px(26));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getResources().getColor(R.color.color_4B5794));
        canvas.drawText("如需会议密码，请联系预约人获取", startX, startY, paint);

        return bitmap;
    }

    public static Bitmap getMeetingQRBitmap(String content) {
        // Builds the same 242dp colored QR code with the logo overlay as the share card, returned
        // on its own.
        int qrSize = PixelUtils.dp2px(242);
        ColorQRCodeWriter colorQRCodeWriter = new ColorQRCodeWriter();
        Bitmap bitmapQr = colorQRCodeWriter.encodeBitmap(content, qrSize, qrSize,
                Integer.valueOf(Color.parseColor("#4B5794")), Integer.valueOf(Color.parseColor("#4B5794")),
                Integer.valueOf(Color.parseColor("#4B5794")), Integer.valueOf(Color.parseColor("#4B5794")), false);//添色二维码
        //添加二维码logo
        Bitmap visionLogo = BitmapFactory.decodeResource(ResUtil.getResources(), R.mipmap.vision_logo_vision);
        RoundedBitmapDrawable inCircleDrawable = RoundedBitmapDrawableFactory.create(ResUtil.getResources(), visionLogo);
        inCircleDrawable.setCornerRadius(10);
        visionLogo = inCircleDrawable.getBitmap();
        bitmapQr = colorQRCodeWriter.addLogo(bitmapQr, visionLogo);
        return bitmapQr;
    }

    /**
     * 获取圆角图像
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // An opaque rounded rectangle is drawn as a mask, then the source is drawn with SRC_IN so
        // that only pixels under the mask survive. Only the mask's alpha matters, not its color.
        // The corner radius is a fixed 12 pixels whatever the image size.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 12;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 矩形变圆形
     *
     * @param bitmap 原图像
     * @return 圆角图像
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        Bitmap output;
        Rect rect;
        int left, top, right, bottom;
        float roundPx;
        DLog.error(ILogKey.createKey(TAG),"makeRoundCorner");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Picks the centred square on the shorter side and uses half that side as the corner
        // radius, which turns the square into a circle. For example, 400x300 gives rect 50..350 by
        // 0..300 with radius 150. The radius uses integer division, so an odd side such as 301
        // gives 150.
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
            roundPx = height / 2;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        } else {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
            roundPx = width / 2;
        }
        int color = 0xff424242;
        // The output keeps the full source size, so the area outside the circle stays transparent
        // rather than being cropped away.
        output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 圆角半径为短边一半，画出圆形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的圆角模式
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 放大缩小图片
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        // The x and y factors are independent, so the aspect ratio changes unless w/h matches the
        // source. For example, 200x100 resized to 100x100 uses sx 0.5 and sy 1.0.
        float sx = (float) w / bitmap.getWidth();
        float sy = (float) h / bitmap.getHeight();
        Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象
        matrix.postScale(sx, sy);// 设置缩放比例

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
    }

    /**
     * 保存图片到相册文件
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String state = Environment.getExternalStorageState();
        // If shared storage is not mounted, the method shows a toast and returns false without
        // writing anything.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            File appDir = new File(Environment
                    .getExternalStorageDirectory(), "SolreLio_pic");// 保存到VisionVera_pic文件夹下
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            //重新命名
            String fileName = System.currentTimeMillis() + ".jpg";// 文件名
            File file = new File(appDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The image is saved as JPEG at quality 100, so any transparency in the bitmap is
                // not kept.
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
            try {
                // insertImage adds the file to the MediaStore images collection as well as
                // scanning it. Any exception from either call makes the method return false, even
                // though the file has already been written.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                MediaScannerConnection.scanFile(VisionApp.getContext(), new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // True means the file was written and the scan was requested. The empty listener
                // means completion of the scan is not awaited.
                return true;
            } catch (Exception e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 保存图片到相册文件
     */
    public static boolean saveMtImaToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The file goes to DCIM/Camera under a timestamped name from getFileName, and that
            // method also ensures the folder exists.
            String fileName = getFileName();
            File file = new File(fileName);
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
            try {
                // Unlike saveImageToGallery, this only asks the media scanner to index the file,
                // without a MediaStore insert.
                MediaScannerConnection.scanFile(VisionApp.getContext(), new String[]{fileName}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                return true;
            } catch (Exception e) {
                Log.e("TAG", "saveImageToGallery: " + e.getMessage());
            }
        }
        return false;
    }


    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getWidth();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // A circle whose diameter equals the bitmap width is drawn at the top-left as a mask. The
        // source is then drawn unscaled at the origin with SRC_IN, so only pixels inside that
        // circle keep their color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getWidth() / 2f, bitmap.getWidth() / 2f, paint);
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
