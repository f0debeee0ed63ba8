/*
 * Groups the shared list of selected contacts under initial letters taken from the pinyin of each
 * name's first character, sorts them with a Chinese-locale collator and shows them with an
 * alphabetic index bar for jumping to a letter. User details fetched from UserService are later
 * attached to each entry, and the adapter is refreshed. Tapping next starts a sort of type 2 with
 * the adapter's merged selection, passing canGoBack and the shared "sortEventHandler" along.
 * Tapping reset clears the adapter's selection after confirmation. A one-time guidance popup is
 * shown on first use and remembered in a private SharedPreferences file.
 */
package com.alibaba.taurus.contactselect.sort;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectInterfaceManager;
import com.alibaba.taurus.contactselect.SortParam;
import com.alibaba.taurus.contactselect.components.sortlist.OnItemClickListener;
import com.alibaba.taurus.contactselect.components.sortlist.QuickSortAdapter;
import com.alibaba.taurus.contactselect.components.sortlist.SortBean;
import com.alibaba.taurus.contactselect.components.sortlist.SortModel;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactSelectLogger;
import com.alibaba.taurus.contactselect.utils.NavigatorUtils;
import com.alibaba.taurus.contactselect.utils.SortHelperUtil;
import com.alibaba.taurus.contactselect.widget.AlphabeticIndexBar;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.interfaze.utils.PinyinUtils;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 排序页面
 */
public class QuickSortActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TaurusPageableRecyclerView recyclerView;
    private AlphabeticIndexBar indexBar;
    private TextView resetButton;
    private TextView nextButton;


    private QuickSortAdapter adapter;
    /**
     * Same object as the static SortHelperUtil.selectObjects; it stays null when there is no
     * intent.
     */
    private List<ContactSelectModel.ContactSelectObject> selectedObjects;
    /**
     * Entries in display order after sorting; loadUsers later attaches user details to these same
     * objects.
     */
    private List<SortModel> sortModels;
    private boolean canGoBack;
    private MyAlertDialog alertDialog;
    /**
     * Holds the flag recording that the guidance popup has been shown.
     */
    private SharedPreferences guidePrefs;
    private View divider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.quick_sort));
        // Order matters: initViews builds sortModels from selectedObjects, and loadUsers iterates
        // sortModels, so each step needs the one before it.
        readIntentExtras();
        initViews();
        loadUsers();
    }

    private void initViews() {
        SortHelperUtil.addActivity(this);
        //初始化布局控件
        recyclerView = findViewById(R.id.attend_list_view);
        indexBar = findViewById(R.id.attends_list_index_bar);
        resetButton = findViewById(R.id.tv_sort_reset);
        nextButton = findViewById(R.id.tv_sort_next);
        divider = findViewById(R.id.v_divider);
        guidePrefs = getSharedPreferences("sort_Guidance", MODE_PRIVATE);
        resetButton.setOnClickListener(QuickSortActivity.this);
        nextButton.setOnClickListener(QuickSortActivity.this);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Each entry's index key is the first letter of the uppercased pinyin of the name's first
        // character. For example, a first character whose pinyin is zhang becomes ZHANG and gets
        // key Z. Any exception here, such as a null or empty name, files the entry under #.
        sortModels = new ArrayList<SortModel>(selectedObjects.size());
        for (ContactSelectModel.ContactSelectObject selectObject : selectedObjects) {
            SortBean sortBean;
            try {
                String pinyin = PinyinUtils.getPinyin(selectObject.getName().charAt(0)).toUpperCase();
                sortBean = new SortBean(selectObject, String.valueOf(pinyin.charAt(0)));
            } catch (Exception e) {
                sortBean = new SortBean(selectObject, "#");
                GDLogUtil.e("ContactSelect", "sort", "onException: " + e + "|" + selectObject.getName());
            }
            sortModels.add(new SortModel(sortBean, sortBean.firstAlphabat));
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        //对其进行排序
        Collections.sort(sortModels, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel o1, SortModel o2) {
                return collator.compare(o1.getIndexKey(), o2.getIndexKey());
            }
        });
        adapter = new QuickSortAdapter(sortModels);
        recyclerView.setAdapter(adapter);
        adapter.setData(sortModels);
        //展示指导页
        if (!guidePrefs.getBoolean("sort_showGuidancePage", false)) {
            recyclerView.post(() -> showGuidance(manager));
        }
        //设置字母索引导航
        indexBar.setOnLetterSelectedListener(new AlphabeticIndexBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Maps the letter to its adapter position and scrolls that row to the top with
                // zero offset.
                int count = adapter.getPositionForLetter(letter);
                manager.scrollToPositionWithOffset(count, 0);
            }

            @Override
            public void onSelectFinished() {

            }
        });
        // The bar lists only letters that actually occur among the entries.
        updateIndexLetters(sortModels);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick() {
                // The first item click reveals the reset button and its divider; clearSelection
                // hides them again.
                if (resetButton.getVisibility() == View.GONE) {
                    resetButton.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showGuidance(WrapContentLinearLayoutManager manager) {
        // getChildAt takes an index among the laid-out children and returns null when there are
        // too few. In that case nothing is shown and the flag stays unset, so guidance is tried on
        // a later visit.
        View childView = recyclerView.getChildAt(manager.findFirstVisibleItemPosition() +1);
        if(childView != null){
            View first_bg = childView.findViewById(R.id.first_bg);
            // Returning here also happens before the flag is written, so guidance will be
            // attempted again next time.
            if(null == first_bg){
                return;
            }
            try {
                first_bg.setVisibility(View.VISIBLE);
                // The highlight is hidden again when the popup is dismissed.
                PopupWindow.OnDismissListener dismissListener = () -> hideView(first_bg);
                NavigatorUtils.showPopupTip(childView.getContext(), childView, childView.getContext().getString(R.string.sort_pop_tip), 1, 5, dismissListener);
                // The flag is written only after showPopupTip returns without throwing; a failure
                // is logged and guidance is retried later.
                SharedPreferences.Editor editor = guidePrefs.edit();
                editor.putBoolean("sort_showGuidancePage", true);
                editor.apply();
            }catch (Exception e){
                GDLogUtil.e("ContactSelect", "show first guide", e.getMessage());
            }
        }
    }

    private static void hideView(View v){
        if(null != v){
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 读取选择的员工及页面参数
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            selectedObjects = SortHelperUtil.selectObjects;
            canGoBack = getIntent().getBooleanExtra("canGoBack", false);
        }
    }

    /**
     * 获取用户详细信息，显示给用户
     */
    private void loadUsers() {
        List<String> uids = new ArrayList<>();
        // Ids follow the sorted order of sortModels, not the original selection order.
        for (SortModel sortModel : sortModels) {
            uids.add(sortModel.getSortBean().selectObject.getUserId());
        }
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService != null && !uids.isEmpty()) {
            userService.loadUsers(new UserListObtainCondition.Builder().setUserIds(uids).setLimit(4096).build(), new BaseServiceCallBack() {
                @Override
                public void onSuccess(Object result) {
                    List<User> userList = (List<User>) result;
                    if (adapter != null) {
                        // Every entry is compared with every user by accountId, so the cost is
                        // entries times users, and a later matching user overwrites an earlier
                        // one. Entries with no match get no user attached.
                        for (SortModel sortModel : sortModels) {
                            for (User user : userList) {
                                if (user.accountId.equals(sortModel.getSortBean().selectObject.getUserId())) {
                                    sortModel.getSortBean().extraInfoUser = user;
                                }
                            }
                        }
                        // Hands the same list back to the adapter so the rows redraw with the
                        // attached user details.
                        adapter.setData(sortModels);
                    }
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    // Failures are only logged, and the entries stay without user details.
                    ContactSelectLogger.logDebug("QuickSortActivity", errorMessage.errorMsg);
                }
            });
        }
    }

    /**
     * 更新索引数据
     *
     * @param datas
     */
    private void updateIndexLetters(List<SortModel> datas) {
        // Distinct keys only; 26 is just the set's initial capacity, and # may appear alongside
        // the letters.
        Set<String> letters = new HashSet<>(26);
        for (SortModel data : datas) {
            letters.add(data.getIndexKey());
        }
        List<String> letterList = new ArrayList<>(letters);
        // Uses natural String order rather than the collator used for the entries, so # (code 35)
        // sorts before A (code 65).
        Collections.sort(letterList, (discussion, discussion1) -> discussion.compareTo(discussion1));
        indexBar.updateLetters(letterList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qiucksrot;
    }

    /**
     * 下一步前往确认排序页面，或重置选择
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort_next) {
            SortParam sortParam = new SortParam.Builder()
                    .setSortType(2)
                    .setSelectObjects(adapter.getMergedSelectObjects())
                    .setCanGoBack(canGoBack)
                    .setEventHandler(ContactSelectDataStore.getInstance().getEventHandler("sortEventHandler"))
                    .build();
            ContactSelectInterfaceManager.startSort(QuickSortActivity.this, sortParam);
            //重置按钮
        } else if (v.getId() == R.id.tv_sort_reset) {
            // Built once and reused on later reset taps.
            if (null == alertDialog) {
                alertDialog = new MyAlertDialog.Builder(this)
                        .setMessage(getString(R.string.sort_quick_sort_dialog))
                        .setPositiveButton(getString(R.string.pickerview_submit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearSelection();
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).create();
            }
            alertDialog.show();
        }
    }

    private void clearSelection() {
        if (null != adapter) {
            // Clears the adapter's selection collection in place, redraws every row, and hides the
            // reset controls until the next item click.
            adapter.getSelectedObjects().clear();
            adapter.notifyDataSetChanged();
            resetButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SortHelperUtil.removeActivity(this);
        // Also empties the shared static list that readIntentExtras took by reference.
        SortHelperUtil.selectObjects.clear();
    }
}
