/*
 * Shows and edits a list of either meeting participants or meeting terminals, which arrives as
 * JSON in the launching intent, and returns the edited list when the screen closes. onCreate
 * parses the intent into mH5DataPassBean and builds the views and listeners. loadData then fills
 * mTotalData, the full list, either from the passed bean or from a server lookup of user numbers.
 * mData is what the adapter shows: a copy of mTotalData, or the subset that matches the search
 * text, rebuilt by updateUserList or searchText. Users are added through a web page whose answer
 * comes back through the registered DD callback with type 2, and terminals through
 * SelectTerminalActivity with request code 101. finish writes mTotalData back into the bean as the
 * result and unregisters the callback.
 */
package com.quatenex.meetingsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatenex.meetingsdk.adapter.VisionListItemAdapter;
import com.quatenex.meetingsdk.dialog.TerminalDetailDialog;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.ResponseSubscriber;
import com.quatenex.meetingsdk.net.http.CallRequestH5Json;
import com.quatenex.meetingsdk.net.http.H5DataPassBean;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.InviteUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请参会人、邀请会议终端界面
 */
public class InviteMemberActivity extends BaseActivity {
    /**
     * Root layout; tapping it hides the soft keyboard.
     */
    public LinearLayout vision_Root;
    // 返回
    public ImageView vision_back_iv;
    // 邀请类型（参会人、会议终端）
    public TextView tv_title;
    // 邀请
    public ImageView iv_invite;
    // 参会人/会议终端列表
    public RecyclerView vision_recyclerView;
    /**
     * Adapter bound to mData; every path that changes mData calls notifyDataSetChanged on it
     * afterwards.
     */
    public VisionListItemAdapter mListItemAdapter;
    // 参会人数量
    public TextView vision_user_number;
    // 清空搜索数据
    public ImageView closeSearch;
    public EditText vision_etSearch;
    /**
     * Raw JSON string from the INTENT_DATA extra.
     */
    public String mFromData;
    /**
     * Parsed form of mFromData. Through isInviteUser, its member type decides whether the screen
     * works on users or on terminals, and finish writes the edited list back into it.
     */
    public H5DataPassBean mH5DataPassBean;
    /**
     * Registered with VisionApp at the end of initView and removed in both finish and onDestroy.
     */
    public ZSTLibApp.DDCallBackListener mDDCallBackListener;
    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();
    // 页面显示数据
    public List<Object> mData = new ArrayList<>();
    // 选择全部人员/会议终端数据
    public List<Object> mTotalData = new ArrayList<>();
    // 搜索人员/会议终端数据
    public List<Object> mSearchData = new ArrayList<>();
    /**
     * Latest text from the search box, reset to null when the box becomes empty.
     */
    public String searchingText;

    /**
     * Collects the non-empty user numbers of the passed contacts, in their order. It returns an
     * empty list for a null bean or no contacts, which loadData treats as nothing to look up.
     */
    private List<String> getH5DataPassBeanIds(H5DataPassBean beans) {
        List<String> lists = new ArrayList<>();
        if (beans != null) {
            if (beans.contactList != null && beans.contactList.size() > 0) {
                for (UserVepalBean.UserVepalDtoListBean dtoListBean : beans.contactList) {
                    if (!TextUtil2.isEmpty(dtoListBean.getUser_number())) {
                        lists.add(dtoListBean.getUser_number());
                    }
                }
            }
        }
        return lists;
    }

    /**
     * Must run before initView, because initView chooses the title through isInviteUser, which
     * reads mH5DataPassBean.
     */
    private void getIntentData() {
        mFromData = getIntent().getStringExtra("INTENT_DATA");
        mH5DataPassBean = GsonUtil.fromJson(mFromData, H5DataPassBean.class);
    }

    private void initView() {
        vision_user_number = findViewById(R.id.vision_user_number);
        vision_back_iv = findViewById(R.id.vision_back_iv);
        vision_back_iv.setOnTouchListener(new OnPressEffectTouchListener());
        vision_back_iv.setOnClickListener(this::onBackClick);

        iv_invite = findViewById(R.id.iv_invite);
        tv_title = findViewById(R.id.tv_title);

        // Only the title differs between the two modes; both branches set the same icon.
        if (isInviteUser()) {
            tv_title.setText("邀请参会人");
            iv_invite.setImageResource(R.drawable.icon_add_member_svg);
        } else {
            tv_title.setText("邀请参会终端");
            iv_invite.setImageResource(R.drawable.icon_add_member_svg);
        }
        iv_invite.setOnTouchListener(new OnPressEffectTouchListener());
        iv_invite.setOnClickListener(this::onInviteClick);

        vision_recyclerView = findViewById(R.id.vision_recyclerView);
        vision_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Delete taps go to onDelete; detail taps open a dialog only for terminal entries.
        mListItemAdapter = new VisionListItemAdapter(this, mData, new VisionListItemAdapter.OnVisionItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                InviteMemberActivity.this.onDelete(position);
            }

            @Override
            public void onDetail(int position) {
                // The bounds check keeps a position outside mData from throwing.
                if (position >= 0 && position < mData.size()) {
                    Object o = mData.get(position);
                    if (o instanceof TerminalBean.ListBean) {
                        TerminalBean.ListBean listBean = (TerminalBean.ListBean) o;
                        TerminalDetailDialog terminalDetailDialog = new TerminalDetailDialog(InviteMemberActivity.this);
                        terminalDetailDialog.setTerminal(listBean).show();
                    }
                }
            }
        });
        vision_recyclerView.setAdapter(mListItemAdapter);

        vision_Root = findViewById(R.id.vision_Root);
        vision_Root.setOnClickListener(this::onRootClick);

        // Answer from the page opened in onInviteClick; the user numbers it carries are merged
        // into mTotalData by searchUsersByDd.
        mDDCallBackListener = new ZSTLibApp.DDCallBackListener() {
            @Override
            public void DDCallBack(String result, int type) {
                // Type 2 matches create.type set in onInviteClick, so other callback types are
                // ignored.
                if (type == 2) {
                    DLog.error(ILogKey.createKey(TAG), "DDCallBack:" + result + ",type:" + type);
                    List<String> ids = getIds(result);
                    if (ids.size() > 0) {
                        searchUsersByDd(ids);
                    }
                }
            }
        };

        closeSearch = this.findViewById(R.id.vision_closeSearch);
        closeSearch.setOnTouchListener(new OnPressEffectTouchListener());
        closeSearch.setOnClickListener(this::onClearSearchClick);

        vision_etSearch = (EditText) this.findViewById(R.id.vision_etSearch);
        vision_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText("") from the clear button, so clearing
                // also restores the full list.
                searchingText = s.toString();
                neededToSearch(searchingText);
            }
        });

        // Registered last, after all the views it may update through searchUsersByDd exist.
        VisionApp.getInstance().addDDCallBackListener(mDDCallBackListener);
    }

    /**
     * False when mH5DataPassBean is null, so the screen then behaves as terminal mode.
     */
    private boolean isInviteUser() {
        return mH5DataPassBean != null && mH5DataPassBean.isMemberTypeUser();
    }

    private void loadData() {
        if (mH5DataPassBean != null) {
            if (isInviteUser()) {
                // Outside test mode, the passed contacts are looked up on the server by user
                // number, and searchUsersByDd adds the current user after the response. With no
                // usable numbers, the list holds only the current user.
                if (!Constant.TEST) {
                    List<String> ids = getH5DataPassBeanIds(mH5DataPassBean);
                    if (ids.size() > 0) {
                        searchUsersByDd(ids);
                    } else {
                        mTotalData.add(createMySelf());
                        updateUserList();
                    }
                } else {
                    // 参会用户加入自己
                    mTotalData.add(createMySelf());

                    // 过滤自己的用户参会人
                    if (mH5DataPassBean.contactList != null && !mH5DataPassBean.contactList.isEmpty()) {
                        // In test mode, the passed contacts are used directly, skipping the
                        // current user's entry so it appears once, at the front.
                        for (int i = 0; i < mH5DataPassBean.contactList.size(); i++) {
                            UserVepalBean.UserVepalDtoListBean d = mH5DataPassBean.contactList.get(i);
                            if (!InviteUtil.isMySelf(d.getEnterprise_user_id())) {
                                mTotalData.add(d);
                            }
                        }
                    }
                    updateUserList();
                }
            } else {
                // 添加会议终端到列表
                if (mH5DataPassBean.terminalList != null && !mH5DataPassBean.terminalList.isEmpty()) {
                    // Terminals are shown as passed, with no lookup.
                    mTotalData.addAll(mH5DataPassBean.terminalList);
                }
                updateUserList();
            }
        }
    }

    // 是否展示清除按钮，并刷新列表
    private void neededToSearch(String content) {
        // Non-empty text shows the clear button and filters; empty text hides it and restores the
        // full list. For example, typing "a" filters, and deleting it shows everything again.
        if (content.length() > 0) {
            closeSearch.setVisibility(View.VISIBLE);
            searchText(searchingText);
        } else {
            searchingText = null;
            closeSearch.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(mTotalData);
            mListItemAdapter.notifyDataSetChanged();
        }
    }

    // 删除数据
    private void onDelete(int position) {
        // Only the upper bound is checked here.
        if (position <= mData.size() - 1) {
            Object o = mData.get(position);
            // 删除会议列表显示的
            mData.remove(position);
            // 删除全部列表数据的
            int deleteId = -1;
            // Entries are matched by reference identity, since mData holds the same objects as
            // mTotalData; only the first identical entry is removed from mTotalData.
            if (o instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean userVepalDtoListBean = (UserVepalBean.UserVepalDtoListBean) o;
                for (int i = 0; i < mTotalData.size(); i++) {
                    Object d = mTotalData.get(i);
                    if (d instanceof UserVepalBean.UserVepalDtoListBean) {
                        if (userVepalDtoListBean == (UserVepalBean.UserVepalDtoListBean) d) {
                            deleteId = i;
                            break;
                        }
                    }
                }
            } else {
                // Any entry that is not a user entry is handled as a terminal.
                TerminalBean.ListBean listBean = (TerminalBean.ListBean) o;
                for (int i = 0; i < mTotalData.size(); i++) {
                    Object d = mTotalData.get(i);
                    if (d instanceof TerminalBean.ListBean) {
                        if (listBean == (TerminalBean.ListBean) d) {
                            deleteId = i;
                            break;
                        }
                    }
                }
            }
            // If no identical entry was found, deleteId stays at -1 and mTotalData is unchanged.
            if (deleteId > -1) {
                mTotalData.remove(deleteId);
            }
            // The counter reflects mTotalData, not the possibly filtered mData.
            updateUserNumber();
        }
        // The refresh runs even when the position was out of range and nothing was removed.
        mListItemAdapter.notifyDataSetChanged();
    }

    /**
     * Filters mTotalData into mSearchData and replaces mData with it. Users match when the search
     * text is a substring of the user name, terminals when it is a substring of the name or devno;
     * String.contains is case-sensitive. For example, "12" matches a terminal with devno "A120".
     */
    private void searchText(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mSearchData.clear();
        for (int i = 0; i < mTotalData.size(); i++) {
            Object d = mTotalData.get(i);
            if (d instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean jsonBean = (UserVepalBean.UserVepalDtoListBean) d;
                if (jsonBean.getUser_name().contains(str)) {
                    mSearchData.add(jsonBean);
                }
            } else if (d != null) {
                TerminalBean.ListBean jsonBean = (TerminalBean.ListBean) d;
                if (jsonBean.name.contains(str) || jsonBean.devno.contains(str)) {
                    mSearchData.add(jsonBean);
                }
            }
        }

        mData.clear();
        mData.addAll(mSearchData);
        mListItemAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the current full list as JSON so the picker starts from it; request code 101 is the
     * one onActivityResult checks.
     */
    private void toSelectTerminalPage(String jsonList) {
        Intent intent = new Intent(this, SelectTerminalActivity.class);
        intent.putExtra("INTENT_DATA", jsonList);
        startActivityForResult(intent, 101);
    }

    /**
     * Shows all of mTotalData regardless of the search box, then refreshes the counter and the
     * list.
     */
    private void updateUserList() {
        mData.clear();
        mData.addAll(mTotalData);
        updateUserNumber();
        mListItemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the counter from the size of mTotalData. For example, three users give "参会人 3/50" and
     * five terminals give "参会终端 5/200"; the 50 and 200 appear only in the text and are not
     * enforced here.
     */
    private void updateUserNumber() {
        String text = "";
        if (isInviteUser()) {
            text = "参会人 " + mTotalData.size() + "/50";
        } else {
            text = "参会终端 " + mTotalData.size() + "/200";
        }
        vision_user_number.setText(text);
    }

    /**
     * Builds a user entry for the logged-in user from VisionApp's user bean, taking the user
     * number from VisionApp.getDDid(). It returns null when no user bean or user is present.
     */
    private UserVepalBean.UserVepalDtoListBean createMySelf() {
        if (VisionApp.getUserBean() == null || VisionApp.getUserBean().user == null) {
            return null;
        }

        UserTokenBean.UserBeanInfo user = VisionApp.getUserBean().user;
        UserVepalBean.UserVepalDtoListBean bean = new UserVepalBean.UserVepalDtoListBean();
        bean.setUser_name(user.realname);
        bean.setPhonenum(user.phonenum);
        bean.setUser_number(VisionApp.getDDid());
        bean.setAvatar_url(user.enterprise_user_images);
        bean.setEnterprise_user_id(user.enterprise_user_id);
        return bean;
    }

    // 判断参会人数据中是否包含自己
    private boolean containsMySelf() {
        // The current user is recognised by enterprise user id through InviteUtil.isMySelf.
        for (Object o : mTotalData) {
            if (o instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean userVepalDtoListBean = (UserVepalBean.UserVepalDtoListBean) o;
                if (InviteUtil.isMySelf(userVepalDtoListBean.getEnterprise_user_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 邀请参会人或会议终端
     */
    private void onInviteClick(View view) {
        // In user mode, builds a type 2 request holding the user numbers of all current user
        // entries and opens it as a web page through VisionApp's listener; nothing happens when
        // that listener is null. In terminal mode, opens the terminal picker with the full list.
        if (isInviteUser()) {
            // 邀请参会用户
            if (VisionApp.getInstance().getInteractWithDingDingLisenter() != null) {
                CallRequestH5Json create = CallRequestH5Json.create();
                // An empty list still gets a non-null userIds, so the JSON carries an empty array.
                if (mTotalData.size() == 0) {
                    create.userIds = new ArrayList<>();
                } else {
                    List<String> ids = new ArrayList<>();
                    for (Object o : mTotalData) {
                        if (o instanceof UserVepalBean.UserVepalDtoListBean) {
                            ids.add(((UserVepalBean.UserVepalDtoListBean) o).getUser_number());
                        }
                    }
                    create.userIds = ids;
                }
                create.type = 2;
                // The JSON is URL-encoded so it survives as a single param query value.
                VisionApp.getInstance().getInteractWithDingDingLisenter().jumpWebPage(H5Url.url("/index.html#/swindexloading?param=" + URLEncoder.encode(GsonUtil.toJson(create))));
            }
        } else {
            // 邀请会议终端
            toSelectTerminalPage(GsonUtil.toJson(mTotalData));
        }
    }

    private void onRootClick(View view) {
        hideInput(view);
    }

    private void onClearSearchClick(View v) {
        // Setting empty text fires afterTextChanged, which hides this button and restores the full
        // list.
        vision_etSearch.setText("");
    }

    @Override
    public void finish() {
        // Rebuilds only the current mode's list in the bean from mTotalData, keeping entries of
        // that type; the other list stays as passed in. The result is set with RESULT_OK whether
        // or not anything changed.
        if (isInviteUser()) {
            mH5DataPassBean.contactList = new ArrayList<>();
            for (int i=0;i<mTotalData.size();i++){
                Object o = mTotalData.get(i);
                if (o instanceof UserVepalBean.UserVepalDtoListBean) {
                    mH5DataPassBean.contactList.add((UserVepalBean.UserVepalDtoListBean) o);
                }
            }
        } else {
            mH5DataPassBean.terminalList = new ArrayList<>();
            for (int i=0;i<mTotalData.size();i++){
                Object o = mTotalData.get(i);
                if (o instanceof TerminalBean.ListBean) {
                    mH5DataPassBean.terminalList.add((TerminalBean.ListBean) o);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("INTENT_BACK_DATA", GsonUtil.toJson(mH5DataPassBean));
        setResult(RESULT_OK, intent);
        // Removed here so no callback reaches the screen after it finishes; onDestroy removes it
        // again for exits that skip finish.
        VisionApp.getInstance().removeDDCallBackListener(mDDCallBackListener);
        super.finish();
    }

    @Override
    public void onDestroy() {
        VisionApp.getInstance().removeDDCallBackListener(mDDCallBackListener);
        super.onDestroy();
    }

    /**
     * A null view is ignored.
     */
    public void hideInput(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the terminal picker's result, started with code 101, is handled.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String jsonList = data.getStringExtra("INTENT_BACK_DATA");
            // A missing or empty result, or an empty parsed list, leaves the current list
            // untouched.
            if (!TextUtil2.isEmpty(jsonList)) {
                List<TerminalBean.ListBean> terminalBeanList = GsonUtil.fromJsonList(jsonList, TerminalBean.ListBean.class);
                if (terminalBeanList != null && terminalBeanList.size() > 0) {
                    for (TerminalBean.ListBean bean : terminalBeanList) {
                        // Each bean's init runs before the bean enters the list.
                        bean.init();
                    }
                    // The picked list replaces mTotalData rather than being merged, since the
                    // picker was seeded with the current list.
                    mTotalData.clear();
                    mTotalData.addAll(terminalBeanList);
                    // The current search text is reapplied so the shown list stays filtered;
                    // unlike afterTextChanged, it is trimmed here.
                    String str = vision_etSearch.getText().toString().trim();
                    updateUserNumber();
                    if (TextUtil2.isEmpty(str)) {
                        mData.clear();
                        mData.addAll(this.mTotalData);
                        mListItemAdapter.notifyDataSetChanged();
                    } else {
                        searchText(str);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the intent is parsed first, the views then read the mode from it, and
        // loadData needs the adapter and counter that initView creates.
        setContentView(R.layout.activity_invite_user_only);
        getIntentData();
        initView();
        loadData();
    }

    /**
     * Shows a loading dialog and looks up users by their numbers. On failure, it dismisses the
     * dialog, logs, and leaves the list as it was. On success, it merges the returned users, then
     * makes sure the current user is present. An empty id list only logs an error.
     */
    public void searchUsersByDd(List<String> ids) {
        if (ids.size() > 0) {
            showLoadingDialog();
            HttpRequest.searchUsersByDd(this, ids, true, new ResponseSubscriber<UserVepalBean>() {
                @Override
                public void onFailure(int code, String msg, String data) {
                    dismissLoadingDialog();
                    DLog.error(ILogKey.createKey(TAG), data);
                }

                @Override
                public void onSuccess(UserVepalBean bean) {
                    dismissLoadingDialog();
                    // A response with no users still goes on to add the current user and refresh.
                    if (bean != null && bean.getUser_vepal_dto_list() != null
                            && !bean.getUser_vepal_dto_list().isEmpty()) {
                        for (UserVepalBean.UserVepalDtoListBean dtoListBean : bean.getUser_vepal_dto_list()) {
                            // 过滤自己
                            if (!InviteUtil.isMySelf(dtoListBean.getEnterprise_user_id())) {
                                // 过滤重复用户
                                if (!mTotalData.contains(dtoListBean)) {
                                    mTotalData.add(dtoListBean);
                                }
                            }
                        }
                    }
                    // 判断参会人是否有自己
                    UserVepalBean.UserVepalDtoListBean mySelf = createMySelf();
                    // containsMySelf checks by enterprise user id, so repeated callbacks never add
                    // the current user a second time.
                    if (!containsMySelf() && mySelf != null) {
                        // The current user, when known, ends up in the list, at the front if other
                        // entries are already there. For example, if the server returns [A, B],
                        // the list becomes [self, A, B].
                        if (mTotalData.isEmpty()) {
                            mTotalData.add(mySelf);
                        } else {
                            mTotalData.add(0, mySelf);
                        }
                    }
                    updateUserList();
                }
            });
        } else {
            // Logs that the returned array has an unexpected length; no request is sent.
            DLog.error(ILogKey.createKey(TAG), "视频通话钉钉返回的数组长度不对");
        }
    }
}
