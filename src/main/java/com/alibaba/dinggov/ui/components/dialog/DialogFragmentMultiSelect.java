/*
 * A dialog with a title, content text and three labelled options, each with its own optional click
 * listener. newInstance stores all five strings in the arguments, onCreate reads the option
 * labels, and the base class reads title and content. The base onCreateView then binds them into
 * the layout's text views. Each option tap goes to its own handler, which forwards to that
 * option's listener.
 */
package com.alibaba.dinggov.ui.components.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.dinggov.uikit.R;

public class DialogFragmentMultiSelect extends BaseDialogFragment {
    private String option1;

    private String option2;

    private String option3;

    private TextView titleView;

    private TextView contentView;

    private TextView option1View;

    private TextView option2View;

    private TextView option3View;

    /**
     * One listener per option, each read only when its option is tapped, so the setters may run
     * before or after the dialog is shown.
     */
    private OptionClickListener option1Listener;

    private OptionClickListener option2Listener;

    private OptionClickListener option3Listener;

    // 创建 Fragment 的方法
    public static DialogFragmentMultiSelect newInstance(String title, String content, String option1, String option2, String option3) {
        // These keys must match the ones read back in onCreate and in the base class; a mismatched
        // key leaves that text null.
        DialogFragmentMultiSelect fragment = new DialogFragmentMultiSelect();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("option1", option1);
        args.putString("option2", option2);
        args.putString("option3", option3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        this.option1 = getArguments().getString("option1");
        this.option2 = getArguments().getString("option2");
        this.option3 = getArguments().getString("option3");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_multi_select;
    }

    @Override
    protected void initViews(View view) {
        // 初始化控件
        titleView = view.findViewById(R.id.tv_dialog_multi_select_title);

        contentView = view.findViewById(R.id.tv_dialog_multi_select_content);

        option1View = view.findViewById(R.id.tv_dialog_multi_select_option1);


        option2View = view.findViewById(R.id.tv_dialog_multi_select_option2);


        option3View = view.findViewById(R.id.tv_dialog_multi_select_option3);
    }

    @Override
    protected void bindData() {
        // 绑定数据
        titleView.setText(title);
        contentView.setText(content);
        option1View.setText(option1);
        option2View.setText(option2);
        option3View.setText(option3);
    }

    @Override
    protected void setListeners() {
        option1View.setOnClickListener(this::onOption1Click);
        option2View.setOnClickListener(this::onOption2Click);
        option3View.setOnClickListener(this::onOption3Click);
    }

    /**
     * The dialog closes only when a listener is set for this option, after that listener runs;
     * with none set the tap is ignored and the dialog stays open, unlike the single-button dialog.
     */
    private void onOption1Click(View v) {
        if (option1Listener != null) {
            option1Listener.onOptionClick(v);
            dismiss();
        }
    }

    /**
     * Same rule as option 1: no listener means no dismissal.
     */
    private void onOption2Click(View v) {
        if (option2Listener != null) {
            option2Listener.onOptionClick(v);
            dismiss();
        }
    }

    /**
     * Same rule as option 1: no listener means no dismissal.
     */
    private void onOption3Click(View v) {
        if (option3Listener != null) {
            option3Listener.onOptionClick(v);
            dismiss();
        }
    }

    public void setOption1Listener(OptionClickListener listener) {
        this.option1Listener = listener;
    }

    public void setOption2Listener(OptionClickListener listener) {
        this.option2Listener = listener;
    }

    public void setOption3Listener(OptionClickListener listener) {
        this.option3Listener = listener;
    }
}
