/*
 * A horizontal bar that shows the avatars of selected members, a count label and an OK button.
 * setSelectCount replaces the shown members and updates the label and the button state. A tap on
 * OK goes to the ensure listener. A tap anywhere else on the bar, on the list or on an avatar
 * opens MemberSelectResultDialogFragment with the conversation id and the member ids, and hands
 * both listeners on to it. The view keeps its own list of the member references, so later changes
 * to the caller's list show up only after setSelectCount is called again.
 */
package com.alibaba.android.dingtalkim.chat.member;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberSelectResultDialogFragment;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.taobao.taopai.business.image.edit.tag.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectResultView extends LinearLayout implements View.OnClickListener {

    /**
     * Size of the last list passed in, with 0 for null. A value of 0 stops the dialog from
     * opening.
     */
    private int selectedCount;
    private String conversationId;
    private final List<MemberObject> selectedMembers = new ArrayList<>();
    private DtButton okButton;
    private TextView selectedCountView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> resultAdapter;
    private EnsureClickListener ensureListener;
    private RemoveClickListener removeListener;

    public SelectResultView(Context context) {
        this(context, null);
    }

    public SelectResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and finds the button, the count label and the list by
     * their ids.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_multi_select_result, this);
        okButton = findViewById(R.id.btn_ok);
        selectedCountView = findViewById(R.id.tv_selected_count);
        RecyclerView selectedListView = findViewById(R.id.rv_selected_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedListView.setLayoutManager(manager);
        // The bar, the list and every avatar all use this view as their click listener, so any tap
        // other than OK reaches the dialog branch of onClick.
        setOnClickListener(this);
        selectedListView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        selectedListView.addItemDecoration(new SpaceItemDecoration(DimenConsts.ITEM_SPACE));
        // The anonymous adapter reads selectedMembers directly, so it must be notified after every
        // change to that list.
        resultAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AvatarImageView imageView = new AvatarImageView(getContext());
                // Each avatar is a plain square of size AVATAR_SIZE, created in code rather than
                // inflated.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(DimenConsts.AVATAR_SIZE, DimenConsts.AVATAR_SIZE));
                imageView.setOnClickListener(SelectResultView.this);
                return new RecyclerView.ViewHolder(imageView) {

                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AvatarImageView iv = (AvatarImageView) holder.itemView;
                MemberObject memberObject = selectedMembers.get(position);
                iv.setAvatar(memberObject.getEmail(), memberObject.getRemark());
            }

            @Override
            public int getItemCount() {
                return selectedMembers.size();
            }
        };
        selectedListView.setAdapter(resultAdapter);
    }

    /**
     * For example, three items set the label to the formatted count 3, fill the list with those
     * three and enable OK. A null or empty list shows the hint text, leaves the list empty and
     * disables OK.
     */
    public void setSelectCount(String conversationId, List<MemberObject> items) {
        this.conversationId = conversationId;
        selectedMembers.clear();
        selectedCount = items != null ? items.size() : 0;
        if (items == null || items.isEmpty()) {
            selectedCountView.setText(getResources().getString(R.string.dt_choose_kit_select_hint));
            okButton.setEnabled(false);
        } else {
            selectedCountView.setText(getResources().getString(R.string.dt_im_at_selected_count, items.size()));
            selectedMembers.addAll(items);
            okButton.setEnabled(true);
        }
        resultAdapter.notifyDataSetChanged();
    }

    public void setEnsureClickListener(EnsureClickListener listener) {
        this.ensureListener = listener;
    }

    public void setRemoveClickListener(RemoveClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        // OK is checked first and returns early, so it never opens the dialog.
        if (v.getId() == R.id.btn_ok) {
            if (ensureListener != null) {
                ensureListener.onClick(v);
            }
            return;
        }
        // With nothing selected, a tap outside OK is ignored.
        if (selectedCount == 0) {
            return;
        }
        // The dialog opens only when the hosting context is a DingtalkBaseActivity. Under any
        // other context, the tap does nothing.
        if (getContext() instanceof DingtalkBaseActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            MemberSelectResultDialogFragment dialogFragment = new MemberSelectResultDialogFragment();
            Bundle args = new Bundle();
            ArrayList<Long> uidList = new ArrayList<>();
            // Null members are skipped, so the id list can be shorter than selectedCount.
            for (MemberObject memberObject : selectedMembers) {
                if (memberObject == null) {
                    continue;
                }
                uidList.add(memberObject.getMemberId());
            }
            args.putString("cid", conversationId);
            // The ids go into the arguments as a Serializable ArrayList<Long>, next to the
            // conversation id.
            args.putSerializable("intent_key_at_select_list", uidList);
            dialogFragment.setArguments(args);
            // The dialog gets the listener references as they are at this moment. Later calls to
            // the setters do not reach a dialog that is already open.
            dialogFragment.setEnsureClickListener(ensureListener);
            dialogFragment.setRemoveClickListener(removeListener);
            dialogFragment.show(activity.getSupportFragmentManager(), "MemberSelectResultDialogFragment");
        }
    }
}
