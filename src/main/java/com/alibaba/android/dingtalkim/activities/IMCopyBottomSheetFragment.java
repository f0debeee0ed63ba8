/*
 * Shows a bottom sheet that lists copyable items, each with a title, its content and a copy
 * button. The item list and conversation id travel in the fragment arguments. setupView reads
 * them, looks the conversation up in memory and binds each item through CopyViewHolder. When the
 * dialog shows, the sheet is resized to its measured content height. Copying puts the displayed
 * text on the clipboard, closes the sheet and, in group chats, records a click event for nick and
 * status items.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.span.LinkClickableSpan;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBottomSheetDialogFragment;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.base.model.PersonStatusUrlClickListener;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.WorkingStatusUtil;
import com.alibaba.android.dingtalkim.models.IMCopyObject;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.NoLastDividerItemDecoration;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class IMCopyBottomSheetFragment extends DDBottomSheetDialogFragment {

    private static final String TAG = "IMCopyBottomSheetFragment";
    private static final String KEY_COPY_DATA = "copy_data";

    public static IMCopyBottomSheetFragment newInstance() {
        return new IMCopyBottomSheetFragment();
    }

    /**
     * Attaches args as given; setupView expects the copy-list and "cid" keys that
     * newInstanceWithCopyData writes.
     */
    public static IMCopyBottomSheetFragment newInstanceWithArguments(Bundle args) {
        IMCopyBottomSheetFragment fragment = newInstance();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 构建包含复制列表数据的fragment
     *
     * @param copyObjectList 复制列表内容
     * @return fragment
     */
    public static IMCopyBottomSheetFragment newInstanceWithCopyData(List<IMCopyObject> copyObjectList, String cid) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can be stored as Serializable whatever list
        // type the caller used; each IMCopyObject must itself be serializable, and a null list
        // throws NullPointerException here.
        args.putSerializable(KEY_COPY_DATA, new ArrayList<IMCopyObject>(copyObjectList));
        // Stored with putSerializable but read back with getString, which works because the value
        // is a String.
        args.putSerializable("cid", cid);
        return newInstanceWithArguments(args);
    }

    /**
     * Any exception from show is logged and swallowed, so the sheet simply does not appear.
     */
    public void showSafely(FragmentManager manager) {
        try {
            super.show(manager, TAG);
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, "show error:", e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_im_copy_bottom_sheet;
    }

    @Override
    public void setupView(View containerView) {
        containerView.findViewById(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) containerView.findViewById(R.id.recycler_view);
        // getArguments must be non-null here, so the fragment has to be built through a factory
        // method that sets arguments; plain newInstance sets none.
        final ArrayList<IMCopyObject> copyDataList = (ArrayList<IMCopyObject>) getArguments().getSerializable(KEY_COPY_DATA);
        String cid = getArguments().getString("cid");
        // May be null when the conversation is not in memory; every view holder gets it, and it is
        // used only for the group-chat check and tracking.
        final Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        NoLastDividerItemDecoration itemDecoration = new NoLastDividerItemDecoration(getContext(), RecyclerView.VERTICAL,
                getResources().getDrawable(R.drawable.item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // The layout manager and divider are set first. With no items, the method returns before
        // the adapter and show listener are set, so the sheet keeps its default height.
        if (CollectionUtils.isEmpty(copyDataList)) {
            return;
        }

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            // Every item uses the same view type, so each holder is a CopyViewHolder and the cast
            // holds.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((CopyViewHolder) holder).bind(copyDataList.get(position));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CopyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_im_copy, parent, false),
                        IMCopyBottomSheetFragment.this, conversation);
            }

            @Override
            public int getItemCount() {
                return copyDataList.size();
            }
        });

        // The height is adjusted on show, once the dialog window and its sheet view exist.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                adjustBottomSheetHeight();
            }
        });
    }

    /**
     * Returns quietly if the dialog or its window is already gone, and does nothing when no view
     * has the design_bottom_sheet id.
     */
    private void adjustBottomSheetHeight() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        View bottomSheet = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Measuring at the sheet's width with an UNSPECIFIED height yields the sheet's full
            // content height. Using it as both layout height and peek height opens the sheet at
            // exactly its content size.
            int sheetWidth = bottomSheet.getWidth() > 0 ? bottomSheet.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int width = View.MeasureSpec.makeMeasureSpec(sheetWidth, View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int wh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            bottomSheet.measure(width, height);
            height = bottomSheet.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(height);
        }

    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Binds one IMCopyObject to a row and handles its copy button; the fragment is kept so that a
     * copy can dismiss the sheet.
     */
    static final class CopyViewHolder extends RecyclerView.ViewHolder {

        private final DialogFragment fragment;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView copyView;
        private final Conversation conversation;

        public CopyViewHolder(View itemView, DialogFragment fragment, Conversation conversation) {
            super(itemView);

            this.fragment = fragment;
            this.conversation = conversation;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            copyView = (TextView) itemView.findViewById(R.id.tv_copy);
        }

        /**
         * Text content is shown directly. A Long is treated as a user id whose person status is
         * rendered through WorkingStatusUtil. Any other type, including null, leaves contentView
         * with whatever text the row already held.
         */
        public void bind(final IMCopyObject copyObject) {
            if (copyObject == null) {
                return;
            }

            titleView.setText(copyObject.mTitle);
            if (copyObject.mContent instanceof CharSequence) {
                contentView.setText((CharSequence) copyObject.mContent);
            } else if (copyObject.mContent instanceof Long) {
                long userId = (long) copyObject.mContent;
                UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfile(userId);

                PersonStatusShowParamObject showParamObject = PersonStatusShowParamObject.toParamObject(
                        ContactInterface.getInterfaceImpl().getPersonStatusObject(profileObject),
                        new PersonStatusUrlClickListener() {
                            @Override
                            public void onLinkClick(PersonStatusLinkObject linkObject) {
                                // Link clicks in the status text are tracked only for group chats,
                                // and nothing else happens on the click here.
                                if (ChatUtil.isGroupChat(conversation)) {
                                    // 埋点
                                    IMUtUtils.trackConversationClick(conversation, "Groupchat_Member_Status_Menu_link");
                                }
                            }
                        });

                WorkingStatusUtil.bindPersonStatus(contentView, showParamObject);
            }

            // The copy reads the current text of contentView, so it copies what is displayed,
            // including a rendered status, rather than copyObject.mContent itself.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence rawCts = contentView.getText();
                    // 获取内容的span
                    SpannableStringBuilder builderCopy = new SpannableStringBuilder(rawCts);
                    LinkClickableSpan[] spans = builderCopy.getSpans(0, builderCopy.length(), LinkClickableSpan.class);

                    // 拷贝内容
                    SpannableStringBuilder builder = new SpannableStringBuilder(rawCts);
                    // A span that starts at offset 0 makes replace(-1, 0) throw. The exception is
                    // logged, and the copy still goes ahead with the edits made so far.
                    try {
                        if (null != spans) {
                            int index = 0;
                            // For each link span, the character just before it becomes a space and
                            // a space is inserted after its end. Offsets come from builderCopy,
                            // which is never edited, so they are shifted by index, the number of
                            // spaces inserted so far: the replace keeps the length, and each
                            // insert adds one. For example, in "a:link b" with a span over 2..6,
                            // ":" becomes " ", a space goes in at 6 to give "a link  b", and a
                            // later span at 10..14 is edited at 11..15.
                            for (LinkClickableSpan span : spans) {
                                if (span == null) {
                                    continue;
                                }
                                int start = builderCopy.getSpanStart(span);
                                int end = builderCopy.getSpanEnd(span);
                                if (start < 0 || end < 0) {
                                    continue;
                                }
                                start += index;
                                builder.replace(start - 1, start, " ");
                                end += index;
                                builder.insert(end, " ");
                                index++;
                            }
                        }
                    } catch (Exception e) {
                        IMTraceUtils.trace(TAG, "copy error,", e.getMessage());
                    }

                    String tips = ContextUtils.getString(R.string.dt_common_copied);
                    ClipboardWrapper.copyText(itemView.getContext(), builder.toString(), tips);
                    // The sheet is dismissed right after the clipboard write; the tracking below
                    // uses only the captured conversation and copyObject.
                    fragment.dismiss();

                    if (ChatUtil.isGroupChat(conversation)) {
                        // Only NICK and STATUS items are tracked; other types pass through without
                        // an event.
                        switch (copyObject.mTYPE) {
                            case NICK:
                                // 埋点
                                IMUtUtils.trackConversationClick(conversation, "Groupchat_Member_Status_Menu_Name_copy");
                                break;

                            case STATUS:
                                // 埋点
                                IMUtUtils.trackConversationClick(conversation, "Groupchat_Member_Status_Menu_Status_copy");
                                break;
                        }
                    }
                }
            });

        }
    }
}
