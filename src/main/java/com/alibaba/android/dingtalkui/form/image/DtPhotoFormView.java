/*
 * Form row with a label, a must-fill marker, an add-picture button and a grid of photos. findViews
 * binds the button and the grid from the layout named by getLayoutId. The public setters hand a
 * listener or an adapter to those children, so they work only after findViews has run. setEnabled
 * gives both children the same state as the row.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.form.privatewidget.FormAddPicButton;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

public class DtPhotoFormView extends AbstractImageFormView {
    private FormAddPicButton addPicButton;
    private FormPhotoGroup photoGroup;

    public DtPhotoFormView(Context context) {
        super(context);
    }

    public DtPhotoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtPhotoFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findViews() {
        super.findViews();
        addPicButton = (FormAddPicButton) findViewById(R.id.apb_add);
        photoGroup = (FormPhotoGroup) findViewById(R.id.pg_photos);
    }

    @Override
    public int getLayoutId() {
        return R.layout._ui_private_form_image_photo_layout;
    }

    @Override
    public AbstractTextView getLabelViewInParent() {
        return (AbstractTextView) findViewById(R.id.label_level1);
    }

    @Override
    public AbstractImageView getMustFillIndicatorViewInParent() {
        return (AbstractImageView) findViewById(R.id.rav_must_fill);
    }

    public void setAddPicOnClickListener(View.OnClickListener l) {
        addPicButton.setOnClickListener(l);
    }

    public void setPhotoAdapter(DtFormPhotoGroupAdapter adapter) {
        photoGroup.setPhotoAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button and the grid are set explicitly so each child shows and takes the row's
        // enabled state.
        addPicButton.setEnabled(enabled);
        photoGroup.setEnabled(enabled);
    }
}
