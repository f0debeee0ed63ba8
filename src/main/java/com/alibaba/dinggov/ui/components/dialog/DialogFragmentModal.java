/*
 * A single-button dialog built on the base fragment. newInstance packs image URL, title, content
 * and button label into the arguments, and the base and this onCreate unpack them. bindData then
 * shows title, content and label in the layout's text views. Tapping the button calls the optional
 * listener and then closes the dialog.
 */
package com.alibaba.dinggov.ui.components.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.dinggov.uikit.R;

public class DialogFragmentModal extends BaseDialogFragment {
    private String imageUrl;

    private String optionSure;

    private TextView titleView;

    private TextView contentView;

    private TextView optionSureView;

    private OptionClickListener optionClickListener;

    // 创建 Fragment 的方法
    public static DialogFragmentModal newInstance(String imageUrl, String title, String content, String optionSure) {
        // Values go through the arguments bundle so onCreate can read them back under the same
        // keys; the base class reads "title" and "content" itself.
        DialogFragmentModal fragment = new DialogFragmentModal();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("optionSure", optionSure);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        this.imageUrl = getArguments().getString("imageUrl");
        this.optionSure = getArguments().getString("optionSure");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_modal;
    }

    @Override
    protected void initViews(View view) {
        // 初始化控件
        titleView = view.findViewById(R.id.tv_dialog_modal_title);

        contentView = view.findViewById(R.id.tv_dialog_modal_content);

        optionSureView = view.findViewById(R.id.tv_dialog_modal_option_sure);
    }

    @Override
    protected void bindData() {
        // 绑定数据
        titleView.setText(title);
        contentView.setText(content);
        optionSureView.setText(optionSure);
    }

    @Override
    protected void setListeners() {
        optionSureView.setOnClickListener(this::onOptionSureClick);
    }

    /**
     * The listener is read at click time, so it may be set any time before the tap; the dialog is
     * dismissed after it runs, and also when no listener is set.
     */
    private void onOptionSureClick(View v) {
        if (optionClickListener != null) {
            optionClickListener.onOptionClick(v);
        }
        dismiss();
    }

    // 外部接口：设置确认按钮的点击监听器
    public void setOptionClickListener(OptionClickListener listener) {
        this.optionClickListener = listener;
    }
}
