// Stand-in for the maker's IM kit photo editor: there is no editor here, so it shows the picture
package com.alibaba.mobileim.kit.photodeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class PhotoDealActivity extends Activity {
    public static final String EXTRA_PATH = "imagePath";

    public static void start(Activity activity, String imagePath, boolean forResult) {
        Intent intent = new Intent(activity, PhotoDealActivity.class);
        intent.putExtra(EXTRA_PATH, imagePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        setContentView(view);
    }
}
