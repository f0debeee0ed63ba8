/*
 * Banner for a group bill in a chat. display fills the views from a GroupBillDo, fetches the
 * creator's profile asynchronously and enables the pay button, except when the current user
 * created the bill. onClick checks the wallet setting, the network and billDo, then records a
 * statistic. Education groups go to the bill's web link; other groups disable the button, fetch
 * pay info, optionally ask for confirmation, and start an Alipay payment. The button is re-enabled
 * on request failure, on cancelling the dialog, or on a failed payment result.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayResultCallBack;
import com.alibaba.android.dingtalk.alipayinterface.PayInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.GroupBillAmount;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.models.GroupBillPayInfoObject;
import com.alibaba.android.dingtalkim.rpc.GroupBillServiceAPIImpl;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

/**
 * 群账单Banner
 *
 */
public class BillBannerView extends IMBanner.InnerView implements View.OnClickListener {

    private static final String TAG = "BillBannerView";

    private AvatarImageView avatarView;
    private TextView senderTipsView;
    private TextView detailTitleView;
    private TextView namePrefixView;
    private TextView nameSuffixView;
    private TextView nameDesView;
    private TextView totalRemainView;
    private Button payButton;
    /**
     * conversation and pageId come from initViewData and are used for click statistics and the
     * education-group check.
     */
    private Conversation conversation;
    private int pageId;

    /**
     * Bill currently backing the banner. It is null before display or when the current user is the
     * creator, and onClick then stops early.
     */
    private GroupBillDo billDo;

    public BillBannerView(Context context) {
        this(context, null);
    }

    public BillBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViewData(int pageId, Object objForActivity) {
        // A non-Conversation object leaves the previous conversation in place; pageId is always
        // overwritten.
        if (objForActivity instanceof Conversation) {
            this.conversation = (Conversation) objForActivity;
        }
        this.pageId = pageId;
    }

    @Override
    public int getLayout() {
        return R.layout.im_group_bill_banner_layout;
    }

    @Override
    public void display(Object obj) {
        if (obj != null && obj instanceof GroupBillDo) {
            GroupBillDo gb = (GroupBillDo) obj;
            // creatorUid is a string, converted to a long before comparison. The creator gets no
            // pay action, and the other views keep whatever text they already had.
            if (ConvertVoUtil.toLong(gb.creatorUid) == UserEngineInterface.getInterfaceImpl().getCurrentUid()) { // 债主自己不作显示
                billDo = null;
                payButton.setEnabled(false); // 债主按钮不可点
                return;
            }
            billDo = gb;
            // Placeholder avatar from the uid alone, replaced in handleProfile once the profile
            // arrives.
            avatarView.setAvatar(gb.creatorUid, null);

            senderTipsView.setText(R.string.dt_pay_group_bill_pay);
            // The wrapped listener is bound to the hosting activity, so getContext() must be an
            // Activity or the cast throws ClassCastException.
            ContactInterface.getInterfaceImpl().getUserProfile(ConvertVoUtil.toLong(gb.creatorUid),
                    DoraemonTools.wrapListener(new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            handleProfile((UserProfileObject) data);
                        }

                        public void handleProfile(UserProfileObject profileModel) {
                            // Drops stale responses: the profile is applied only if billDo still
                            // belongs to the same creator, since display may have been called
                            // again with another bill meanwhile.
                            if (profileModel != null && billDo != null && profileModel.uid == ConvertVoUtil.toLong(billDo.creatorUid)) {
                                String name;
                                // An alias, when set, wins over the nickname.
                                if (TextUtils.isEmpty(profileModel.alias)) {
                                    name = profileModel.nick;
                                } else {
                                    name = profileModel.alias;
                                }
                                avatarView.setAvatar(name, profileModel.avatarMediaId);

                                //创建者名称
                                String creator = DingtalkBase.getInstance().getApplication().getString(R.string.and_pay_goup_bill_create_tip, name);
                                senderTipsView.setText(creator);
                            }
                        }

                        @Override
                        public void onException(String reason, String reasonDetail) {
                            TraceUtils.logTraceError("im", TAG, StringUtils.concat( "Get creator info fail", reason, ",", reasonDetail));
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }
                    }, ApiEventListener.class, (Activity) getContext()));

            if (!TextUtils.isEmpty(gb.groupBillName)) {
                nameDesView.setText(gb.groupBillName);
            } else {
                nameDesView.setText(R.string.dt_pay_group_bill);
            }

            // 共计 xx，剩余 xx
            if (!TextUtils.isEmpty(gb.groupBillTotalAmount) && !TextUtils.isEmpty(gb.groupBillRealAmount)) {
                String total = String.format("%.2f", ConvertVoUtil.toDouble(gb.groupBillTotalAmount));
                total = DingtalkBase.getInstance().getApplication().getString(R.string.dt_pay_total_amount_AT, total);
                String remain = String.format("%.2f", ConvertVoUtil.toDouble(gb.groupBillRealAmount));
                remain = DingtalkBase.getInstance().getApplication().getString(R.string.dt_pay_total_remain_amount_AT, remain);
                String des;
                // Chinese locales get typographic quotes and a full-width comma; all other locales
                // get ASCII quotes and a comma.
                if (AndTools.isSimplifiedChinese() || AndTools.isTraditionalChinese()) {
                    namePrefixView.setText("“");
                    nameSuffixView.setText("”");
                    des = StringUtils.concat(total, "，", remain);
                } else {
                    namePrefixView.setText("\"");
                    nameSuffixView.setText("\"");
                    des = StringUtils.concat(total, ",", remain);
                }
                totalRemainView.setText(des);
            }

            // 你需要付款 x.xx
            if (gb.bill != null && gb.bill.length > 0) {
                String need = null;
                for (GroupBillAmount detail : gb.bill) {
                    if (detail != null && detail.uid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                        need = detail.amount;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(need)) {
                    need = DingtalkBase.getInstance().getApplication().getString(R.string.dt_pay_u_need_pay_AT, need);
                    detailTitleView.setText(need);
                }
            }

            payButton.setEnabled(true);
        }
    }

    @Override
    protected Object getClickData() {
        // Click data is exposed only while the "wallet" setting is on, which defaults to true.
        return RealmInterface.getInterfaceImpl().getSettingConfigBoolean("wallet", true) ? billDo : null;
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order: wallet setting, network, then billDo. The statistic is
        // recorded only after all three pass.
        boolean enabled = RealmInterface.getInterfaceImpl().getSettingConfigBoolean("wallet", true);

        if (!enabled) {
            AndTools.showToast(ContextUtils.getString(R.string.dt_exclusive_disable_groupbill));
            return;
        }

        if (!AndTools.isNetworkAvailable(getContext())) {
            AndTools.showToast(R.string.network_error);
            return;
        }

        if (billDo == null) {
            return;
        }

        Map<String, String> params = IMUtUtils.buildConversationProps(conversation);
        params.put("page_id", String.valueOf(pageId));
        params.put("spm-url", IMUtUtils.buildSpmId("a2o5v.12290095", "AlipayCardPay"));
        DoraemonTools.getStatistics().ctrlClicked("Chat_Detail", "Button-AlipayCardPay", params);

        // Education groups skip the pay-info request entirely. An empty link is only traced and
        // the navigation still runs.
        if (EduGroupUtils.isEduGroup(conversation)) { // 教育群直接打开账单链接
            if (TextUtils.isEmpty(billDo.linkUrl)) {
                IMTraceUtils.trace("BillBannerView", "link url is empty.");
            }
            WebViewInterface.getInterfaceImpl().nav2WebView(getContext(), billDo.linkUrl, null);
            return;
        }
        // Disabled to block repeat requests while pay info loads. It is turned back on in
        // onException, in the dialog's cancel button, or on a failed payment result.
        payButton.setEnabled(false);
        long payeeId = ConvertVoUtil.toLong(billDo.creatorUid);
        GroupBillServiceAPIImpl.getInstance().getPayInfo(payeeId, billDo.groupBillId,
                DoraemonTools.wrapListener(new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object data) {
                        handlePayInfo((GroupBillPayInfoObject) data);
                    }

                    public void handlePayInfo(GroupBillPayInfoObject payInfo) {
                        if (payInfo == null) {
                            return;
                        }
                        // Code 5001 together with a confirm message asks the user before paying;
                        // any other response goes straight to payment.
                        if (ConvertVoUtil.toLong(payInfo.code) == 5001 && !TextUtils.isEmpty(payInfo.confirmMessage)) {
                            showConfirmDialog(payInfo.confirmMessage, payInfo);
                        } else {
                            startPay(payInfo);
                        }
                    }

                    @Override
                    public void onException(String reason, String reasonDetail) {
                        TraceUtils.logTraceError("im", TAG, StringUtils.concat( "Get pay url exp ", reason, ",", reasonDetail));
                        payButton.setEnabled(true);
                        if (!TextUtils.isEmpty(reasonDetail)) {
                            AndTools.showErrorToast(reason, reasonDetail);
                        } else {
                            AndTools.showToast(R.string.and_repackets_alipay_failed);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                }, ApiEventListener.class, (Activity) getContext()));
    }

    /**
     * Looks up the banner's child views. Clicks on payButton go to onClick, and touches on the
     * root go to the inherited mOnTouchListener.
     */
    private void initViews() {
        avatarView = (AvatarImageView) findViewById(R.id.bill_sender_avatar);
        senderTipsView = (TextView) findViewById(R.id.bill_sender_tips);
        detailTitleView = (TextView) findViewById(R.id.bill_detail_title);
        namePrefixView = (TextView) findViewById(R.id.bill_detail_name_des_pre);
        nameSuffixView = (TextView) findViewById(R.id.bill_detail_name_des_suf);
        nameDesView = (TextView) findViewById(R.id.bill_detail_name_des);
        totalRemainView = (TextView) findViewById(R.id.bill_detail_total_remain);
        payButton = (Button) findViewById(R.id.bill_pay_now);
        payButton.setOnClickListener(this);
        findViewById(R.id.bill_banner_root).setOnTouchListener(mOnTouchListener);
    }

    private void startPay(GroupBillPayInfoObject payInfo) {
        if (payInfo == null) {
            return;
        }
        // Returns silently when no Alipay pay implementation is registered.
        if (!AlipayInterface.getInterfaceImpl().hasPayImpl()) {
            return;
        }
        PayInterface.PayParam param = new PayInterface.PayParam();
        param.activity = (Activity) getContext();
        param.payType = PayInterface.PayBizType.BILL.mBizType;
        // The server-provided payUrl is passed as the order info for a BILL-type payment.
        param.orderInfo = payInfo.payUrl;

        AlipayInterface.getInterfaceImpl().pay(param, new AlipayResultCallBack() {
            @Override
            public void onPayResult(String resultStatus, String result, final String orderId) {
                // On "9000" the listener is told through the main looper, so the callback runs on
                // the main thread. "2000053" matches neither branch and leaves the button as it
                // is. Any other status shows a failure toast and re-enables the button.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    AndTools.showToast(R.string.and_redpackets_conversation_alipay_success);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onPaySuccess(billDo);
                            }
                        }
                    });
                } else if (!TextUtils.equals(resultStatus, "2000053")) {
                    AndTools.showToast(R.string.and_repackets_alipay_failed);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            payButton.setEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onAuthResult(String resultStatus, String result, Bundle bundle) {
            }
        });
    }

    /**
     * Empty body, so calling this has no effect on the banner.
     */
    @Override
    public void removeFromParent() {
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the user must choose.
     * Continue starts payment with the already fetched payInfo; cancel re-enables the pay button.
     */
    private void showConfirmDialog(final String confirmMsg, final GroupBillPayInfoObject payInfo) {
        if (TextUtils.isEmpty(confirmMsg) || payInfo == null) {
            return;
        }
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getContext());
        builder.setMessage(confirmMsg).setCancelable(false)
                .setPositiveButton(R.string.dt_common_continue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.dismiss();
                                startPay(payInfo);
                            }
                        }).setNegativeButton(R.string.dt_common_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                        if (payButton != null) {
                            payButton.setEnabled(true);
                        }
                    }
                });
        builder.show().setCanceledOnTouchOutside(false);
    }
}
