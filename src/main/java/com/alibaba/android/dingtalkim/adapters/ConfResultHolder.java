package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.TeleConfCommonConsts;
import com.alibaba.dingtalk.telebase.models.ConfStateDo;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

/**
 * A call or conference result message (ConfStateDo): the kind of call and how it ended.
 */
public abstract class ConfResultHolder extends AbsUserMsgHolder {
    private TextView resultView;

    public ConfResultHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        super.initView(activity, rootView);
        resultView = (TextView) rootView.findViewById(R.id.conf_result_text);
        if (contentView != null) {
            contentView.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {
        if (resultView == null) {
            return;
        }
        Object content = DingtalkMessageUtils.parseContent(message);
        String kind = null;
        if (content instanceof ConfStateDo) {
            switch (((ConfStateDo) content).type) {
                case 0:
                    kind = activity.getString(R.string.dt_im_lst_msg_voip);
                    break;
                case 1:
                    kind = activity.getString(R.string.dt_im_lst_msg_video);
                    break;
                case 2:
                    kind = activity.getString(R.string.dt_conference_bizcall_histovry_type);
                    break;
                case 3:
                    kind = activity.getString(R.string.dt_conference_syscall_histovry_type);
                    break;
                default:
                    break;
            }
        }
        String result = getResultMessageContent(message);
        resultView.setText(kind == null ? result : result.isEmpty() ? kind : kind + " " + result);
    }

    /**
     * How the call ended: empty when the message holds no result or nothing happened yet
     * (state 0), otherwise no answer, busy, declined, canceled, or connected.
     */
    public static String getResultMessageContent(Message message) {
        Object content = DingtalkMessageUtils.parseContent(message);
        if (!(content instanceof ConfStateDo) || ((ConfStateDo) content).state == 0) {
            return "";
        }
        TeleConfCommonConsts.VoipStateType type = TelConfInterface.getInterfaceImpl().getVoipStateType(((ConfStateDo) content).errCode);
        if (type == null) {
            return ContextUtils.getString(R.string.av_call_connected);
        }
        switch (type) {
            case STATE_CALLING_TIMEOUT:
                return ContextUtils.getString(R.string.dt_conf_result_no_answer);
            case STATE_BUSY:
                return ContextUtils.getString(R.string.dt_conf_result_busy);
            case STATE_REJECTED:
                return ContextUtils.getString(R.string.av_call_finish_reason_refused);
            default:
                return ContextUtils.getString(R.string.dt_conf_result_canceled);
        }
    }
}
