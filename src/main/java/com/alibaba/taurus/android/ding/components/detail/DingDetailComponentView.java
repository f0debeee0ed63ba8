package com.alibaba.taurus.android.ding.components.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.tools.DingActionSheetHelper;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;

import java.util.ArrayList;
import java.util.List;

/**
 * One ding in full: sender, time, text, attachments and how many receivers have read it (a tap
 * opens the read and unread list). The more-operations sheet offers recall and delete for a sent
 * ding, mark-read (while unread) and delete for a received one; each goes to the presenter.
 * With comments switched on, a comments entry opens the ding's web page.
 */
public class DingDetailComponentView extends com.alibaba.dinggov.ui.components.BaseComponentView<DingListItemVO, DingDetailPresenter> {

    public interface OnItemClickListener {
        void onItemClick(int position, DingAttachment attachment);
    }

    private final Activity activity;
    private final View rootView;
    private final TextView senderView;
    private final TextView timeView;
    private final TextView textView;
    private final TextView readInfoView;
    private final DingDetailAttachmentAdapter attachmentAdapter;
    private DingListItemVO item;

    public DingDetailComponentView(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.ding_detail_content_ding, null);
        senderView = rootView.findViewById(R.id.ding_detail_sender);
        timeView = rootView.findViewById(R.id.ding_detail_time);
        textView = rootView.findViewById(R.id.ding_detail_text);
        readInfoView = rootView.findViewById(R.id.ding_detail_read_info);
        RecyclerView attachmentList = rootView.findViewById(R.id.ding_detail_attachment_list);
        attachmentList.setLayoutManager(new LinearLayoutManager(activity));
        attachmentAdapter = new DingDetailAttachmentAdapter(activity, new ArrayList<>());
        attachmentAdapter.setOnItemClickListener((position, attachment) -> DingUtils.previewSpaceFile(
                attachment.dentryId, attachment.spaceId, attachment.fileName, attachment.fileSize));
        attachmentList.setAdapter(attachmentAdapter);
        readInfoView.setOnClickListener(v -> DingKitUtils.openReadUnreadList(activity, item));
        TextView commentView = rootView.findViewById(R.id.ding_detail_comment);
        commentView.setVisibility(DingKitUtils.isCommentEnabled() ? View.VISIBLE : View.GONE);
        commentView.setOnClickListener(v -> openComments());
    }

    @Override
    public View getView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void showDing(DingListItemVO vo) {
        item = vo;
        if (vo == null) {
            return;
        }
        senderView.setText(vo.senderName);
        timeView.setText(DingKitUtils.formatTime(vo.createTime));
        String text = null;
        List<DingAttachment> attachments = new ArrayList<>();
        if (vo.vo instanceof TextDing) {
            text = ((TextDing) vo.vo).text;
        } else if (vo.vo instanceof URLDing) {
            text = ((URLDing) vo.vo).text;
        } else if (vo.vo instanceof FileDing) {
            text = ((FileDing) vo.vo).fileName;
        } else if (vo.vo instanceof AttachmentDing) {
            text = ((AttachmentDing) vo.vo).text;
            if (((AttachmentDing) vo.vo).attachments != null) {
                attachments.addAll(((AttachmentDing) vo.vo).attachments);
            }
        }
        DingKitUtils.renderMessageText(activity, textView, text);
        attachmentAdapter.setAttachments(attachments);
        attachmentAdapter.notifyDataSetChanged();
        long read = vo.receiverCount - vo.unreadReceiverCount;
        readInfoView.setText(activity.getString(R.string.ding_read) + " " + read + "  "
                + activity.getString(R.string.ding_unread) + " " + vo.unreadReceiverCount);
    }

    /** The comment page is the ding's page on the web; the host reloads when it comes back. */
    private void openComments() {
        if (item == null) {
            return;
        }
        DingUtils.openDingDetail(activity, item.dingId);
        if (getPresenter() != null) {
            getPresenter().dispatchEvent(new Event<>("DING_DETAIL_COMMENT_CLICK"));
        }
    }

    /** Loads the shown ding again. */
    public void refreshData() {
        if (item != null && getPresenter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("im_ding_dingid", item.dingId);
            getPresenter().onStart(bundle);
        }
    }

    public void showMoreOperations() {
        if (item == null || getPresenter() == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        if (item.isSent) {
            labels.add(activity.getString(R.string.ding_oper_recall));
        } else if (!item.hasRead) {
            labels.add(activity.getString(R.string.ding_oper_markread));
        }
        labels.add(activity.getString(R.string.ding_oper_delete));
        DingActionSheetHelper helper = new DingActionSheetHelper((FragmentActivity) activity, "", (footerView, label, position) -> {
            if (label.equals(activity.getString(R.string.ding_oper_recall))) {
                getPresenter().recallDing(item.dingId);
            } else if (label.equals(activity.getString(R.string.ding_oper_markread))) {
                getPresenter().markRead(item.dingId);
            } else if (label.equals(activity.getString(R.string.ding_oper_delete))) {
                getPresenter().deleteDing(item.dingId);
            }
        });
        helper.buildItems(labels.toArray(new String[0]), Gravity.CENTER);
        helper.show();
    }
}
