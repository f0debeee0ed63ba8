/*
 * Turns a caller-supplied list into a RecyclerView of photo cells. Each cell is inflated from a
 * shared frame layout that holds a container and a delete button. createHolder puts the subclass's
 * content view into that container at full size and wires both clicks. Content clicks report the
 * cell position to the registered listener, and delete clicks remove the item from the list and
 * notify the view. Subclasses supply createContentView and, as RecyclerView.Adapter requires,
 * onBindViewHolder.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.widget.image.DtDeleteImageButton;

import java.util.List;

/**
 * 图片多选widget的适配器<br>
 * <p>
 * 其中显示的图片的view，由用户自定义。
 */
public abstract class DtFormPhotoGroupAdapter<T> extends RecyclerView.Adapter {
    private static final String logTag = "AbstractPhotoGroupAdapt"; // cannot be longer than 23 chars in api<24, the size to control the out put of log

    /**
     * Holds the very list passed to the constructor, not a copy, so addItem and the delete button
     * also change the caller's list.
     */
    protected List<T> items;
    private OnItemClickListener onItemClickListener;

    public DtFormPhotoGroupAdapter(List<T> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        /**
         * 由于是多余一个，所以需要使用position来获得item
         */
        public void onItemClick(View view, int position);
    }

    /**
     * 创建ViewHolder的方法<br>
     * 同时在这个holder中准备好点击事件与删除按钮的事件
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        final FrameLayout containerView = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout._ui_private_util_image_photo_item_layout, parent, false);
        final Holder holder = new Holder(containerView);
        FrameLayout container = holder.container;

        final View contentView = createContentView(container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(contentView, lp);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is created, because
                // holders are reused for other items. A negative value means the holder is no
                // longer bound, so the click is dropped.
                final int position = holder.getAdapterPosition();
                if (position < 0) return;

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position < 0) return;
                // Removing and notifying the same index keeps the list and the view in step; for
                // example, deleting position 1 of [a, b, c] leaves [a, c].
                items.remove(position);
                notifyItemRemoved(position);
            }
        });
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * @return 由使用者自定义实现的要显示所添加的图片的View
     */
    public abstract View createContentView(ViewGroup parent);

    public View getContentView(RecyclerView.ViewHolder holder) {
        Holder photoHolder = (Holder) holder;
        // Child 0 is the content view that createHolder added to the container.
        return photoHolder.container.getChildAt(0);
    }

    public DtDeleteImageButton getDeleteButton(Holder holder) {
        return holder.deleteButton;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T model) {
        if (model == null) return;
        // The index is taken before adding, so with 3 items the new one lands at position 3, the
        // end. Null models are dropped without any notification.
        int index = items.size();
        items.add(model);

        notifyItemInserted(index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        FrameLayout container;
        DtDeleteImageButton deleteButton;

        public Holder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
            deleteButton = (DtDeleteImageButton) itemView.findViewById(R.id.dib_delete);
        }
    }
}
