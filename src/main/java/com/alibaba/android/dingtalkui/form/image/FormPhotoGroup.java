/*
 * RecyclerView that lays out photos in a vertical grid of spanCount columns and takes a
 * DtFormPhotoGroupAdapter as its adapter. Every constructor installs the layout manager, so the
 * grid is ready however the view is created.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.dingtalkui.interfaces.DtImageViewInterface;
import com.alibaba.android.dingtalkui.widget.base.AbstractRecyclerView;

import java.util.List;

/*
 * 可以支持加载任意数量的图片
 */
class FormPhotoGroup extends AbstractRecyclerView {
    /**
     * With 5 columns, 7 photos fill two rows: 5 in the first and 2 in the second.
     */
    private final int spanCount = 5;

    private List<DtImageViewInterface> items;

    public FormPhotoGroup(Context context) {
        super(context);
        setUpLayoutManager();
    }

    public FormPhotoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpLayoutManager();

    }

    public FormPhotoGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpLayoutManager();
    }

    private void setUpLayoutManager() {
        GridLayoutManager layout = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);

        setLayoutManager(layout);
    }

    public void setPhotoAdapter(DtFormPhotoGroupAdapter adapter) {
        setAdapter(adapter);
    }
}
