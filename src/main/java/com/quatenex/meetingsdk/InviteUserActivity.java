/*
 * Lets the user edit a list of meeting invitees, both users and terminals, which arrives as
 * H5DataPassBean JSON in the intent and goes back as JSON when the activity finishes. mTotalData
 * is the master list, users first and terminals last. mData is the adapter's list and is refilled
 * either from mTotalData or from search matches in mSearchData. User ids are resolved through
 * presenter request 28, and the reply is merged in onRequestSuccess. Terminal choice goes through
 * SelectTerminalActivity with request code 101 and is merged in onActivityResult. The callback
 * registered with VisionApp in initView is removed again in finish and onDestroy.
 */
package com.quatenex.meetingsdk;

import android.app.Activity;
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
import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.event.RxEvent;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.module.RequestPresenter;
import com.quatenex.meetingsdk.module.RequestViewLayer;
import com.quatenex.meetingsdk.net.NetworkLifecycle;
import com.quatenex.meetingsdk.net.http.CallRequestH5Json;
import com.quatenex.meetingsdk.net.http.H5DataPassBean;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.InviteUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RequestViewLayer so that the RequestPresenter built in initData can report results
 * back through onRequestSuccess and onRequestError.
 */
public class InviteUserActivity extends BaseActivity implements RequestViewLayer {

    public LinearLayout vision_Root;
    public RequestPresenter mPresenter;
    public ImageView vision_back_iv;
    public LinearLayout vision_user_invite_ll;
    public TextView vision_user_number;
    public LinearLayout vision_meet_invite_ll;
    public RecyclerView vision_recyclerView;
    public ImageView closeSearch;
    public EditText vision_etSearch;
    public String mFromData;
    public H5DataPassBean mH5DataPassBean;
    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced; each refill must be followed by notifyDataSetChanged.
     */
    public List<Object> mData = new ArrayList<>();
    /**
     * Master list of invitees. Its size drives the count label, and it is the source for every
     * refill and for the JSON result.
     */
    public List<Object> mTotalData = new ArrayList<>();
    /**
     * Scratch list that searchText fills before copying it into mData.
     */
    public List<Object> mSearchData = new ArrayList<>();
    /**
     * Current filter text; reset to null when the search box becomes empty.
     */
    public String searchingText;
    public VisionListItemAdapter mListItemAdapter;
    public ZSTLibApp.DDCallBackListener mDDCallBackListener;
    /**
     * Last videoType received by the callback, forwarded to the presenter by searchUsersByDd; it
     * stays 0 until a callback arrives.
     */
    public int callVideoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatuBar(true);
        setContentView(R.layout.vision_activity_invite_user);
        initData();
        initView();
        loadData();
    }

    private void initData() {
        mPresenter = new RequestPresenter(this);
        // JSON of an H5DataPassBean; null or empty leaves the list empty.
        mFromData = getIntent().getStringExtra("INTENT_DATA");
    }

    private void initView() {


        vision_user_number = (TextView) findViewById(R.id.vision_user_number);
        vision_back_iv = (ImageView) findViewById(R.id.vision_back_iv);
        vision_back_iv.setOnTouchListener(new OnPressEffectTouchListener());
        vision_back_iv.setOnClickListener(this::onBackClicked);
        vision_user_invite_ll = (LinearLayout) findViewById(R.id.vision_user_invite_ll);
        // In TEST mode the user-invite row is hidden, so onUserInviteClicked cannot be triggered.
        if(Constant.TEST) {
            vision_user_invite_ll.setVisibility(View.GONE);
        }
        vision_user_invite_ll.setOnTouchListener(new OnPressEffectTouchListener());
        vision_user_invite_ll.setOnClickListener(this::onUserInviteClicked);
        vision_meet_invite_ll = (LinearLayout) findViewById(R.id.vision_meet_invite_ll);
        vision_meet_invite_ll.setOnTouchListener(new OnPressEffectTouchListener());
        vision_meet_invite_ll.setOnClickListener(this::onMeetInviteClicked);
        vision_recyclerView = (RecyclerView) findViewById(R.id.vision_recyclerView);
        vision_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Indices reported by the adapter are positions in mData, which may be a filtered view,
        // not positions in mTotalData.
        mListItemAdapter = new VisionListItemAdapter(this, mData, new VisionListItemAdapter.OnVisionItemDeleteListener() {
            @Override
            public void onDelete(int index) {
                InviteUserActivity.this.onDelete(index);
            }

            @Override
            public void onDetail(int index) {
                // Only terminal rows open a detail dialog; tapping detail on a user row does
                // nothing.
                Object obj = mData.get(index);
                if (obj instanceof TerminalBean.ListBean) {
                    TerminalDetailDialog terminalDetailDialog = new TerminalDetailDialog(InviteUserActivity.this);
                    terminalDetailDialog.setTerminal((TerminalBean.ListBean) obj).show();
                }
            }
        });
        vision_recyclerView.setAdapter(mListItemAdapter);

        vision_Root = (LinearLayout) findViewById(R.id.vision_Root);
        vision_Root.setOnClickListener(this::onRootClicked);


        mDDCallBackListener = new ZSTLibApp.DDCallBackListener() {
            @Override
            public void DDCallBack(String result, int videoType) {
                // Stored before the switch, so every callback updates the type that later user
                // lookups send, even for types 0 and 1, which otherwise do nothing.
                callVideoType = videoType;
                switch (videoType) {
                    case 0:
                        break;
                    case 1:
                        break;

                    case 2://通过ids查询用户
                        DLog.error(ILogKey.createKey(TAG), "DDCallBack:" + result + ",type:" + videoType);
                        List<String> ids = getIds(result);
                        // An empty id list skips the request, so no loading dialog is shown.
                        if (ids.size() > 0)
                            searchUsersByDd(ids);

                        break;
                }
            }
        };

        closeSearch = (ImageView) findViewById(R.id.vision_closeSearch);
        closeSearch.setOnTouchListener(new OnPressEffectTouchListener());
        closeSearch.setOnClickListener(this::onClearSearchClicked);
        vision_etSearch = (EditText) findViewById(R.id.vision_etSearch);
        vision_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is assigned before neededToSearch runs, which lets searchText read
                // this.searchingText with the same value.
                searchingText = s.toString();
                neededToSearch(searchingText);
            }
        });

        // Must be paired with removeDDCallBackListener, which both finish and onDestroy call.
        VisionApp.getInstance().addDDCallBackListener(mDDCallBackListener);

    }

    private void loadData() {
        if (!TextUtil2.isEmpty(mFromData)) {
            // If the JSON does not parse to a bean, nothing is shown and the count label keeps its
            // layout text.
            mH5DataPassBean = GsonUtil.fromJson(mFromData, H5DataPassBean.class);
            if (mH5DataPassBean != null) {
                if (mH5DataPassBean.terminalEnable) {
                    vision_meet_invite_ll.setVisibility(View.VISIBLE);
                } else {
                    vision_meet_invite_ll.setVisibility(View.GONE);
                }
                // TEST mode builds the list locally, with no request: self first, then contacts
                // other than self, then terminals. createMySelf returns null when no login data
                // exists, and that null is added as it is.
                if(Constant.TEST) {
                    mTotalData.add(createMySelf());
                    if (mH5DataPassBean.contactList != null && !mH5DataPassBean.contactList.isEmpty()) {//用户数据
                        int s = mH5DataPassBean.contactList.size();
                        for (int i = 0; i < s; i++) {
                            UserVepalBean.UserVepalDtoListBean user = mH5DataPassBean.contactList.get(i);
                            if (!InviteUtil.isMySelf(user.getEnterprise_user_id())) {
                                mTotalData.add(user);
                            }
                        }
                    }
                    if (mH5DataPassBean.terminalList != null && !mH5DataPassBean.terminalList.isEmpty()) {//终端数据
                        mTotalData.addAll(mH5DataPassBean.terminalList);
                    }
                    updateUserList();
                } else {
                    // Normal mode: contacts are only used for their user numbers. Terminals are
                    // added now and users arrive later through request 28. For example, with 3
                    // contacts and 2 terminals, mTotalData holds just the 2 terminals until the
                    // reply comes, and the rebuild keeps them at the end.
                    List<String> ids = getH5DataPassBeanIds(mH5DataPassBean);
                    if (ids.size() > 0) {
                        if (mH5DataPassBean.terminalList != null && !mH5DataPassBean.terminalList.isEmpty()) {//终端数据
                            mTotalData.addAll(mH5DataPassBean.terminalList);
                        }

                        searchUsersByDd(ids);
                    } else {
                        // No contacts, so only self and terminals are shown, without a request.
                        mTotalData.add(createMySelf());
                        if (mH5DataPassBean.terminalList != null && !mH5DataPassBean.terminalList.isEmpty()) {//终端数据
                            mTotalData.addAll(mH5DataPassBean.terminalList);
                        }
                        updateUserList();
                    }
                }
            }
        }
    }

    private void neededToSearch(String searchingText) {
        // Non-empty text filters and shows the clear icon; empty text restores the full list
        // without recounting the label.
        if (searchingText.length() > 0) {
            closeSearch.setVisibility(View.VISIBLE);
            searchText(this.searchingText);
        } else {
            this.searchingText = null;
            closeSearch.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(mTotalData);
            mListItemAdapter.notifyDataSetChanged();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }


    private void onUserInviteClicked(View view) {
        if (VisionApp.getInstance().getInteractWithDingDingLisenter() != null) {
            CallRequestH5Json callRequestH5Json = CallRequestH5Json.create();
            List<String> ids = null;

            // Both branches start with an empty list; only user entries add ids, so self is
            // included, terminals are skipped and duplicates are kept.
            if (mTotalData.size() == 0) {
                ids = new ArrayList<>();
            } else {
                ids = new ArrayList<>();
                for (Object obj : mTotalData) {
                    if (obj instanceof UserVepalBean.UserVepalDtoListBean) {
                        UserVepalBean.UserVepalDtoListBean bean = (UserVepalBean.UserVepalDtoListBean) obj;
                        ids.add(bean.getUser_number());
                    }
                }
            }

            callRequestH5Json.userIds = ids;
            // Type 2 is the same value that DDCallBack handles by looking users up by id.
            callRequestH5Json.type = 2;
            // The request JSON is URL-encoded with the one-argument URLEncoder.encode, which uses
            // the platform default charset, and is placed in the param query of the page path.
            VisionApp.getInstance().getInteractWithDingDingLisenter().jumpWebPage(H5Url.url("/index.html#/swindexloading?param=" + URLEncoder.encode(GsonUtil.toJson(callRequestH5Json))));

        }
    }

    private void onMeetInviteClicked(View view) {
        // Terminals are deduplicated and sent as JSON; the chosen set comes back in
        // onActivityResult under request code 101.
        List<TerminalBean.ListBean> terminals = getTerminalBeans(mTotalData);
        toSelectTerminalPage(GsonUtil.toJson(terminals));
    }

    /**
     * Linear scan that stops at the first user entry whose enterprise user id InviteUtil treats as
     * the current user.
     */
    private boolean containsMySelf() {
        boolean result = false;

        for (Object obj : mTotalData) {
            if (obj instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean bean = (UserVepalBean.UserVepalDtoListBean) obj;
                if (InviteUtil.isMySelf(bean.getEnterprise_user_id())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Builds an invitee entry for the logged-in user from VisionApp's user bean, taking
     * user_number from VisionApp.getDDid(). Returns null when the bean or its user is missing.
     */
    private UserVepalBean.UserVepalDtoListBean createMySelf() {
        UserVepalBean.UserVepalDtoListBean result = null;
        if (null != VisionApp.getUserBean() && null != VisionApp.getUserBean().user) {
            UserTokenBean.UserBeanInfo currentUserInfo = VisionApp.getUserBean().user;
            result = new UserVepalBean.UserVepalDtoListBean();
            result.setUser_name(currentUserInfo.realname);
            result.setPhonenum(currentUserInfo.phonenum);
            result.setUser_number(VisionApp.getDDid());
            result.setAvatar_url(currentUserInfo.enterprise_user_images);
            result.setEnterprise_user_id(currentUserInfo.enterprise_user_id);
        }
        return result;
    }

    private void onRootClicked(View view) {
        hideInput(view);
    }

    private void onClearSearchClicked(View view) {
        vision_etSearch.setText("");
    }

    @Override
    public NetworkLifecycle getNetworkLifecycle() {
        // The activity itself is returned as the lifecycle the presenter's requests are bound to.
        return this;
    }

    @Override
    public Activity getAttachedActivity() {
        return null;
    }

    @Override
    public int getLoginType() {
        return 0;
    }


    @Override
    public void onRequestError(int requestCode, String errMsg, String unfilteredMsg) {
        // Closes the dialog opened by searchUsersByDd before showing the message, so a failed
        // lookup does not leave the dialog on screen.
        dismissLoadingDialog();
        ToastUtil.showToast(errMsg);

    }

    @Override
    public void showLoadingView(String message, boolean cancelable) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public String getVerifiedPhoneNum() {
        return null;
    }

    @Override
    public void onLoginPreset(String verifiedPhoneNum, String verifiedPassword) {

    }

    @Override
    public void onRequestSuccess(int requestCode) {

    }

    @Override
    public void onRequestSuccess(int requestCode, Object response) {
        switch (requestCode) {
            // 28 is the request code that searchUsersByDd passes to the presenter.
            case 28://根据视频通话钉钉返回数据 查询用户信息
                dismissLoadingDialog();
                if (response instanceof UserVepalBean) {

                    // Terminals and users are copied out before the clear, so both survive the
                    // rebuild.
                    List<TerminalBean.ListBean> terminals = getTerminalBeans(mTotalData);
                    List<UserVepalBean.UserVepalDtoListBean> contacts = getUserBeans(mTotalData);

                    mTotalData.clear();

                    UserVepalBean userVepalBean = (UserVepalBean) response;
                    List<UserVepalBean.UserVepalDtoListBean> dtoListBeans = userVepalBean.getUser_vepal_dto_list();

                    // Empty reply: previous users are kept and self is put at the front if it is
                    // missing.
                    if (dtoListBeans.size() < 1) {
                        mTotalData.addAll(contacts);
                        if (!containsMySelf()) {
                            // On an empty list, add and add(0, …) give the same result; both
                            // branches place self first.
                            if (mTotalData.isEmpty()) {
                                mTotalData.add(createMySelf());
                            } else {
                                mTotalData.add(0, createMySelf());
                            }
                        }

                    } else {
                        // Merge: self from the reply is skipped, and users not already present,
                        // judged by the bean's equals, are appended. For example, contacts [A,B]
                        // and a reply of [self,B,C] give [A,B,C], then [self,A,B,C] once self is
                        // inserted at index 0.
                        for (UserVepalBean.UserVepalDtoListBean bean : userVepalBean.getUser_vepal_dto_list()) {
                            if (InviteUtil.isMySelf(bean.getEnterprise_user_id())) {
                                continue;
                            }
                            if (!contacts.contains(bean)) {
                                contacts.add(bean);
                            }
                        }
                        mTotalData.addAll(contacts);
                        if (!containsMySelf()) {
                            if (mTotalData.isEmpty()) {
                                mTotalData.add(createMySelf());
                            } else {
                                mTotalData.add(0, createMySelf());
                            }
                        }
                    }


                    // Terminals go back after all users, keeping the users-then-terminals order
                    // that the rest of the class relies on.
                    if (!terminals.isEmpty()) {
                        mTotalData.addAll(terminals);
                    }

                    updateUserList();
                }
                break;
        }

    }

    /**
     * Shows the loading dialog and sends request 28 with the ids and callVideoType; the reply
     * lands in onRequestSuccess or onRequestError.
     */
    public void searchUsersByDd(List<String> ids) {

        if (ids.size() > 0) {
            showLoadingDialog();
            mPresenter.searchUsersByDd(28, ids, callVideoType, true, false);
        } else {
            DLog.error(ILogKey.createKey(TAG), "视频通话钉钉返回的数组长度不对");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also removed in finish; doing it here covers a destroy that does not pass through
        // finish.
        VisionApp.getInstance().removeDDCallBackListener(mDDCallBackListener);
    }

    @Override
    public void onEventMainThread(RxEvent event) {
        super.onEventMainThread(event);
        if (event instanceof NormalEnvent) {
            NormalEnvent normalEnvent = (NormalEnvent) event;
        }
    }

    public void hideInput(View tv) {
        if (tv == null) return;
        // Uses the window token of the tapped view, which is the root layout when called from
        // onRootClicked.
        InputMethodManager imm = (InputMethodManager) tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void onDelete(int position) {

        // Out-of-range positions only trigger the refresh below and remove nothing.
        if (position <= mData.size() - 1) {
            Object obj = mData.get(position);
            mData.remove(position);

            int target = -1;
            // The matching entry in mTotalData is found by reference (==), which works because
            // mData holds the same objects copied from mTotalData.
            if (obj instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean bean = (UserVepalBean.UserVepalDtoListBean) obj;
                for (int i = 0; i < mTotalData.size(); i++) {
                    Object obj2 = mTotalData.get(i);
                    if (obj2 instanceof UserVepalBean.UserVepalDtoListBean) {
                        UserVepalBean.UserVepalDtoListBean temp = (UserVepalBean.UserVepalDtoListBean) obj2;
                        if (bean == temp) {
                            target = i;
                            break;
                        }
                    }
                }
            } else {
                TerminalBean.ListBean bean = (TerminalBean.ListBean) obj;
                for (int i = 0; i < mTotalData.size(); i++) {
                    Object obj2 = mTotalData.get(i);
                    if (obj2 instanceof TerminalBean.ListBean) {
                        TerminalBean.ListBean temp = (TerminalBean.ListBean) obj2;
                        if (bean == temp) {
                            target = i;
                            break;
                        }
                    }
                }

            }

            if (target > -1) {
                mTotalData.remove(target);
            }

            // Recount after deletion, so the label follows mTotalData and not the filtered view.
            String nuStr = "参会人 " + mTotalData.size() + "/50";
            vision_user_number.setText(nuStr);
        }
        mListItemAdapter.notifyDataSetChanged();
    }


    /**
     * The match is a case-sensitive substring test: users by name, terminals by name or devno. For
     * example, "ab" matches "Cab" but not "AB". Null entries are skipped.
     */
    private void searchText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mSearchData.clear();
        for (Object obj : mTotalData) {
            if (obj instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean dtoListBean = (UserVepalBean.UserVepalDtoListBean) obj;
                if (dtoListBean.getUser_name().contains(text)) {
                    mSearchData.add(dtoListBean);
                }
            } else if (obj != null) {
                TerminalBean.ListBean listBean = (TerminalBean.ListBean) obj;
                if (listBean.name.contains(text) || listBean.devno.contains(text)) {
                    mSearchData.add(listBean);
                }
            }
        }
        // Only the filtered view changes; mTotalData and the count label stay as they are.
        mData.clear();
        mData.addAll(mSearchData);
        mListItemAdapter.notifyDataSetChanged();
    }

    private void toSelectTerminalPage(String data) {
        Intent intent = new Intent(this, SelectTerminalActivity.class);
        intent.putExtra("INTENT_DATA", data);
        // 101 must match the check in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Always shows the full list and updates the label, whatever text is in the search box.
     */
    private void updateUserList() {
        mData.clear();
        mData.addAll(mTotalData);
        String nuStr = "参会人 " + mTotalData.size() + "/50";
        vision_user_number.setText(nuStr);
        mListItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataStr = data.getStringExtra("INTENT_BACK_DATA");
                if (!TextUtil2.isEmpty(dataStr)) {
                    List<TerminalBean.ListBean> terminals = GsonUtil.fromJsonList(dataStr, TerminalBean.ListBean.class);
                    if (terminals != null && terminals.size() > 0) {

                        for(TerminalBean.ListBean bean:terminals) {
                            bean.init();
                        }

                        // Users are kept in order, and all previous terminals are replaced by the
                        // returned selection.
                        List<UserVepalBean.UserVepalDtoListBean> users = getUserBeans(mTotalData);
                        mTotalData.clear();
                        mTotalData.addAll(users);
                        mTotalData.addAll(terminals);

                        String str = vision_etSearch.getText().toString().trim();

                        String nuStr = "参会人 " + mTotalData.size() + "/50";
                        vision_user_number.setText(nuStr);

                        // A non-empty search box is re-applied so the shown rows stay filtered
                        // after the update.
                        if (TextUtil2.isEmpty(str)) {
                            mData.clear();
                            mData.addAll(mTotalData);
                            mListItemAdapter.notifyDataSetChanged();
                        } else {
                            searchText(str);
                        }

                    }

                }

            }
        }
    }

    /**
     * Collects contact user numbers in order; empty when the bean or its contacts are missing,
     * which sends loadData down the no-request path.
     */
    private List<String> getH5DataPassBeanIds(H5DataPassBean bean) {

        List<String> result = new ArrayList<>();

        if (bean != null && bean.contactList != null && bean.contactList.size() > 0) {
            for (UserVepalBean.UserVepalDtoListBean item : bean.contactList) {
                result.add(item.getUser_number());
            }
        }
        return result;
    }


    /**
     * Keeps the first occurrence of each terminal, judged by equals, in list order; this is
     * quadratic in the list size.
     */
    private List<TerminalBean.ListBean> getTerminalBeans(List<Object> results) {
        List<TerminalBean.ListBean> terminals = new ArrayList<>();
        for (Object obj : results) {
            if (obj instanceof TerminalBean.ListBean) {
                TerminalBean.ListBean terminal = (TerminalBean.ListBean) obj;
                if (!terminals.contains(terminal)) {
                    terminals.add(terminal);
                }
            }
        }
        return terminals;
    }


    /**
     * Same deduplication as getTerminalBeans, applied to user entries.
     */
    private List<UserVepalBean.UserVepalDtoListBean> getUserBeans(List<Object> results) {
        List<UserVepalBean.UserVepalDtoListBean> contacts = new ArrayList<>();
        for (Object obj : results) {
            if (obj instanceof UserVepalBean.UserVepalDtoListBean) {
                UserVepalBean.UserVepalDtoListBean contact = (UserVepalBean.UserVepalDtoListBean) obj;
                if (!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }


    @Override
    public void finish() {
        // A result is only set when the list is non-empty; otherwise the caller gets whatever
        // result was set before, which is RESULT_CANCELED if none was. The incoming type is
        // carried back unchanged.
        if (mTotalData.size() > 0) {
            H5DataPassBean dataPassBean = new H5DataPassBean();
            dataPassBean.contactList = getUserBeans(mTotalData);
            dataPassBean.terminalList = getTerminalBeans(mTotalData);
            if (mH5DataPassBean != null) {
                dataPassBean.type = mH5DataPassBean.type;
            }

            Intent intent = new Intent();
            intent.putExtra("INTENT_BACK_DATA", GsonUtil.toJson(dataPassBean));
            setResult(RESULT_OK, intent);

        }
        VisionApp.getInstance().removeDDCallBackListener(mDDCallBackListener);
        super.finish();
    }

}
