/*
 * A RecyclerView adapter for downloadable virtual backgrounds. Two fixed entries sit at positions
 * 0 and 1, ahead of the records, so record i is shown at adapter position i + 2. Selection follows
 * usedId: 0 selects position 0, -1 selects position 1, and any other value selects the record with
 * that id. A record not yet on disk shows a state overlay. Tapping the overlay starts a
 * DownloadManager download, and the download callbacks update the record's flags and, if the
 * overlay still belongs to that record, its views. A completed download reports a click only when
 * its position is still the last one tapped.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.VirtualBgListBean;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.VirtualBgUtil;
import com.example.sw_sdk.ui.utils.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class VirtualBgNewAdapter extends RecyclerView.Adapter<VirtualBgNewAdapter.VH> {

    OnItemClickListener onItemClickListener;
    /**
     * Holds the position of the most recent tap on any item or overlay, or -1 after setData.
     * onDownloadComplete compares against it.
     */
    int lastDownloading = -1;
    /**
     * 0 and -1 stand for the two fixed entries. Any other value is matched against record ids in
     * onBindViewHolder.
     */
    private int usedId = 0;
    private final Context context;
    /**
     * The adapter's own list, which is never null. setData copies elements into it.
     */
    private final List<VirtualBgListBean.RecordsDTO> data;
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    private final RequestOptions options;

    public VirtualBgNewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestManager = Glide.with(context);
        options = new RequestOptions().placeholder(android.R.drawable.picture_frame)
                .error(android.R.drawable.picture_frame);
    }

    /**
     * Resetting lastDownloading first means no download started before this call can report a
     * click on completion.
     */
    public void setData(List<VirtualBgListBean.RecordsDTO> newData, boolean refresh) {
        this.lastDownloading = -1;

        // Passing the adapter's own list skips the clear, which would otherwise empty the list
        // before addAll copied from it.
        if (this.data == newData) {
            if (refresh) {
                notifyDataSetChanged();
            }
            return;
        }

        data.clear();
        // A null or empty newData leaves only the two fixed entries.
        if (newData != null && !newData.isEmpty()) {
            data.addAll(newData);
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setUsedId(int usedId, boolean refresh) {
        this.usedId = usedId;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public VirtualBgListBean.RecordsDTO getData(int i) {
        // An out-of-range index such as -1 or data.size() returns null instead of throwing.
        return (i >= 0 && i < data.size()) ? data.get(i) : null;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(inflater.inflate(R.layout.item_virtual_bg_sw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        ImageView vIv = (ImageView) holder.getView(R.id.view);
        View vFlState = holder.getView(R.id.fl_state);
        ImageView vIvState = (ImageView) holder.getView(R.id.iv_state);

        // Fixed entry 0 is selected only when usedId is 0, has no overlay, and reports a click
        // with null data.
        if (position == 0) {
            requestManager.load(R.mipmap.icon_no_bg).apply(options).into(vIv);
            holder.itemView.setSelected(usedId == 0);
            vFlState.setVisibility(View.GONE);
            // Clearing the tag makes the download callbacks of a record this holder used to show
            // fail their tag check, so they leave this overlay alone.
            vFlState.setTag(null);
            vIv.setOnClickListener(v -> {
                lastDownloading = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, null);
                }
            });
            return;
        }

        if (position == 1) {
            requestManager.load(R.mipmap.icon_bg_virtual).apply(options).into(vIv);
            holder.itemView.setSelected(usedId == -1);
            vFlState.setVisibility(View.GONE);
            vFlState.setTag(null);
            vIv.setOnClickListener(v -> {
                lastDownloading = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, null);
                }
            });
            return;
        }

        // The two fixed entries are skipped by this offset, e.g. position 2 maps to record 0 and
        // position 7 to record 5.
        VirtualBgListBean.RecordsDTO data = getData(position - 2);
        if (data == null) {
            return;
        }

        holder.itemView.setSelected(data.getId() == this.usedId);

        requestManager.load(data.getImageSmallPath()).apply(options).into(vIv);

        // The image path tag marks which record this overlay currently belongs to. By the time
        // download events arrive, the holder may have been rebound to another record.
        vFlState.setTag(data.getImagePath());
        if (!data.isExist()) {
            vFlState.setVisibility(View.VISIBLE);
            if (data.isDownloading()) {
                setIvStateDownloading(vIvState);
            } else {
                setIvStateWaitDownload(vIvState);
            }
        } else {
            // The animation is cleared so a recycled holder that was spinning stops once its new
            // record exists on disk.
            vIvState.setAnimation(null);
            vFlState.setVisibility(View.GONE);
        }

        vFlState.setOnClickListener(v -> {
            // Taps are ignored while the file exists or is downloading, so this overlay cannot
            // start a second download for the same record.
            if (data.isExist() || data.isDownloading()) {
                return;
            }
            lastDownloading = position;
            DownloadManager.getInstance().download(
                    data.getImagePath(),
                    VirtualBgUtil.getVirtualBgDir(context),
                    VirtualBgUtil.url2FileName(data.getImagePath()),
                    new DownloadManager.OnDownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            data.setDownloading(true);
                            // The overlay is updated only if its tag is non-null and equals this
                            // record's non-empty image path. The record's flag is set regardless,
                            // so a later bind shows the right state.
                            if (vFlState.getTag() != null && !TextUtils.isEmpty(data.getImagePath()) && data.getImagePath().equals(vFlState.getTag())) {
                                setIvStateDownloading(vIvState);
                            }
                        }

                        @Override
                        public void onDownloading(long total, long downloaded) {
                        }

                        @Override
                        public void onDownloadComplete(long requestId) {
                            data.setExist(true);
                            data.setDownloading(false);

                            if (vFlState.getTag() != null && !TextUtils.isEmpty(data.getImagePath()) && data.getImagePath().equals(vFlState.getTag())) {
                                // The wait icon is set first to stop the spin animation, then the
                                // overlay is hidden.
                                setIvStateWaitDownload(vIvState);
                                vFlState.setVisibility(View.GONE);
                            }

                            // For example, tapping the overlay at 3 and then the image at 5 sets
                            // lastDownloading to 5. When 3 completes, it is marked as existing but
                            // not reported.
                            if (lastDownloading == position && onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, data);
                            }
                        }

                        @Override
                        public void onDownloadFail(String filePath) {
                            // With downloading false and the file still missing, the overlay shows
                            // the wait icon again, and a new tap can restart the download.
                            data.setDownloading(false);

                            if (vFlState.getTag() != null && !TextUtils.isEmpty(data.getImagePath()) && data.getImagePath().equals(vFlState.getTag())) {
                                setIvStateWaitDownload(vIvState);
                                vFlState.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        });

        // Tapping the image reports the record whether or not its file exists on disk.
        vIv.setOnClickListener(v -> {
            lastDownloading = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, data);
            }
        });
    }

    final void setIvStateDownloading(ImageView ivState) {
        if (ivState == null) {
            return;
        }

        ivState.setImageResource(R.mipmap.icon_virtual_bg_downloading);
        // The icon turns a full circle about its own center every 2000 ms, repeating until the
        // animation is cleared.
        final RotateAnimation anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000L);
        anim.setRepeatCount(Animation.INFINITE);
        ivState.startAnimation(anim);
    }

    final void setIvStateWaitDownload(ImageView ivState) {
        if (ivState == null) {
            return;
        }

        ivState.setAnimation(null);
        ivState.setImageResource(R.mipmap.icon_wait_download);
    }

    @Override
    public int getItemCount() {
        // The two fixed entries are always counted, e.g. 5 records give 7 items and an empty list
        // gives 2.
        return data.size() + 2;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * data is null for the fixed positions 0 and 1.
         */
        void onItemClick(int position, VirtualBgListBean.RecordsDTO data);
    }

    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Caches findViewById results by id, including null results, because indexOfKey finds a
         * key stored with a null value.
         */
        private final SparseArray<View> cache = new SparseArray<>();

        public VH(View view) {
            super(view);
        }

        /**
         * The cast is unchecked, so asking for a type that does not match the view fails with
         * ClassCastException at the caller's assignment.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int id) {
            View child;
            if (cache.indexOfKey(id) < 0) {
                child = itemView.findViewById(id);
                cache.put(id, child);
            } else {
                child = cache.get(id);
            }
            return (T) child;
        }
    }
}
