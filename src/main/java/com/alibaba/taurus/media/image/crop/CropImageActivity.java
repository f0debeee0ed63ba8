/*
 * Hosts a crop screen, started for a result with a source image path and a save path. onCreate
 * loads the source into a CropViewLayout that shows a progress bar; buttons cancel, reset, rotate,
 * or confirm. Confirming crops the image, stretches it to 750x750, writes it as JPEG to the save
 * path, checks that the file decodes, logs its size and MD5, and returns RESULT_OK. The result
 * intent carries no data, so the caller reads the file at the save path it passed in.
 */
package com.alibaba.taurus.media.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.taurus.media.image.R;
import com.alibaba.taurus.media.image.crop.view.CropViewLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CropImageActivity";
    public static final int REQUEST_CODE = 0x88;

    private CropViewLayout cropView;
    private ProgressBar progressBar;
    private String imagePath;

    /**
     * Does nothing when activity is null or path is empty. An empty savePath still launches the
     * screen, but the confirm button then never finishes it.
     */
    public static void start(Activity activity, String path, String savePath){
        if (null == activity || TextUtils.isEmpty(path)){
            return;
        }

        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("save_path", savePath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        this.imagePath = getIntent().getStringExtra("path");
        initViews();

        cropView.setImageSrc(imagePath, progressBar);

    }

    /**
     * Must run before setImageSrc in onCreate, because cropView and progressBar are only assigned
     * here.
     */
    public void initViews() {
        cropView = findViewById(R.id.cropViewLayout);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.bt_ok).setOnClickListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_resume).setOnClickListener(this);
        findViewById(R.id.tv_left_rotate).setOnClickListener(this);
        findViewById(R.id.tv_right_rotate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            finish();

        } else if (i == R.id.tv_resume) {
            cropView.resume();

        } else if (i == R.id.tv_left_rotate) {
            cropView.rotate(-90);

        } else if (i == R.id.tv_right_rotate) {
            cropView.rotate(90);

        } else if (i == R.id.bt_ok) {
            cropAndSave();

        }
    }

    /**
     * If crop returns null, scaleBitmap throws on origin.getHeight(). The catch logs it, bitmap
     * stays null, and the null check below returns without setting a result.
     */
    private void cropAndSave() {
        Bitmap bitmap = cropView.crop();


        try {
            // Width and height are scaled separately, so aspect ratio is not kept. A 1500x1000
            // crop gets factors 0.5 and 0.75 and becomes 750x750.
            double width = 750;
            double height = 750;

             bitmap = scaleBitmap(bitmap, width, height);
        } catch (Exception e) {
            GDLogUtil.e("Media", TAG, "压缩异常:" + e.toString());
        }


        if(null == bitmap){
            return;
        }

        String path = getIntent().getStringExtra("save_path");
        // With no save path the screen stays open and no result is set.
        if(!TextUtils.isEmpty(path)){
            File file = bitmapToFile(bitmap, path);
            if(null == file){
                return;
            }

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so the check reads the image size without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                GDLogUtil.info("Media", TAG, "图片裁剪photo width&height:" + options.outWidth + ":" + options.outHeight);
                // Returns only when both dimensions are non-positive; BitmapFactory reports -1 for
                // each when the file cannot be decoded.
                if(options.outWidth <=0 && options.outHeight <=0){
                    return;
                }
            } catch (Exception e) {
            }

            GDLogUtil.info("Media",  TAG, "图片裁剪大小：" + (file.length())+ " B");
            GDLogUtil.info("Media", TAG, "图片裁剪MD5：" + MD5Util.getFileMD5(file));

            setResult(RESULT_OK);
            finish();
        }
    }



    /**
     * Builds a scale matrix from target over source size and passes it with filtering to
     * createBitmap. For example, a 300x600 origin to 750x750 uses factors 2.5 and 1.25.
     */
    public Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float scaleWidth;
        float scaleHeight;
        int height = origin.getHeight();
        int width = origin.getWidth();

        scaleWidth = (float) newWidth / width;
        scaleHeight = (float) newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return bitmap;
    }


    /**
     * Creates or overwrites the file at path with JPEG quality 90. Returns null if opening or
     * writing the stream throws IOException.
     */
    public static File bitmapToFile(Bitmap bitmap, String path) {
        File file = null;
        try {
            file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);// 将位图输出到指定文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            GDLogUtil.e("Media",TAG, "bitmapToFile异常:" + e.toString());
            file = null;
        }
        return file;
    }


}
