/*
 * Renders a server-described in-app notification: a title, an unread badge, a subtitle, a list of
 * single-line expand rows and a row of buttons, all taken from a CustomNotificationModel set
 * through the Builder. The Builder fills the fields first, then the framework calls createView to
 * inflate the layout and bindView, which looks up the child views and rebuilds the content from
 * the model. A button click runs that button's action (a data-source request or a URL open), then
 * dismisses through the handler and the dismiss listener and reports the window to
 * WindowComponentPresenter. When the model has no buttons, a single highlighted default button
 * only dismisses and reports.
 */
package com.alibaba.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.WindowComponentPresenter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotificationHandler;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kit.R;
import com.alibaba.model.CustomNotificationModel;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.utils.NotificationKitLogger;

import java.util.Map;

/**
 * 自定义通知
 */
public class CustomNotification extends BaseInappNotification {
  private static final String TAG = "CustomNotification";

  /**
   * actionType codes carried by BtnListDTO; any other value, null included, gets no action and
   * only dismisses and reports.
   */
  private static final String ACTION_TYPE_NONE = "0";
  private static final String ACTION_TYPE_REQUEST = "1";
  private static final String ACTION_TYPE_OPEN_URL = "2";

  /**
   * Set only through the Builder and read by refreshContent; a null model leaves the inflated
   * layout untouched.
   */
  private CustomNotificationModel model;
  private WindowModel windowModel;
  /**
   * Called on every dismiss together with windowModel, after the handler has been told.
   */
  private NotificationDismissListener dismissListener;
  /**
   * Set in bindView and read by createButton for resources and dp conversion; onAttached clears it
   * again.
   */
  private Context context;
  private InappNotificationHandler handler;

  private TextView titleView;
  private TextView contentView;
  private TextView countView;
  private LinearLayout expandLayout;
  private LinearLayout buttonLayout;
  /**
   * The badge shows only above 1: for example 3 displays "3", while 0 or 1 hides the badge.
   */
  private int unreadCount;

  @Override
  public View createView(Context context, ViewGroup root) {
    // With a non-null root, inflate(resource, root) attaches the layout to root and returns root
    // itself, so bindView receives the container and finds the child views inside it.
    return LayoutInflater.from(context).inflate(R.layout.layout_common_notification, root);
  }

  @Override
  public void bindView(Context context, View view, InappNotificationHandler handler) {
    // Both fields are stored before refreshContent runs, because createButton reads the context
    // field and the button clicks reach dismiss, which uses handler.
    this.context = context;
    this.handler = handler;

    titleView = view.findViewById(R.id.tv_notification_title);
    countView = view.findViewById(R.id.tv_notification_num);
    contentView = view.findViewById(R.id.tv_notification_content);
    expandLayout = view.findViewById(R.id.ll_expand);
    buttonLayout = view.findViewById(R.id.ll_btn_list);

    view.setOnClickListener(CustomNotification::onRootClick);

    refreshContent(context);
  }

  private void refreshContent(Context context) {
    // Without a model nothing is bound, so the views keep whatever the layout defines.
    if (model == null) {
      return;
    }

    // 标题
    titleView.setText(model.title);

    // 条数
    if (unreadCount > 1) {
      countView.setText("" + unreadCount);
      countView.setVisibility(View.VISIBLE);
    } else {
      countView.setVisibility(View.GONE);
    }

    // When body is null the subtitle and expand rows are left as they were; otherwise the rows are
    // cleared and rebuilt, one 14sp single-line, end-ellipsized row per item with an 8dp gap below
    // it, so a repeated bind does not add a second copy.
    if (model.body != null) {
      // 副标题
      contentView.setText(model.body.subTitle);

      // 展开列表
      expandLayout.removeAllViews();
      if (model.body.items != null) {
        for (CustomNotificationModel.BodyDTO.ItemsDTO item : model.body.items) {
          // Null items are skipped and add no row.
          if (item == null) {
            continue;
          }
          TextView itemView = new TextView(context);
          itemView.setTextSize(14);
          itemView.setTextColor(context.getResources().getColor(R.color.notification_expand_text));
          itemView.setText(item.text);
          itemView.setSingleLine();
          itemView.setEllipsize(TextUtils.TruncateAt.END);
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          lp.bottomMargin = AndroidUtil.dpToPx(context, 8);
          itemView.setLayoutParams(lp);
          expandLayout.addView(itemView);
        }
      }
    }

    // 按钮列表
    buttonLayout.removeAllViews();
    if (model.btnList != null && model.btnList.size() > 0) {
      for (int i = 0; i < model.btnList.size(); i++) {
        final CustomNotificationModel.BtnListDTO btnListDTO = model.btnList.get(i);
        if (btnListDTO != null) {
          View btnView =
              createButton(btnListDTO.title, btnListDTO.highlight);
          // The lambda captures this entry, so each button runs its own action.
          btnView.setOnClickListener(view -> handleButtonClick(btnListDTO, view));
          buttonLayout.addView(btnView);
        }
      }
    } else {
      // 默认已知
      View btnView = createButton(context.getResources().getString(R.string.todo_known_str), true);
      btnView.setOnClickListener(this::onKnownButtonClick);
      buttonLayout.addView(btnView);
    }
  }

  /**
   * A null actionType is treated as ACTION_TYPE_NONE, because a switch on a null String throws
   * NullPointerException.
   * The action starts first, then the notification is dismissed and reported whatever the type.
   */
  private void handleButtonClick(CustomNotificationModel.BtnListDTO btnListDTO, View view) {
    String actionType = btnListDTO.actionType == null ? ACTION_TYPE_NONE : btnListDTO.actionType;
    switch (actionType) {
      case ACTION_TYPE_REQUEST:
        requestDataSource(btnListDTO);
        break;
      case ACTION_TYPE_OPEN_URL:
        openActionUrl(btnListDTO);
        break;
    }
    dismiss();
    showCustomWindow();
  }

  private void onKnownButtonClick(View view) {
    dismiss();
    showCustomWindow();
  }

  /**
   * Builds one button as a TextView 0 wide with weight 1 and 36dp high, so the buttons split the
   * row evenly: with three buttons each gets a third of the width, less its 4dp margin on each
   * side. highlight picks the active background with white text, otherwise the inactive background
   * with dark text. Reads the context field, so bindView must have set it.
   */
  private View createButton(String title, boolean highlight) {
    TextView btn = new TextView(context);
    btn.setText(title);
    btn.setGravity(Gravity.CENTER);
    btn.setTextSize(16);
    btn.setSingleLine();
    btn.setPadding(AndroidUtil.dpToPx(context, 4), 0, AndroidUtil.dpToPx(context, 4), 0);
    btn.setEllipsize(TextUtils.TruncateAt.END);
    if (highlight) {
      btn.setBackgroundResource(R.drawable.notification_bg_todo_active);
      btn.setTextColor(context.getResources().getColor(R.color.white));
    } else {
      btn.setBackgroundResource(R.drawable.notification_bg_todo_inactive);
      btn.setTextColor(context.getResources().getColor(R.color.color_1F1F1F));
    }
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
        AndroidUtil.dpToPx(context, 36));
    lp.leftMargin = AndroidUtil.dpToPx(context, 4);
    lp.rightMargin = AndroidUtil.dpToPx(context, 4);
    lp.gravity = Gravity.CENTER;
    lp.weight = 1;
    btn.setLayoutParams(lp);
    return btn;
  }

  /**
   * 打开 ActionUrl
   *
   * @param btnListDTO
   */
  private void openActionUrl(CustomNotificationModel.BtnListDTO btnListDTO) {
    // Nothing is opened when the web service is not registered or the button has no actionUrl;
    // handleButtonClick still dismisses afterwards.
    WebService webService = BundlePlatform.getService(WebService.class);
    if (webService != null && !TextUtils.isEmpty(btnListDTO.actionUrl)) {
      webService.pauseUrl(btnListDTO.actionUrl, null);
    }
  }

  /**
   * 请求 DataSource
   *
   * @param btnListDTO
   */
  private void requestDataSource(CustomNotificationModel.BtnListDTO btnListDTO) {
    // Sends the button's actionUrl and actionMethod to the data-source endpoint; bizParamMap, when
    // present, travels as one JSON string parameter instead of separate parameters.
    final NetworkRequest.Builder builder = new NetworkRequest.Builder()
        .setPath("/message/isv/dataSource/invoke")
        .addParam("url", btnListDTO.actionUrl)
        .addParam("method", btnListDTO.actionMethod);
    if (btnListDTO.bizParamMap != null) {
      JSONObject jsonObject = new JSONObject();
      // Entries are copied into a JSONObject and serialized: a map of a=1 becomes the string
      // {"a":"1"}.
      for (Map.Entry<String, String> entry : btnListDTO.bizParamMap.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
      String bizParams = jsonObject.toJSONString();
      builder.addParam("bizParamMap", bizParams);
    }

    final NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    // The request is fire-and-forget: the result is only logged, and the notification is dismissed
    // without waiting for it. With no network service registered, nothing is sent.
    if (networkService != null) {
      networkService.sendAsync(builder.build(), String.class, new BaseServiceCallBack() {
        @Override
        public void onSuccess(Object result) {
          // The cast holds because String.class was passed as the response type.
          logSuccess((String) result);
        }

        @Override
        public void onError(BaseErrorMessage message) {
          logError(message);
        }

        private void logError(BaseErrorMessage message) {
          NotificationKitLogger.logError(TAG, "request error: " + message.errorMsg);
        }

        private void logSuccess(String result) {
          NotificationKitLogger.logInfo(TAG, "custom notification request success: " + result);
        }
      });
    }
  }

  @Override
  public int getShowStrategy() {
    return 1;
  }

  private static void onRootClick(View view) {

  }

  @Override
  public void onAttached() {
    super.onAttached();
    context = null;
  }

  @Override
  public void onDetached() {
    super.onDetached();
    // Detaching dismisses through the same path as a click, so the dismiss listener fires here as
    // well, but showCustomWindow does not run.
    dismiss();
  }

  /**
   * Tells the handler and then the listener, skipping whichever is null. It can be reached more
   * than once, for example from a button click and later from onDetached.
   */
  private void dismiss() {
    if (handler != null) {
      handler.dismiss();
    }

    if (dismissListener != null) {
      dismissListener.onDismiss(this, windowModel);
    }
  }

  private void showCustomWindow() {
    // Reports the notification id with the customWindow type each time the user leaves through a
    // button.
    final WindowComponentPresenter presenter = new WindowComponentPresenter();
    presenter.showNotification(getId(), "customWindow");
  }

  /**
   * The setters write straight into the instance made by createNotification, and build returns
   * that same object without copying it.
   */
  public static class Builder extends BaseInappNotification.BaseBuilder {
    @Override
    public Builder setId(String id) {
      // The id goes through applyTag, which writes the id field directly.
      return applyTag(id);
    }

    @Override
    protected CustomNotification createNotification() {
      return new CustomNotification();
    }

    @Override
    public CustomNotification build() {
      return (CustomNotification) notification;
    }

    protected Builder applyTag(String tag) {
      ((CustomNotification) notification).id = tag;
      return this;
    }

    public Builder setModel(CustomNotificationModel model) {
      ((CustomNotification) notification).model = model;
      return this;
    }

    public Builder setUnreadCount(int unreadCount) {
      ((CustomNotification) notification).unreadCount = unreadCount;
      return this;
    }

    public Builder setWindowModel(WindowModel windowModel) {
      ((CustomNotification) notification).windowModel = windowModel;
      return this;
    }

    public Builder setDismissListener(NotificationDismissListener dismissListener) {
      ((CustomNotification) notification).dismissListener = dismissListener;
      return this;
    }
  }

  /**
   * Lets the owner learn of each dismiss, together with the WindowModel given to the Builder.
   */
  public interface NotificationDismissListener {
    void onDismiss(BaseInappNotification notification, WindowModel windowModel);
  }
}
