/*
 * Shows the contact requests the user has sent or received, one page at a time, and lets the user
 * open, accept or delete each one. loadContacts fetches a page by a cursor: a refresh resets the
 * cursor and clears the list, while loadMore appends the next page. Every row lives in applyList,
 * which is changed in place before each adapter notify; onResume refreshes display names,
 * onActivityResult swaps in a row returned by the accept page, and contactOpReceiver drops rows
 * when a contact operation message arrives. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.alibaba.taurus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.PageContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.notification.core.MessageBoxServiceV2;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.bean.ContactOpMessage;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.adapter.NewContactApplyAdapter;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 新朋友申请列表
 *
 */
public class NewContactListActivity extends BaseActionBarActivity implements PageableRecyclerView.OnLoadMoreListener {

  /**
   * Request code passed when opening the accept page for a received request; onActivityResult acts
   * only on results carrying this code.
   */
  public static int contactReceiveRequestCode = 0x130;
  //缺省页码
  private static String defaultNextIndex = "DEFAULT";
  /**
   * Both the page size sent to the server and the test for more pages: a page with fewer rows than
   * this ends paging even when a cursor comes back.
   */
  private static final int PAGE_SIZE = 20;

  private TaurusEmptyView emptyView;
  private PageableRecyclerView recyclerView;
  private NewContactApplyAdapter applyAdapter;
  private TextView topTipView;
  private ProgressBar loadingProgressBar;

  /**
   * Paging cursor sent as the start index. Each refresh resets it to the default value, and it
   * advances only when a page returns rows.
   */
  private String nextIndex;
  /**
   * Set only from a page result and read by loadMore, so no request for the next page starts until
   * a page with rows has arrived.
   */
  private boolean hasMore = false;
  /**
   * Handed to the adapter once in initViews. Every later change is made in place on this same list
   * and is followed by notifyDataSetChanged.
   */
  private List<ContactApplyViewModel> applyList = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.contact_new_list_title);
    initViews();
    // contactOpReceiver is a field initializer, so it is already set when the activity is built,
    // before this registration runs.
    BundlePlatform.registerReceiver(ContactOpMessage.class, contactOpReceiver);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_contact_list;
  }

  private void initViews() {
    loadingProgressBar = findViewById(R.id.progress_loading_view);
    topTipView = findViewById(R.id.tv_top);
    emptyView = findViewById(R.id.viewEmpty);
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setOnLoadMoreListener(this);
    applyAdapter = new NewContactApplyAdapter(recyclerView);
    recyclerView.setAdapter(applyAdapter);
    applyAdapter.setData(applyList);

    // The first load starts before the item listeners are set. Its result comes back through a
    // callback, so the listeners are in place before any rows are drawn.
    loadContacts(true);
    //加载结果为空时，重试
    emptyView.setOnResetClickListener(v -> onEmptyResetClick(v));
    setAdapterListener();
  }

  private void onEmptyResetClick(View v) {
    loadContacts(true);
  }

  /**
   * With refresh true, the cursor returns to the default, the spinner shows, the list hides, and
   * applyList is cleared only once the reply arrives. With refresh false, the request uses the
   * current cursor and the rows are appended.
   */
  private void loadContacts(final boolean refresh) {
    emptyView.setVisibility(View.GONE);
    topTipView.setVisibility(View.GONE);
    if (refresh) {
      nextIndex = defaultNextIndex;
      loadingProgressBar.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
    PageContactApplyCondition condition = new PageContactApplyCondition();
    condition.startIndex = nextIndex;
    condition.needDetail = true;
    condition.pageSize = PAGE_SIZE;
    BundlePlatform.getService(ContactService.class).pageContactApply(condition, new BaseServiceCallBack() {
      @Override
      public void onError(BaseErrorMessage errorMessage) {
        handleError(errorMessage);
      }

      @Override
      public void onSuccess(Object data) {
        ContactData contactData = (ContactData) data;
        handleData(contactData);
      }

      // Runs for a failed refresh and for a failed later page alike. Either way the list is hidden
      // and the empty view, whose reset click retries a refresh, is shown with a toast.
      public void handleError(BaseErrorMessage errorMessage) {
        if (refresh) {
          loadingProgressBar.setVisibility(View.GONE);
        }
        recyclerView.setLoading(false);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ToastUtil.show(NewContactListActivity.this, errorMessage.errorMsg);
        UserLogUtils.INSTANCE.logError("/rpc/contact/pageContactApply", errorMessage.getLogMessage());
      }

      // recyclerView.setLoading(false) runs first, so the load-more trigger is released whichever
      // branch follows.
      private void handleData(ContactData contactData) {
        recyclerView.setLoading(false);
        if (refresh) {
          //用户打开页面即刷新，清理当前角标。
          clearNotifications();
          loadingProgressBar.setVisibility(View.GONE);
          applyList.clear();
          // An empty first page returns before the footer and notify steps. The list was cleared
          // just above and the empty view is shown in its place.
          if (contactData.contactApplyViewModelList == null || contactData.contactApplyViewModelList.size() == 0) {
            //空页面
            showEmptyView();
            return;
          }
        }
        // An empty later page changes neither the cursor nor the list; it only ends paging before
        // the adapter notify below.
        if (contactData.contactApplyViewModelList != null && contactData.contactApplyViewModelList.size() > 0) {
          nextIndex = contactData.nextIndex;
          applyList.addAll(contactData.contactApplyViewModelList);
          topTipView.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.VISIBLE);
          // A page of 20 rows with a non-empty nextIndex sets hasMore and footer status 0. A page
          // of 7 rows, or one whose nextIndex is empty, sets footer status 1 and stops paging.
          if (!TextUtils.isEmpty(nextIndex) && contactData.contactApplyViewModelList.size() >= PAGE_SIZE) {
            // 还有下一页
            hasMore = true;
            applyAdapter.setFooterStatus(0);
          } else {
            // 没有更多数据
            hasMore = false;
            applyAdapter.setFooterStatus(1);
          }
        } else {
          // 没有更多数据
          hasMore = false;
          applyAdapter.setFooterStatus(1);
        }
        applyAdapter.notifyDataSetChanged();

      }
    });
  }

  @Override
  public boolean loadMore() {
    if (hasMore) {
      loadContacts(false);
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // With no rows there is nothing to refresh, so no background query runs.
    if (applyList.isEmpty()) {
      return;
    }

    // Copy of the list of references: a list reloaded later does not change what is iterated, but
    // a name written below lands on the same row objects the adapter displays.
    final List<ContactApplyViewModel> snapshot = new ArrayList<>(applyList);
    AsyncThreadTask.create(new Callable<List<ContactApplyViewModel>>() {
      @Override
      public List<ContactApplyViewModel> call() throws Exception {
        return queryApplyUsers();
      }

      private List<ContactApplyViewModel> queryApplyUsers() throws Exception {
        ArrayList<String> userIds = new ArrayList<>();
        for (ContactApplyViewModel applyViewModel : snapshot) {
          userIds.add(applyViewModel.userId);
        }
        // One bulk lookup for all user ids, run on the background thread that AsyncThreadTask
        // schedules.
        List<User> users = BundlePlatform.getService(UserService.class).getUsersByIds(userIds);
        //更新最新昵称
        if (users != null && !users.isEmpty()) {
          for (ContactApplyViewModel applyViewModel : snapshot) {
            for (User user : users) {
              // Users are matched by accountId against the row's userId. An empty displayName
              // leaves the old name in place.
              if (TextUtils.equals(user.accountId, applyViewModel.userId) && !TextUtils.isEmpty(user.displayName)) {
                applyViewModel.displayName = user.displayName;
              }
            }
          }

        }
        return snapshot;
      }
    }).addCallback(new SimpleResultCallback<List<ContactApplyViewModel>>() {
      @Override
      public void onResult(List<ContactApplyViewModel> list) {
        // The names were already written into the shared row objects, so a redraw is all that is
        // needed here.
        applyAdapter.notifyDataSetChanged();
      }
    }).scheduleDefault();
  }

  private void showEmptyView() {
    topTipView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    View view = LayoutInflater.from(this).inflate(R.layout.view_empty_mine_contact, null);
    TextView tvMsg = view.findViewById(R.id.tv_emptyMsg);
    tvMsg.setText(R.string.mine_contact_apply_empty);
    emptyView.setEmptyContentView(view);
  }

  private void setAdapterListener() {
    applyAdapter.setItemClickListener(new NewContactApplyAdapter.OnItemClickListener() {
      // 点击申请项：未读则标为已读，并按身份跳转
      @Override
      public void onApplyClick(ContactApplyViewModel applyViewModel) {
        // Only received requests that are still unread are marked as read. Requests the user sent
        // are never marked.
        if (!applyViewModel.readed && !applyViewModel.queryIsApplyer) {
          markAsRead(applyViewModel);
        }
        // Rows for requests the user sent open the contact's detail page. Received requests open
        // the accept page for a result, and onActivityResult then merges the returned row.
        if (applyViewModel.queryIsApplyer) {
          // 发送方，跳转通讯录详情
          StaffNavCondition staffNavCondition = new StaffNavCondition.Builder()
              .setUserId(applyViewModel.getUserId())
              .setSource(applyViewModel.addSrcCode)
              .build();
          BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(NewContactListActivity.this, staffNavCondition);
        } else {
          // 接收方，跳转好友申请接受页
          ARouter.getInstance()
              .build("/contact/contact_receive_request.html")
              .withString("contactApplyId", applyViewModel.id)
              .navigation(NewContactListActivity.this, contactReceiveRequestCode);
        }
      }

      @Override
      public void onApplyLongClick(ContactApplyViewModel applyViewModel) {
        // The same builder is used again inside the first button's handler. The confirm dialog
        // therefore keeps the applicant's name as its title, and its sure button replaces the
        // remove button.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(NewContactListActivity.this);
        if (applyViewModel != null) {
          builder.setTitle(applyViewModel.getShowName())
              .setPositiveButton(R.string.contact_remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // dialog中选择删除好友申请
                  builder.setMessage(R.string.contact_remove_msg)
                      .setNegativeButton(R.string.user_cancel, null)
                      .setPositiveButton(R.string.user_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          removeContactApply(applyViewModel);
                        }
                      })
                      .show();
                }
              })
              .show();
        }
      }

      @Override
      public void onAvatarClick(ContactApplyViewModel applyViewModel) {
        // Uses the same read rule as a row click, then always opens the contact page, whatever the
        // direction of the request.
        if (!applyViewModel.readed && !applyViewModel.queryIsApplyer) {
          markAsRead(applyViewModel);
        }
        // 点击头像跳通讯录信息页
        StaffNavCondition staffNavCondition = new StaffNavCondition.Builder()
            .setUserId(applyViewModel.getUserId())
            .setSource(applyViewModel.addSrcCode)
            .build();
        BundlePlatform.getService(ContactNavService.class).openContactsWithCondition(NewContactListActivity.this, staffNavCondition);
      }

      @Override
      public void onReceiveClick(ContactApplyViewModel applyViewModel) {
        // For a sent request this opens the send-request page again with the same user and source.
        // Nothing comes back from that page.
        if (applyViewModel.queryIsApplyer) {
          // 发送方，跳转发送好友申请页
          ARouter.getInstance()
              .build("/contact/contact_send_request.html")
              .withString("staffId", applyViewModel.getUserId())
              .withString("source", applyViewModel.addSrcCode)
              .navigation();
        } else {
          // 接收方，申请接受好友申请
          if (!TextUtils.isEmpty(applyViewModel.warningMsg)) {
            // A non-empty warning turns the accept into a two-step action: acceptContactApply runs
            // only after the user confirms in the dialog.
            String warningMsg = applyViewModel.warningMsg;
            new MyAlertDialog.Builder(NewContactListActivity.this)
                .setTitle(warningMsg)
                .setPositiveButton(R.string.contact_confirm_accept, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    acceptContactApply(applyViewModel);
                  }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
          } else {
            acceptContactApply(applyViewModel);
          }
        }
      }
    });
  }

  // 标为已读
  private void markAsRead(final ContactApplyViewModel applyViewModel) {
    // On success only the readed flag is copied from the returned model to the row before a
    // redraw. Errors are logged and show no toast.
    BundlePlatform.getService(ContactService.class).applyContactWithRemark(
        "",
        "",
        applyViewModel.id, new BaseServiceCallBack() {
          @Override
          public void onError(BaseErrorMessage errorMessage) {
            handleError(errorMessage);
          }

          @Override
          public void onSuccess(Object data) {
            ContactApplyViewModel newApply = (ContactApplyViewModel) data;
            handleResult(newApply);
          }

          public void handleError(BaseErrorMessage errorMessage) {
            UserLogUtils.INSTANCE.logError("/rpc/contact/readContactApply", errorMessage.getLogMessage());
          }

          private void handleResult(ContactApplyViewModel newApply) {
            applyViewModel.readed = newApply.readed;
            applyAdapter.notifyDataSetChanged();
          }
        });
  }

  // 接受好友申请
  private void acceptContactApply(final ContactApplyViewModel applyViewModel) {
    BundlePlatform.getService(ContactService.class).applyContact(
        "",
        "",
        applyViewModel.id, new BaseServiceCallBack() {
          @Override
          public void onError(BaseErrorMessage errorMessage) {
            handleError(errorMessage);
          }

          @Override
          public void onSuccess(Object data) {
            ContactApplyViewModel newApply = (ContactApplyViewModel) data;
            handleResult(newApply);
          }

          public void handleError(BaseErrorMessage errorMessage) {
            ToastUtil.show(NewContactListActivity.this, errorMessage.errorMsg);
            UserLogUtils.INSTANCE.logError("/rpc/contact/agreeContactApply", errorMessage.getLogMessage());
          }

          private void handleResult(ContactApplyViewModel newApply) {
            // A null result leaves the row unchanged and shows neither a redraw nor a toast.
            if (newApply != null) {
              applyViewModel.readed = newApply.readed;
              applyViewModel.statusCode = newApply.statusCode;
              applyAdapter.notifyDataSetChanged();
              ToastUtil.show(NewContactListActivity.this, getString(R.string.contact_add_success));
            }
          }
        });
  }

  // 删除好友申请
  private void removeContactApply(final ContactApplyViewModel applyViewModel) {
    BundlePlatform.getService(ContactService.class).updateContactStatus(
        "",
        "",
        applyViewModel.id, new BaseServiceCallBack() {
          @Override
          public void onError(BaseErrorMessage errorMessage) {
            handleError(errorMessage);
          }

          @Override
          public void onSuccess(Object data) {
            Boolean result = (Boolean) data;
            handleResult(result);
          }

          public void handleError(BaseErrorMessage errorMessage) {
            ToastUtil.show(NewContactListActivity.this, errorMessage.errorMsg);
            UserLogUtils.INSTANCE.logError("/rpc/contact/removeContactApply", errorMessage.getLogMessage());
          }

          private void handleResult(Boolean result) {
            // Only a true result removes the row, matched by equals on the same object reference
            // that was long-pressed. Removing the last row brings up the empty view.
            if (result) {
              applyList.remove(applyViewModel);
              applyAdapter.notifyDataSetChanged();
              ToastUtil.show(NewContactListActivity.this, getString(R.string.contact_remove_success));
              if (applyList == null || applyList.size() == 0) {
                //空页面
                showEmptyView();
              }
            }
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The page must end with RESULT_OK and send back the updated row under
    // "contactReceiveSuccess". Anything else is ignored.
    if (requestCode == contactReceiveRequestCode && resultCode == RESULT_OK && data != null) {
      ContactApplyViewModel applyViewModel = (ContactApplyViewModel) data
          .getSerializableExtra("contactReceiveSuccess");
      if (applyList == null || applyViewModel == null) {
        return;
      }

      for (int i = 0; i < applyList.size(); i++) {
        // Rows are matched by id, and only the first match is replaced before returning.
        if (applyViewModel.id.equals(applyList.get(i).id)) {
          applyList.set(i, applyViewModel);
          applyAdapter.notifyDataSetChanged();
          return;
        }
      }
    }
  }

  /**
   * Handles only messages of type 0. It removes the first row whose userId matches the message's
   * contact and shows the empty view once no rows are left.
   */
  private MessageReceiver<ContactOpMessage> contactOpReceiver = new MessageReceiver() {
    @Override
    public void onMessage(Message message) {
      handleMessage((ContactOpMessage) message);
    }

    public void handleMessage(ContactOpMessage contactOpMessage) {
      // 收到联系人操作消息时，移除对应用户的申请记录并刷新UI
      if (contactOpMessage != null && contactOpMessage.type == 0) {
        if (applyList != null) {
          for (int i = 0; i < applyList.size(); i++) {
            if (contactOpMessage.contactUserId.equals(applyList.get(i).userId)) {
              applyList.remove(i);
              applyAdapter.notifyDataSetChanged();
              break;
            }
          }
        }
        if (applyList == null || applyList.size() == 0) {
          //空页面
          showEmptyView();
        }
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the same receiver instance registered in onCreate.
    if (null != contactOpReceiver) {
      BundlePlatform.unregisterReceiver(ContactOpMessage.class, contactOpReceiver);
    }
  }

  private void clearNotifications() {
    // Only the request is sent. Both callbacks are empty, so the result is never used.
    BundlePlatform.getService(ContactService.class)
        .checkPermission(new BaseServiceCallBack() {
          @Override
          public void onError(BaseErrorMessage errorMessage) {
            handleError(errorMessage);
          }

          @Override
          public void onSuccess(Object data) {
            Boolean hasPermission = (Boolean) data;
            handleResult(hasPermission);
          }

          public void handleError(BaseErrorMessage errorMessage) {

          }

          private void handleResult(Boolean hasPermission) {
          }
        });

    // Marks as read every message in the message box under the fixed app key passed here. This
    // call runs whether or not the check above succeeds.
    MessageBoxServiceV2.INSTANCE
        .readAllMessages4App("tongxunlu");
  }

}
