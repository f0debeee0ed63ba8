package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.views.input.InputPanelMediaCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of media attached to the input panel: a thumbnail each, a tap opens it and its
 * corner button removes it; both go to the callback.
 */
public class InputPanelMediaAdapter extends RecyclerView.Adapter<InputPanelMediaAdapter.MediaHolder> {

    /** One attached media: its thumbnail (a local path or uri) and the media's data. */
    public static class MediaItem {
        public String thumbnail;
        public JSONObject media;
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        MediaHolder(FrameLayout itemView, ImageView image, TextView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }

    private final Context context;
    private final InputPanelMediaCallback callback;
    private final List<MediaItem> items = new ArrayList<>();

    public InputPanelMediaAdapter(Context context, InputPanelMediaCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setItems(List<MediaItem> mediaItems) {
        items.clear();
        if (mediaItems != null) {
            items.addAll(mediaItems);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public List<MediaItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        frame.addView(delete, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        return new MediaHolder(frame, image, delete);
    }

    @Override
    public void onBindViewHolder(final MediaHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.image.setImageURI(TextUtils.isEmpty(item.thumbnail) ? null : Uri.parse(item.thumbnail));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index >= 0 && callback != null) {
                callback.onClickMedia(items.get(index).media);
            }
        });
        holder.delete.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index < 0) {
                return;
            }
            MediaItem removed = items.remove(index);
            notifyItemRemoved(index);
            if (callback != null) {
                callback.onDeleteMedia(removed.media);
            }
        });
    }
}
