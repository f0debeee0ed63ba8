/*
 * Base for dialog fragments whose subclasses supply a layout and fill it. onCreate reads the title
 * and content strings from the fragment arguments into the public fields that subclasses show in
 * bindData. onCreateView inflates the subclass layout and runs the subclass hooks. onStart then
 * resizes the dialog window to a share of the screen width.
 */
package com.alibaba.dinggov.ui.components.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public abstract class BaseDialogFragment extends DialogFragment {
    public String title;

    public String content;

    /**
     * Shared click callback that subclasses invoke for their option views, passing the view that
     * was tapped.
     */
    public interface OptionClickListener {
        void onOptionClick(View v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
    }

    /**
     * The hooks run as initViews, bindData, setListeners because the last two use the view fields
     * that initViews looks up; in any other order those fields would still be null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate 布局，由子类实现 getLayoutId 提供布局
        View view = inflater.inflate(getLayoutId(), container);
        // 初始化控件
        initViews(view);
        // 绑定数据
        bindData();

        // 设置监听器
        setListeners();

        return view;
    }

    /**
     * Width is 80% of the display width, truncated by the int cast, so 1080 px gives 864 px, while
     * height wraps the content; it is applied again on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 适配屏幕宽度
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 获取屏幕宽度
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 设置宽度为屏幕宽度的 80%
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (displayMetrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 提供布局的抽象方法，由子类实现返回具体布局的id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    // 抽象方法：初始化控件
    protected abstract void initViews(View view);

    // 抽象方法：绑定数据，子类实现具体数据绑定逻辑
    protected abstract void bindData();

    // 抽象方法：设置控件监听器，子类实现具体监听逻辑
    protected abstract void setListeners();

}
