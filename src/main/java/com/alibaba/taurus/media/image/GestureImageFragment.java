/*
 * Fragment form of the single-image viewer, created through newInstance with the path in its
 * arguments. onCreate takes the path and the save-to-phone flag from saved state if present,
 * otherwise from the arguments. onCreateView then uses the subsampling view for PNG or JPEG files
 * and the zoom view for anything else. A long press offers a save action only when both the global
 * switch and the fragment flag allow it; saving waits for a storage permission request and then
 * notifies an optional ImageHandler. Taps finish the host activity.
 */
package com.alibaba.taurus.media.image;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.media.image.api.ImageHandler;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.taurus.media.image.preview.ZoomImageView;
import com.alibaba.taurus.media.image.subscaleview.ImageSource;
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.io.File;
import java.util.ArrayList;

public class GestureImageFragment extends Fragment {
    public static final String TAG = "GestureImageFragment";
    private static final String EXTRA_PATH = "PATH";

    private SubsamplingScaleImageView subsamplingImageView;
    private ZoomImageView zoomImageView;
    private String path = "";
    private ImageHandler imageHandler;
    /**
     * Read in onCreate: from arguments a missing key means enabled, and onSaveInstanceState always
     * writes it so a restore sees the same value.
     */
    private boolean enableSaveToPhone = true;


    /**
     * Only the path goes into the arguments here, so the save flag stays enabled unless a caller
     * adds KEY_ENABLE_SAVE_TO_PHONE to the arguments itself.
     */
    public static GestureImageFragment newInstance(String path) {
        GestureImageFragment fragment = new GestureImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not kept in saved state, so after recreation the handler is null until set again and the
     * post-save callback is skipped.
     */
    public void setImageHandler(ImageHandler imageHandler) {
        this.imageHandler = imageHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(EXTRA_PATH);
            enableSaveToPhone = savedInstanceState.getBoolean(ImagePreviewUtil.KEY_ENABLE_SAVE_TO_PHONE);
        } else {
            // getArguments must be non-null on first creation, which holds when the fragment comes
            // from newInstance.
            path = getArguments().getString(EXTRA_PATH);
            enableSaveToPhone = ImagePreviewUtil.isSaveToPhoneEnabledInBundle(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_image, container, false);
        subsamplingImageView = view.findViewById(R.id.iv_image);
        zoomImageView = view.findViewById(R.id.tiv_image);
        if (!ImagePreviewUtil.isImage(path)) {
            subsamplingImageView.setVisibility(View.GONE);
            zoomImageView.setImageUrl(path);
        } else {
            zoomImageView.setVisibility(View.GONE);
            subsamplingImageView.setOrientation(-1);
            subsamplingImageView.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        }

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Both the global switch and this fragment's flag must allow saving; otherwise the
                // long press is left unconsumed.
                if (!CDocumentsInterfaceManager.isSaveToPhoneEnabled()) {
                    return false;
                } else if (!enableSaveToPhone) {
                    return false;
                }
                ArrayList<BaseActionItem> items = new ArrayList<>();
                items.add(NormalActionItem.create(DinggovAppContext.getApplication().getString(
                    R.string.media_img_save_to_phone),
                        DinggovAppContext.getApplication().getString(R.string.media_img_save_to_phone))
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(View v, String title, int index) {
                            // Permission is requested on each tap of the save item; denial shows a
                            // toast, while a grant saves the file and then reports it.
                            PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                                .onDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        //权限被拒绝,提示用户
                                        ToastUtil.show(DinggovAppContext.getApplication(),
                                            DinggovAppContext.getApplication().getString(
                                                R.string.media_save_img_permission));
                                    }
                                }).onGranted(new Runnable() {
                                    @Override
                                    public void run() {
                                        //权限通过，直接保存图片
                                        Utils.saveImageToGallery(path);
                                        // The handler is read when the grant arrives, so one set
                                        // after the sheet opened is still notified.
                                        if (imageHandler != null) {
                                            ImagePreviewSource imagePreviewSource = ImagePreviewSource.obtain(
                                                1, path);
                                            imageHandler.handlerAfterSaveToPhone(imagePreviewSource, 0);
                                        }
                                    }
                                }).request();
                        }
                    }));
                // getActivity may be null once the fragment is detached; showActionSheet then
                // returns without showing anything.
                Utils.showActionSheet(getActivity(), items);
                return true;
            }
        };
        subsamplingImageView.setOnLongClickListener(onLongClickListener);
        zoomImageView.setOnLongClickListener(onLongClickListener);
        subsamplingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a tap arriving after the fragment has left its activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PATH, path);
        outState.putBoolean(ImagePreviewUtil.KEY_ENABLE_SAVE_TO_PHONE, enableSaveToPhone);
    }
}
