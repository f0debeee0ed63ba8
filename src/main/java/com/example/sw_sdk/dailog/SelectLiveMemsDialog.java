/*
 * Lets the user pick up to four live members from a list of user ids, with a name search over the
 * same ids. mSelectListUsers is the single shared selection. The full-list, search-result and
 * selected-grid adapters each receive it, and every click handler edits it and then pushes it back
 * to the adapters. Typing in the search box hides the full list and shows listSearch, which is
 * rebuilt from mUserList by matching names. Confirm passes the selection to OnClickConfirmListener
 * and refuses an empty one, while either cancel control clears the selection and reports cancel.
 */
package com.example.sw_sdk.dailog;

import static android.os.Build.VERSION.SDK_INT;
import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogSelectLivememsBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.LiveMemsAdapter;
import com.example.sw_sdk.ui.v2v.LiveSearchMemsAdapter;
import com.example.sw_sdk.ui.v2v.SelectedMemsAdapter;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SelectLiveMemsDialog extends BaseDialogFragment {

    private DialogSelectLivememsBinding binding;
    private LiveMemsAdapter liveMemsAdapter;

    /**
     * User ids in display order; memberBeanMap turns each id into its MemberBean, and search skips
     * ids that have no entry.
     */
    private List<Integer> mUserList;
    private Map<Integer, MemberBean> memberBeanMap;
    private String searchingText;
    private LiveSearchMemsAdapter liveSearchMemsAdapter;

    /**
     * Handed to liveSearchMemsAdapter by reference, so searchText refills this same list in place
     * and then notifies the adapter.
     */
    private final List<Integer> listSearch = new ArrayList<>();

    /**
     * Final and shared with all three adapters, so changes are made in place (clear and addAll)
     * rather than by assigning a new list.
     */
    private final List<MemberBean> mSelectListUsers = new ArrayList<>();
    private SelectedMemsAdapter selectedMemsAdapter;
    public SelectLiveMemsDialog(List<Integer> userList, Map<Integer, MemberBean> memberBeanMap) {
        this.mUserList = userList;
        this.memberBeanMap = memberBeanMap;
    }

    /**
     * Re-runs the current search only once the view exists, because searchText uses
     * liveSearchMemsAdapter, which is created in bindView. The selection is copied into a new list
     * first because setSelectData clears mSelectListUsers before refilling it; passing the field
     * itself would leave it empty.
     */
    public void setData(List<Integer> userList, HashMap<Integer, MemberBean> memberBeanMap) {
        this.mUserList = userList;
        this.memberBeanMap = memberBeanMap;
        if (getView() != null) {
            searchText(searchingText);
        }
        List<MemberBean> data = new ArrayList();
        data.addAll(mSelectListUsers);
        setSelectData(data);
    }

    /**
     * The null checks let this run before bindView, when no adapter exists yet; the list is still
     * updated and is handed to the adapters when they are built.
     */
    public void setSelectData(List<MemberBean> selectData) {
        mSelectListUsers.clear();
        mSelectListUsers.addAll(selectData);
        if(liveMemsAdapter!=null){
            liveMemsAdapter.setSelectUsers(mSelectListUsers);
        }
        if(liveSearchMemsAdapter!=null){
            liveSearchMemsAdapter.setSelectUsers(mSelectListUsers);
        }
        if(selectedMemsAdapter!=null){
            selectedMemsAdapter.setSelectUsers(mSelectListUsers);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSelectLivememsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.END;
    }

    @Override
    public float getWidthPercent() {
        return 1f;
    }
    public Window mWindow;
    /**
     * A phone in portrait gets full width and wrap-content height. A pad, or a landscape screen,
     * gets full height and a width of 50% of the screen for device type "ZST" or 40% otherwise;
     * for example, a 2400 px wide landscape screen gives 960 px. Orientation is read from the
     * activity while the fragment is added and from Constant.isHor otherwise.
     */
    @Override
    public void onStart() {
        super.onStart();
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        int width = MATCH_PARENT;
        int height = MATCH_PARENT;

        if (!SWSdk.getInstance().deviceIsPad()
                && (isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor)) {
            width = MATCH_PARENT;
            height = WRAP_CONTENT;
        } else {
            width = (int) (ScreenUtils.getScreenWidth(requireActivity())
                    * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            // 暂时设为不可聚焦，进入沉浸式全屏后再恢复
            mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
        }
        mWindow.setLayout(width, height);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. The check on SDK 19 matches
     * the API level where SYSTEM_UI_FLAG_IMMERSIVE_STICKY was added.
     */
    private void fullScreenImmersive(View view) {
        if (SDK_INT >= 19) {
            view.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN |
                    SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_livemems;
    }

    @Override
    public void bindView(View view) {
        // Runs first so that every adapter exists before any of the click and text listeners below
        // can fire.
        initRecycleView();
        // tvCancel and imageView4 do the same thing: dismiss, drop the whole selection, then
        // report cancel.
        binding.tvCancel.setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
            mSelectListUsers.clear();
            if (onClickConfirmListener != null) {
                onClickConfirmListener.clickCancle();
            }
        });
        binding.imageView4.setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
            mSelectListUsers.clear();
            if (onClickConfirmListener != null) {
                onClickConfirmListener.clickCancle();
            }
        });
        // An empty selection shows a toast and keeps the dialog open. The list passed to
        // clickConfirm is the dialog's own mSelectListUsers field.
        binding.tvConfirm.setOnClickListener(view1 -> {
            if(mSelectListUsers.size() < 1) {
                SwToastUtil.showToast("请选择直播成员");
                return;
            }
            if (onClickConfirmListener != null) {
                onClickConfirmListener.clickConfirm(mSelectListUsers);
            }
            dismissAllowingStateLoss();
        });
        binding.closeSearch.setOnClickListener(view1 -> {
            // Setting empty text fires afterTextChanged, which through neededToSearch hides the
            // search results and shows the full list again.
            binding.etSearch.setText("");
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // searchingText is stored here so that setData can re-run the same query when new
                // data arrives.
                searchingText = s.toString();
                neededToSearch(searchingText);
            }
        });
    }
    private void initRecycleView() {
        selectedMemsAdapter = new SelectedMemsAdapter(getActivity(), mSelectListUsers);
        selectedMemsAdapter.setOnClickMemberItemListener(new SelectedMemsAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean info) {
                // Finding the entry relies on MemberBean equality, since the tapped object is
                // looked up with indexOf.
                int index = mSelectListUsers.indexOf(info);
                if (index >= 0) {
                    mSelectListUsers.remove(index);
                    selectedMemsAdapter.setSelectUsers(mSelectListUsers);
                    liveMemsAdapter.setSelectUsers(mSelectListUsers);
                    liveSearchMemsAdapter.setSelectUsers(mSelectListUsers);
                }
            }
        });
        // Four columns, matching the limit of four selected members.
        GridLayoutManager p = new GridLayoutManager(getActivity(), 4);
        binding.rvSelectMems.setLayoutManager(p);
        binding.rvSelectMems.setAdapter(selectedMemsAdapter);
        liveMemsAdapter = new LiveMemsAdapter(getActivity(), mUserList, mSelectListUsers, memberBeanMap);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.rvMemberId.setLayoutManager(layoutManager);
        binding.rvMemberId.setAdapter(liveMemsAdapter);

        liveSearchMemsAdapter = new LiveSearchMemsAdapter(getActivity(), listSearch, mSelectListUsers, memberBeanMap);
        WrapContentLinearLayoutManager layoutManager2 = new WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.rvMemberSearch.setLayoutManager(layoutManager2);
        binding.rvMemberSearch.setAdapter(liveSearchMemsAdapter);

        liveMemsAdapter.setOnClickMemberItemListener(new LiveMemsAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean info) {
                int index = mSelectListUsers.indexOf(info);
                // Only blocks adding a new member when four are already chosen. Tapping one of
                // those four still has index >= 0 and removes it, leaving three.
                if(mSelectListUsers.size() == 4 && index < 0) { // 选择人数超过了.
                    SwToastUtil.showToast("最多支持4位直播成员");
                    return;
                }
                // Tapping toggles membership: an unselected member is added at the end, and a
                // selected one is removed.
                if (index < 0) {
                    mSelectListUsers.add(info);
                } else {
                    mSelectListUsers.remove(info);
                }
                liveMemsAdapter.setSelectUsers(mSelectListUsers);
                selectedMemsAdapter.setSelectUsers(mSelectListUsers);
            }
        });
        liveSearchMemsAdapter.setOnClickMemberItemListener(new LiveSearchMemsAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean info) {
                int index = mSelectListUsers.indexOf(info);
                if(mSelectListUsers.size() == 4 && index < 0) { // 选择人数超过了.
                    SwToastUtil.showToast("最多支持4位直播成员");
                    return;
                }
                if (index < 0) {
                    mSelectListUsers.add(info);
                } else {
                    mSelectListUsers.remove(info);
                }
                liveSearchMemsAdapter.setSelectUsers(mSelectListUsers);
                liveMemsAdapter.setSelectUsers(mSelectListUsers);
                selectedMemsAdapter.setSelectUsers(mSelectListUsers);
            }
        });
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Hides the soft keyboard through roomMemberTrigger's window token before answering the
        // back press.
        hideInput(binding.roomMemberTrigger);
        return false;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        hideInput(binding.roomMemberTrigger);
        return false;
    }

    /**
     * Non-empty text shows the close button and the search list and filters. Empty text sets
     * searchingText to null, swaps the full list back in and empties listSearch.
     */
    private void neededToSearch(String text) {
        if (text.length() > 0) {
            binding.closeSearch.setVisibility(View.VISIBLE);
            binding.rvMemberSearch.setVisibility(View.VISIBLE);
            binding.rvMemberId.setVisibility(View.GONE);
            searchText(searchingText);
        }
        else {
            searchingText = null;
            binding.closeSearch.setVisibility(View.GONE);
            binding.rvMemberSearch.setVisibility(View.GONE);
            binding.rvMemberId.setVisibility(View.VISIBLE);
            listSearch.clear();
        }
    }

    /**
     * Null or empty text returns at once and leaves listSearch unchanged. Otherwise the method
     * keeps ids whose name contains the text as a case-sensitive substring; for example, "an"
     * matches "Zhang" but not "AN".
     */
    private void searchText(String searchingText) {
        if (android.text.TextUtils.isEmpty(searchingText)) {
            return;
        }
        listSearch.clear();
        for (Integer userId : mUserList) {
            MemberBean memberBean = memberBeanMap.get(userId);
            if(memberBean != null && memberBean.getName().contains(searchingText))
                listSearch.add(userId);
        }
        liveSearchMemsAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the caller to receive the confirmed selection or the cancel event.
     */
    public interface OnClickConfirmListener {
        // @param members 本次选择好的成员.
        void clickConfirm(List<MemberBean> members);

        void clickCancle();
    }

    private OnClickConfirmListener onClickConfirmListener;

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    /**
     * 收起软键盘
     *
     * @param input 持有窗口令牌的视图
     */
    protected void hideInput(final View input) {
        // Returns quietly on a null view, since the window token is taken from the view.
        if (input == null) {
            return;
        }
        Context context = input.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
