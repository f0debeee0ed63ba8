/*
 * Shows the selected contacts in a drag-to-reorder list and fills in their user details from
 * UserService. On save it dispatches an EVENT_SORT_FINISH event carrying the final order through
 * an EventProcessor bound to the shared "sortEventHandler". The list is the static
 * SortHelperUtil.selectObjects, taken by reference, while the intent supplies only the sortFlag
 * and canGoBack switches. Any drag or adapter change sets hasChanged, which makes back, the
 * header's left item and the back button ask for confirmation first. When sortFlag is set, leaving
 * through the back button starts a sort of type 1 again with the current order before this page
 * finishes.
 */
package com.alibaba.taurus.contactselect.sort;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectInterfaceManager;
import com.alibaba.taurus.contactselect.SortParam;
import com.alibaba.taurus.contactselect.components.sortlist.ConfirmSortAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactSelectLogger;
import com.alibaba.taurus.contactselect.utils.SortHelperUtil;
import com.alibaba.taurus.uikit.widget.recyclerview.ItemTouchHelperCallback;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ConfirmSortActivity extends BaseActionBarActivity implements View.OnClickListener, HeaderWidget.OnItemClickListener {
    private RecyclerView recyclerView;
    private ConfirmSortAdapter adapter;
    /**
     * Starts as an empty list and is replaced by the shared static list in readIntentExtras; it
     * keeps the empty list only when there is no intent.
     */
    private List<ContactSelectModel.ContactSelectObject> selectedObjects = new ArrayList<>();
    private TextView backButton;
    private TextView saveButton;
    /**
     * 是否可返回上级
     */
    private boolean canGoBack;
    /**
     * 是否重新排序
     */
    private boolean sortFlag;
    protected EventProcessor eventProcessor;
    /**
     * Set by drag selection changes and by the adapter's change listener, and never reset. A row
     * picked up and dropped in the same place still counts as a change.
     */
    private boolean hasChanged;

    /**
     * Built lazily on the first confirmation and reused afterwards.
     */
    private MyAlertDialog alertDialog;
    private View divider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews. The adapter is built over selectedObjects, and the back
        // button's label and visibility read sortFlag and canGoBack, so the reverse order would
        // bind the empty field list and default flags.
        readIntentExtras();
        initViews();
        // Runs after initViews because the success callback writes into the adapter.
        loadUsers();
        setTitle(getString(R.string.confirm_sort));
        // Created in onCreate, before any click can reach the save handler, which dispatches
        // through it.
        eventProcessor = new EventProcessor();
        IEventHandler sortEventHandler = ContactSelectDataStore.getInstance().getEventHandler("sortEventHandler");
        eventProcessor.registerEventHandler(sortEventHandler);
        setHeaderMenuClickListener(this);
    }

    private void initViews() {
        //初始化排序列表
        SortHelperUtil.addActivity(this);
        recyclerView = findViewById(R.id.rl_confirm_list);
        backButton = findViewById(R.id.tv_sort_back);
        saveButton = findViewById(R.id.tv_sort_save);
        divider = findViewById(R.id.v_divider);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new ConfirmSortAdapter(selectedObjects);
        recyclerView.setAdapter(adapter);

        // The override only adds marking the page changed whenever a row's drag state changes, on
        // pickup as well as on release.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter, false, false){
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                hasChanged = true;
            }
        };
        adapter.setOnChangeListener(() -> markChanged());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Shortens the move animation of the list's item animator to 100 ms so rows settle quickly
        // while dragging.
        recyclerView.getItemAnimator().setMoveDuration(100);
        adapter.setItemTouchHelper(itemTouchHelper);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // With sortFlag the left button reads as reset instead of back. The button and the divider
        // are hidden entirely unless canGoBack.
        backButton.setText(getString(sortFlag ? R.string.sort_reset : R.string.sort_back));
        backButton.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        divider.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
    }

    private void markChanged(){
        hasChanged = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comfirm_sort;
    }

    /**
     * 读取选择的员工及页面参数
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            // Plain assignment shares the static list object, so clearing it elsewhere also
            // empties this field.
            selectedObjects = SortHelperUtil.selectObjects;
            sortFlag = getIntent().getBooleanExtra("sortFlag", false);
            canGoBack = getIntent().getBooleanExtra("canGoBack", false);
        }
    }

    /**
     * 获取user数据， 显示给用户
     */
    private void loadUsers() {
        // Collects one id per selected object in list order; duplicates are kept.
        List<String> uids = new ArrayList<>();
        for( ContactSelectModel.ContactSelectObject contactSelectObject : selectedObjects ){
            uids.add(contactSelectObject.getUserId());
        }
        UserService userService = BundlePlatform.getService(UserService.class);
        // Skips the request when there is no service or nothing is selected, so the adapter never
        // receives users in that case.
        if( userService != null && !uids.isEmpty() ) {
            userService.loadUsers(new UserListObtainCondition.Builder().setUserIds(uids).setLimit(4096).build(), new BaseServiceCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // Unchecked cast: the callback hands back a plain Object that is treated as a
                    // list of User.
                    List<User> userList = (List<User>) result;
                    if( adapter != null ) {
                        adapter.setUsers(userList);
                    }
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    // Failures are only logged; nothing else changes on screen.
                    ContactSelectLogger.logDebug("ConfirmSortActivity", errorMessage.errorMsg);
                }
            });
        }
    }

    /**
     * 返回及保存按钮点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_sort_back) {
            // Unsaved changes go through the confirm dialog. After the user agrees, it performs
            // the same restart-and-finish steps.
            if(hasChanged){
                showConfirmSortDialog();
            }else {
                // In reset mode a new sort of type 1 is started with the adapter's current order,
                // canGoBack and the same shared handler, and then this page finishes. Otherwise it
                // just finishes.
                if (sortFlag) {
                    SortParam sortParam = new SortParam.Builder()
                            .setSortType(1)
                            .setSelectObjects(adapter.getSelectObjects())
                            .setCanGoBack(canGoBack)
                            .setEventHandler(ContactSelectDataStore.getInstance().getEventHandler("sortEventHandler"))
                            .build();
                    ContactSelectInterfaceManager.startSort(this, sortParam);
                }
                finish();
            }
            //保存按钮
        }else if(v.getId() == R.id.tv_sort_save){
            if (null != adapter) {
                List<ContactSelectModel.ContactSelectObject> selects = adapter.getSelectObjects();
                // The event carries the adapter's final order. It is dispatched before
                // SortHelperUtil closes the sort pages and clears the shared list.
                Event event = new Event("EVENT_SORT_FINISH");
                event.data = selects;
                eventProcessor.dispatchEvent(event);
                SortHelperUtil.finishAllActivities();
                // Clearing the shared static list also empties selectedObjects here, since both
                // refer to the same object.
                SortHelperUtil.selectObjects.clear();
            }
        }
    }

    private void showConfirmSortDialog() {
        if (null == alertDialog) {
            alertDialog = new MyAlertDialog.Builder(this)
                    .setMessage(getString(R.string.sort_confirm_sort_dialog))
                    .setPositiveButton(getString(R.string.pickerview_submit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (sortFlag) {
                                SortParam.Builder builder = new SortParam.Builder();
                                SortParam sortParam = builder
                                        .setSortType(1)
                                        .setSelectObjects(adapter.getSelectObjects())
                                        .setCanGoBack(canGoBack)
                                        .setEventHandler(ContactSelectDataStore.getInstance().getEventHandler("sortEventHandler"))
                                        .build();
                                ContactSelectInterfaceManager.startSort(ConfirmSortActivity.this, sortParam);
                            }
                            // Without sortFlag the positive button only dismisses and finishes, so
                            // the new order is not saved.
                            alertDialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).create();
        }
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with SortHelperUtil.addActivity in initViews.
        SortHelperUtil.removeActivity(this);
    }

    @Override
    public boolean onItemClick(View view, String flag) {
        // Only the left header item is handled; the method returns true for every flag, including
        // ones it ignores.
        if(flag.equals("left")) {
            if(hasChanged){
                showExitDialog();
            }else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back always goes through this check and finish rather than the
        // default handling.
        if(hasChanged){
            showExitDialog();
        }else {
            finish();
        }
    }

    /**
     * Creates a fresh dialog on each call. Confirming only finishes, with no new sort even when
     * sortFlag is set, unlike showConfirmSortDialog.
     */
    private void showExitDialog() {
        new MyAlertDialog.Builder(this)
                .setMessage(getString(R.string.sort_confirm_sort_dialog))
                .setPositiveButton(getString(R.string.pickerview_submit), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }
}
