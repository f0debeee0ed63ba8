package com.alibaba.taurus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.dinggov.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one picture with the system picker and crops it to the centred square, at most
 * MAX_SIDE pixels a side. The JPEG is written to the cache folder and its path returned under
 * "crop_picture_path" (RESULT_OK); a cancelled or unreadable pick returns RESULT_CANCELED.
 */
public class PicturePickerActivity extends BaseActivity {

    public static final int REQUEST_CODE_CHOOSE_PICTURE = 0x1101;
    private static final int REQUEST_CODE_SYSTEM_PICKER = 1;
    private static final int MAX_SIDE = 640;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_CODE_SYSTEM_PICKER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SYSTEM_PICKER) {
            return;
        }
        String path = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            path = cropToSquare(data.getData());
        }
        if (path != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("crop_picture_path", path));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    private String cropToSquare(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap source = in == null ? null : BitmapFactory.decodeStream(in);
            if (source == null) {
                return null;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            if (side > MAX_SIDE) {
                square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
            }
            File out = new File(getCacheDir(), "crop_picture_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
