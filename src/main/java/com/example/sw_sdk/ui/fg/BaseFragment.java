package com.example.sw_sdk.ui.fg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose subclass inflates its view in getLayoutRes, then sets it up in order once the
 * view exists: initView, initData, initCreate and initListener.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    public abstract View getLayoutRes(LayoutInflater inflater, ViewGroup container);

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initCreate() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutRes(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initCreate();
        initListener();
    }
}
