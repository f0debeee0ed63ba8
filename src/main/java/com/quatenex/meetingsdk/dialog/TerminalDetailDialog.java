/*
 * Shows one terminal's name, alias and device number in a centered-width card on a transparent,
 * full-screen window. The caller stores the terminal with setTerminal before calling show. show
 * looks up the views, fills them from that terminal and wires the confirm button, and the lookup
 * and fill run again on every show.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.utils.DensityUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

/**
 * 终端详情
 */
public class TerminalDetailDialog extends Dialog {
    public TextView common_dialog_cancel_tv;

    public TextView common_dialog_confirm_tv;

    public View common_dialog_root_ll;
    public View rl_terminal_name;
    public TextView tv_terminal_name;
    public View rl_terminal_nickname;
    public TextView tv_terminal_nickname;
    public View rl_terminal_number;
    public TextView tv_terminal_number;

    public ImageView common_dialog_line;

    public Context mContext;

    /**
     * Read by initData on each show, so a terminal set before a later show is what gets displayed.
     */
    public TerminalBean.ListBean terminal;

    public TerminalDetailDialog setTerminal(TerminalBean.ListBean terminal) {
        this.terminal = terminal;
        return this;
    }

    public TerminalDetailDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because a window feature cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_terminal_detail, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the screen while the transparent background lets only the card show;
        // the card's own width is set in initView.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        super.show();
        // Views are looked up after super.show, because onCreate, and with it setContentView, runs
        // during the first show.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        common_dialog_root_ll = findViewById(R.id.common_dialog_root_ll);

        rl_terminal_name = findViewById(R.id.rl_terminal_name);
        tv_terminal_name = findViewById(R.id.tv_terminal_name);

        rl_terminal_nickname = findViewById(R.id.rl_terminal_nickname);
        tv_terminal_nickname = findViewById(R.id.tv_terminal_nickname);

        rl_terminal_number = findViewById(R.id.rl_terminal_number);
        tv_terminal_number = findViewById(R.id.tv_terminal_number);

        common_dialog_cancel_tv = findViewById(R.id.common_dialog_cancel_tv);
        common_dialog_line = findViewById(R.id.common_dialog_line);
        common_dialog_confirm_tv = findViewById(R.id.common_dialog_confirm_tv);
        // The card is 70% of the screen's shorter side, truncated; e.g. 1080 gives 756.
        common_dialog_root_ll.getLayoutParams().width = (int) (DensityUtil.getShortWidth() * 0.7f);
    }

    private void initData() {
        // With no terminal set, the text views keep whatever the layout gives them.
        if (terminal == null) {
            return;
        }
        tv_terminal_name.setText(terminal.name);
        // An empty alias is shown as "无" (none) instead of a blank.
        tv_terminal_nickname.setText(TextUtil2.isEmpty(terminal.getAlias_name())?"无":terminal.getAlias_name());
        tv_terminal_number.setText(terminal.devno);
    }


    /**
     * Only the confirm button is given a listener here, and it just dismisses.
     */
    private void initListener() {
        common_dialog_confirm_tv.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }
}
