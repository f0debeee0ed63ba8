package com.alibaba.android.dingtalk.photoui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.BaseMediaDataSource;
import com.alibaba.laiwang.photokit.picker.media.datasource.MediaDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The album page that PhotoUIInterface.nav2AlbumPageForResult opens: the device's pictures, newest
 * first, as the photokit's data source reads them from the media store, with the videos where the
 * caller lists them ("album_show_video"; "album_mode" 2 lists the videos alone). A tap picks or
 * unpicks one, up to "album_choose_num" (one with "album_single"); Send hands the picked ones to
 * the base, which compresses them, or converts their formats where the caller wants the originals
 * ("send_origin_picture"), and hands them back. Back hands back the album's cancel.
 */
public class AlbumActivity extends BaseAlbumActivity {

    private final List<ImageItem> picked = new ArrayList<>();
    private MediaDataRepository repository;
    private BaseMediaDataSource dataSource;
    private int maxCount;
    private GridView grid;
    private View sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setTitle(R.string.chat_app_title_album);
        Intent intent = getIntent();
        maxCount = intent.getBooleanExtra("album_single", false) ? 1 : intent.getIntExtra("album_choose_num", 9);
        grid = (GridView) findViewById(R.id.album_grid);
        sendButton = findViewById(R.id.album_send);
        final AlbumAdapter adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                if (picked.remove(item)) {
                    cancelCompress(item.getContentPath());
                } else if (picked.size() < maxCount) {
                    picked.add(item);
                    startCompress(item.getContentPath());
                }
                sendButton.setEnabled(!picked.isEmpty());
                adapter.notifyDataSetChanged();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRapidClick()) {
                    handleSelectedImages(new ArrayList<>(picked));
                }
            }
        });

        // media type 1 lists the videos with the pictures
        repository = new MediaDataRepository(this, intent.getBooleanExtra("album_show_video", false) ? 1 : 0, null, null,
                new BaseAlbumModel.LoadAlbumCallback() {
                    @Override
                    public void onLoadFinished() {
                    }

                    @Override
                    public void onAlbumLoaded(String albumName) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemLoaded(ImageItem item) {
                    }
                });
        dataSource = repository.openDataSource(intent.getIntExtra("album_mode", 0) == 2 ? "ALL_VIDEO" : "ALL");
        dataSource.load();
    }

    @Override
    protected boolean shouldConvertFormat() {
        return getIntent().getBooleanExtra("send_origin_picture", false);
    }

    /** The caller hears that nothing was picked: its cancel action, broadcast and as the result. */
    @Override
    public void onBackPressed() {
        Intent cancel = new Intent(DingtalkBaseConsts.CHOOSE_PICTURE_FROM_ALBUM_CANCEL_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(cancel);
        setResult(RESULT_CANCELED, cancel);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        repository.releaseAll();
        super.onDestroy();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataSource == null ? 0 : dataSource.getItems().size();
        }

        @Override
        public ImageItem getItem(int position) {
            return dataSource.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_image, parent, false);
            ImageItem item = getItem(position);
            ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (magician != null) {
                magician.setImageDrawable((ImageView) view.findViewById(R.id.album_item_image), item.getContentPath(), grid);
            }
            // the order in which it was picked, on the picked ones
            TextView check = (TextView) view.findViewById(R.id.album_item_check);
            int order = picked.indexOf(item);
            check.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            check.setText(String.valueOf(order + 1));
            return view;
        }
    }
}
