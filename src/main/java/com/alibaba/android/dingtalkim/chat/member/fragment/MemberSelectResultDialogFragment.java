/*
 * A full-screen bottom sheet that lists selected members, fetched by id from the member service.
 * initViews wires the back, confirm and remove handlers, builds the adapter over selectedMembers
 * and only then calls loadSelectedMembers. That method reads "cid" and an id list from the
 * arguments and fills the list asynchronously, in the order of the ids. The count label is
 * refreshed on init, after a successful load and after each removal. Confirm forwards to the
 * optional external listener and then dismisses the sheet.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.member.EnsureClickListener;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.RemoveClickListener;
import com.alibaba.android.dingtalkim.chat.member.adapter.SelectResultAdapter;
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.IMBottomSheetDialogFragment;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberSelectResultDialogFragment extends IMBottomSheetDialogFragment {
    public static final String TAG = "MemberSelectResultDialogFragment";

    /**
     * No arguments are set here, so callers must supply "cid" and the id list through setArguments
     * before showing, or the list stays empty.
     */
    public static MemberSelectResultDialogFragment newInstance() {
        return new MemberSelectResultDialogFragment();
    }

    private SelectResultAdapter adapter;

    /**
     * Passed to the adapter in initViews and filled by the load callback, which then calls
     * notifyDataSetChanged; because it is final, the same instance is kept throughout.
     */
    private final List<MemberObject> selectedMembers = new ArrayList<>();

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is traced and swallowed, so a failed show leaves the dialog
        // hidden instead of crashing the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, new String[]{"show MemberSelectResultDialogFragment exception = ", e.getMessage()});
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_at_select_result;
    }

    private void loadSelectedMembers() {
        Bundle bundle = getArguments();
        // Without arguments nothing is requested, and the count keeps showing the hint text.
        if (bundle == null) {
            return;
        }

        String conversationId = bundle.getString("cid");
        try {
            // This cast checks only the List type at runtime; a non-list value throws and is
            // caught and traced below.
            List<Long> memberIds = (List<Long>) bundle.getSerializable("intent_key_at_select_list");
            // An empty conversation id or a missing id list skips the request entirely.
            if (TextUtils.isEmpty(conversationId) || memberIds == null) {
                return;
            }

            Callback<List<MemberObject>> memberObjectIMCallback = new Callback<List<MemberObject>>() {

                @Override
                public void onSuccess(List<MemberObject> members) {
                    // An empty result leaves both the list and the count text untouched.
                    if (!CollectionUtils.isEmpty(members)) {
                        Map<Long, MemberObject> memberMap = new HashMap<>();
                        for (MemberObject member : members) {
                            if (member == null) {
                                continue;
                            }
                            // If the result holds duplicate member ids, the last one seen wins.
                            memberMap.put(member.getMemberId(), member);
                        }

                        // keep the order of the selected ids
                        List<MemberObject> sortedMembers = new ArrayList<>();
                        // Walking the requested ids instead of the result restores the argument
                        // order and drops ids the service did not return. For example, ids [3, 1,
                        // 2] with results for 1 and 3 give [3, 1].
                        for (Long memberId : memberIds) {
                            MemberObject member = memberMap.get(memberId);
                            if (member != null) {
                                sortedMembers.add(member);
                            }
                        }

                        // The adapter is created in initViews before this request is made, so it
                        // is non-null by the time this callback runs.
                        selectedMembers.addAll(sortedMembers);
                        adapter.notifyDataSetChanged();
                        // The view may be gone when the callback fires, so the count is updated
                        // only while it still exists.
                        View root = getView();
                        if (root != null) {
                            updateCountText((TextView) root.findViewById(R.id.tv_select_count));
                        }
                    }
                }

                @Override
                public void onProgress(List<MemberObject> list, int i) {
                    // do nothing
                }

                @Override
                public void onException(String code, String reason) {
                    // Failures are only traced, and the sheet keeps showing an empty list with the
                    // hint.
                    IMTraceUtils.trace(TAG, new String[]{"get member error, code", code, ", reason:", reason});

                }
            };

            // The callback is passed wrapped together with the current activity, and its results
            // arrive after initViews has returned.
            MemberServiceImpl.getInstance().getMembersByIds(conversationId, memberIds, DoraemonTools.wrapWithActivity(memberObjectIMCallback, Callback.class, getActivity()));

        } catch (Exception e) {
            IMTraceUtils.trace(TAG, new String[]{"get data error, ", e.getMessage()});
        }

    }

    @Override
    public void initViews(View view) {
        TextView tv_back = view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_select_count = view.findViewById(R.id.tv_select_count);
        DtButton tv_select_confirm = view.findViewById(R.id.tv_select_confirm);
        // The first text is the hint, because the list is still empty before the asynchronous
        // load.
        updateCountText(tv_select_count);

        tv_select_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet dismisses whether or not a listener is set.
                if (null != ensureClickListener) {
                    ensureClickListener.onClick(v);
                }
                dismiss();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This must run before loadSelectedMembers, whose callback dereferences adapter.
        adapter = new SelectResultAdapter(selectedMembers);
        recyclerView.setAdapter(adapter);

        adapter.setRemoveClickListener(new RemoveClickListener() {
            @Override
            public void onRemove(MemberObject member) {
                // The count is re-read from selectedMembers, so it reflects the removal only if
                // the adapter has already taken the member out of that list.
                updateCountText(tv_select_count);
                if (null != removeClickListener) {
                    removeClickListener.onRemove(member);
                }
            }
        });
        loadSelectedMembers();
    }

    /**
     * Zero members shows the hint string; otherwise the size is the format argument, so three
     * selected members pass 3.
     */
    private void updateCountText(TextView textView) {
        if (selectedMembers.isEmpty()) {
            textView.setText(getResources().getString(R.string.dt_choose_kit_select_hint));
        } else {
            textView.setText(getResources().getString(R.string.dt_im_at_selected_result, selectedMembers.size()));
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Both listeners are optional and are read at click time, so setting them after show still
     * takes effect.
     */
    private EnsureClickListener ensureClickListener;
    private RemoveClickListener removeClickListener;

    public void setEnsureClickListener(EnsureClickListener ensureClickListener) {
        this.ensureClickListener = ensureClickListener;
    }

    public void setRemoveClickListener(RemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }
}
