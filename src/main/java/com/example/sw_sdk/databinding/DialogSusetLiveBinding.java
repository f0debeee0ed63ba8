/*
 * Wraps the inflated live-settings dialog layout, whose root must be a LinearLayout, and exposes
 * 22 typed child views. These include two check boxes, two text inputs, several container layouts,
 * a RecyclerView for selected livers and a set of text views. inflate creates the view tree, and
 * bind resolves every child by id in the same order as the constructor parameters. If any child is
 * absent, bind throws before an instance exists, so a returned binding always has every field
 * populated. The fields are final, so the view references cannot change after binding, although
 * the views themselves stay mutable.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * 直播设置对话框的数据绑定类
 * 用于绑定对话框布局中的各种控件
 */
public final class DialogSusetLiveBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final LinearLayout rootView;

    /** 允许发言复选框 */
    @NonNull
    public final CheckBox checkAllowTalk;

    /** 录制复选框 */
    @NonNull
    public final CheckBox checkRecord;

    /** 直播描述输入框 */
    @NonNull
    public final EditText etLiveDesc;

    /** 直播主题输入框 */
    @NonNull
    public final EditText etLiveTheme;

    /** 图标 */
    @NonNull
    public final ImageView imageView4;

    /** 设置成员图标 */
    @NonNull
    public final ImageView ivSetMems;

    /** 添加主播布局 */
    @NonNull
    public final LinearLayout layoutAddLiver;

    /** 录制开关布局 */
    @NonNull
    public final LinearLayout layoutCheckRecord;

    /** 允许发言开关布局 */
    @NonNull
    public final LinearLayout layoutCheckTalk;

    /** 直播描述布局 */
    @NonNull
    public final RelativeLayout layoutLiveDesc;

    /** 直播成员布局 */
    @NonNull
    public final LinearLayout layoutLiveMems;

    /** 直播主题布局 */
    @NonNull
    public final RelativeLayout layoutLiveTheme;

    /** 主要内容容器 */
    @NonNull
    public final ConstraintLayout llContent;

    /** 已选择的主播列表 */
    @NonNull
    public final RecyclerView rvSelectedLivers;

    /** 第一个文本视图 */
    @NonNull
    public final TextView tv1;

    /** 第二个文本视图 */
    @NonNull
    public final TextView tv2;

    /** 第三个文本视图 */
    @NonNull
    public final TextView tv3;

    /** 添加主播文本 */
    @NonNull
    public final TextView tvAddLiver;

    /** 确认按钮文本 */
    @NonNull
    public final TextView tvConfirm;

    /** 第一个长度提示文本 */
    @NonNull
    public final TextView tvLength1;

    /** 第二个长度提示文本 */
    @NonNull
    public final TextView tvLength2;

    /** 设置标题文本 */
    @NonNull
    public final TextView tvSetTitle;

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private DialogSusetLiveBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkAllowTalk,
                                   @NonNull CheckBox checkRecord, @NonNull EditText etLiveDesc,
                                   @NonNull EditText etLiveTheme, @NonNull ImageView imageView4,
                                   @NonNull ImageView ivSetMems, @NonNull LinearLayout layoutAddLiver,
                                   @NonNull LinearLayout layoutCheckRecord, @NonNull LinearLayout layoutCheckTalk,
                                   @NonNull RelativeLayout layoutLiveDesc, @NonNull LinearLayout layoutLiveMems,
                                   @NonNull RelativeLayout layoutLiveTheme, @NonNull ConstraintLayout llContent,
                                   @NonNull RecyclerView rvSelectedLivers, @NonNull TextView tv1,
                                   @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvAddLiver,
                                   @NonNull TextView tvConfirm, @NonNull TextView tvLength1,
                                   @NonNull TextView tvLength2, @NonNull TextView tvSetTitle) {
        // The assignments follow the parameter order, and bind passes its locals in that same
        // order. If two views of the same type are swapped at the call site, for example tvLength1
        // and tvLength2, it compiles but binds the wrong view.
        this.rootView = rootView;
        this.checkAllowTalk = checkAllowTalk;
        this.checkRecord = checkRecord;
        this.etLiveDesc = etLiveDesc;
        this.etLiveTheme = etLiveTheme;
        this.imageView4 = imageView4;
        this.ivSetMems = ivSetMems;
        this.layoutAddLiver = layoutAddLiver;
        this.layoutCheckRecord = layoutCheckRecord;
        this.layoutCheckTalk = layoutCheckTalk;
        this.layoutLiveDesc = layoutLiveDesc;
        this.layoutLiveMems = layoutLiveMems;
        this.layoutLiveTheme = layoutLiveTheme;
        this.llContent = llContent;
        this.rvSelectedLivers = rvSelectedLivers;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tvAddLiver = tvAddLiver;
        this.tvConfirm = tvConfirm;
        this.tvLength1 = tvLength1;
        this.tvLength2 = tvLength2;
        this.tvSetTitle = tvSetTitle;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, so this is the view to hand to a
        // dialog's setContentView or to add to a container.
        return rootView;
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSusetLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the result is detached and its root has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @param parent 父视图组
     * @param attachToParent 是否附加到父视图
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSusetLiveBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false. Attaching happens separately so that the returned
        // root is the inflated layout, not the parent.
        View root = inflater.inflate(R.layout.dialog_suset_live, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. A null parent in that case fails here,
            // after inflation.
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws while the root is already
        // added to the parent.
        return bind(root);
    }

    /**
     * 绑定视图
     * @param rootView 根视图
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSusetLiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run top to bottom. If both etLiveDesc and tvConfirm were absent, only
            // etLiveDesc would be reported, because the first null breaks out of the block.
            id = R.id.checkAllowTalk;
            CheckBox checkAllowTalk = (CheckBox) rootView.findViewById(id);
            if (checkAllowTalk == null) {
                break missingId;
            }

            id = R.id.checkRecord;
            CheckBox checkRecord = (CheckBox) rootView.findViewById(id);
            if (checkRecord == null) {
                break missingId;
            }

            // Each cast trusts the layout to declare the matching widget type. A view with this id
            // but of another type throws ClassCastException here rather than the missing-view
            // error.
            id = R.id.etLiveDesc;
            EditText etLiveDesc = (EditText) rootView.findViewById(id);
            if (etLiveDesc == null) {
                break missingId;
            }

            id = R.id.etLiveTheme;
            EditText etLiveTheme = (EditText) rootView.findViewById(id);
            if (etLiveTheme == null) {
                break missingId;
            }

            // The imageView4 id is looked up as it stands. Nothing in this class reads or styles
            // it beyond holding the reference.
            id = R.id.imageView4;
            ImageView imageView4 = (ImageView) rootView.findViewById(id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.ivSetMems;
            ImageView ivSetMems = (ImageView) rootView.findViewById(id);
            if (ivSetMems == null) {
                break missingId;
            }

            // layoutAddLiver, layoutCheckRecord and layoutCheckTalk are bound as LinearLayouts.
            // layoutLiveDesc and layoutLiveTheme below are RelativeLayouts, so the layout file
            // must keep those container types.
            id = R.id.layoutAddLiver;
            LinearLayout layoutAddLiver = (LinearLayout) rootView.findViewById(id);
            if (layoutAddLiver == null) {
                break missingId;
            }

            id = R.id.layoutCheckRecord;
            LinearLayout layoutCheckRecord = (LinearLayout) rootView.findViewById(id);
            if (layoutCheckRecord == null) {
                break missingId;
            }

            id = R.id.layoutCheckTalk;
            LinearLayout layoutCheckTalk = (LinearLayout) rootView.findViewById(id);
            if (layoutCheckTalk == null) {
                break missingId;
            }

            id = R.id.layoutLiveDesc;
            RelativeLayout layoutLiveDesc = (RelativeLayout) rootView.findViewById(id);
            if (layoutLiveDesc == null) {
                break missingId;
            }

            id = R.id.layoutLiveMems;
            LinearLayout layoutLiveMems = (LinearLayout) rootView.findViewById(id);
            if (layoutLiveMems == null) {
                break missingId;
            }

            id = R.id.layoutLiveTheme;
            RelativeLayout layoutLiveTheme = (RelativeLayout) rootView.findViewById(id);
            if (layoutLiveTheme == null) {
                break missingId;
            }

            // The resource id ll_content maps to the field llContent and must be a
            // ConstraintLayout, despite the ll prefix.
            id = R.id.ll_content;
            ConstraintLayout llContent = (ConstraintLayout) rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            // Only the RecyclerView is bound here. Its adapter and layout manager are not set by
            // this class and must be supplied by the caller before it shows items.
            id = R.id.rvSelectedLivers;
            RecyclerView rvSelectedLivers = (RecyclerView) rootView.findViewById(id);
            if (rvSelectedLivers == null) {
                break missingId;
            }

            // tv1, tv2 and tv3 are plain TextViews resolved the same way. Their text comes from
            // the layout or from callers.
            id = R.id.tv1;
            TextView tv1 = (TextView) rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = (TextView) rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView tv3 = (TextView) rootView.findViewById(id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tvAddLiver;
            TextView tvAddLiver = (TextView) rootView.findViewById(id);
            if (tvAddLiver == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = (TextView) rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            // tvLength1 and tvLength2 are bound as separate TextViews. Any link between them and
            // the two EditTexts is left to callers.
            id = R.id.tvLength1;
            TextView tvLength1 = (TextView) rootView.findViewById(id);
            if (tvLength1 == null) {
                break missingId;
            }

            id = R.id.tvLength2;
            TextView tvLength2 = (TextView) rootView.findViewById(id);
            if (tvLength2 == null) {
                break missingId;
            }

            // This is the last check. Reaching the return below means all 22 lookups found a view.
            id = R.id.tvSetTitle;
            TextView tvSetTitle = (TextView) rootView.findViewById(id);
            if (tvSetTitle == null) {
                break missingId;
            }

            // The root cast happens only here, after every child is found.
            return new DialogSusetLiveBinding((LinearLayout) rootView, checkAllowTalk, checkRecord,
                    etLiveDesc, etLiveTheme, imageView4, ivSetMems, layoutAddLiver, layoutCheckRecord,
                    layoutCheckTalk, layoutLiveDesc, layoutLiveMems, layoutLiveTheme, llContent,
                    rvSelectedLivers, tv1, tv2, tv3, tvAddLiver, tvConfirm, tvLength1, tvLength2, tvSetTitle);
        }
        // id still holds the id whose lookup failed, and getResourceName turns it into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
