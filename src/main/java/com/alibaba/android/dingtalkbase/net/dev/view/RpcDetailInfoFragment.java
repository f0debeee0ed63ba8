package com.alibaba.android.dingtalkbase.net.dev.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The first page of an RPC record: the method, when it was called, its outcome and the error of a failed call. */
public class RpcDetailInfoFragment extends DingtalkBaseFragment {
    private NetRpcDetailDO detail;
    private TextView textView;

    @Override
    protected int getLayoutId() {
        // the view is built in onCreateView
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        textView = new TextView(inflater.getContext());
        textView.setTextIsSelectable(true);
        int padding = Math.round(12 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        scrollView.addView(textView);
        textView.setText(describe(detail));
        return scrollView;
    }

    public void setDetail(NetRpcDetailDO detail) {
        this.detail = detail;
        if (textView != null) {
            textView.setText(describe(detail));
        }
    }

    static String describe(NetRpcDetailDO detail) {
        if (detail == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("url: ").append(detail.url).append('\n');
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(detail.time))).append('\n');
        sb.append("result: ").append(detail.result ? "success" : "failure").append('\n');
        if (detail.throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(detail.throwable));
        }
        return sb.toString();
    }
}
