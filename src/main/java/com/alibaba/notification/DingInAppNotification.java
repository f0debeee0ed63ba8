/*
 * Shows an in-app banner for an incoming DING: a bold title, a sender-and-summary line loaded
 * asynchronously, an optional source label, an unread badge and two buttons. The Builder sets the
 * DingNotificationVO, the listener, the count and the WindowModel; the framework then calls
 * createView and bindView. Content, source-label and root clicks open the DING list, the ignore
 * button only reports and dismisses, and the view-now button opens the chat at the message or the
 * DING detail and then marks it read. Each of these paths dismisses through the handler and then
 * the dismiss listener, and while the pattern-lock page is on top a click only dismisses.
 */
package com.alibaba.notification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.WindowComponentPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotificationHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kit.R;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.utils.DingUtils;
import com.alibaba.utils.IMUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 一个通知
 */
public class DingInAppNotification extends BaseInappNotification {
  /**
   * Sent as dingListIndex when routing to the list page.
   */
  public static final int TYPE_DING = 1;
  private static final String TAG = "DingInAppNotification";

  /**
   * Set by the Builder; bindView reads it and rewrites some of its fields, so it has to be present
   * before the view is bound.
   */
  private DingNotificationVO notificationVO;
  private Context context;
  /**
   * Kept from bindView so that openDingList and onDetached can dismiss without being given a
   * handler.
   */
  private InappNotificationHandler handler;
  private DingInAppNotificationDismissListener dismissListener;
  private int unreadCount;
  private WindowModel windowModel;

  /**
   * context is stored here, not in bindView. The click paths, openDingDetail included, use the
   * context passed to bindView.
   */
  @Override
  public View createView(Context context, ViewGroup layoutResource) {
    this.context = context;
    return LayoutInflater.from(context).inflate(R.layout.ding_inapp_notification, layoutResource);
  }

  @Override
  public void bindView(Context context, View view, InappNotificationHandler inappNotificationHandler) {

    this.handler = inappNotificationHandler;

    TextView titleView = view.findViewById(R.id.ding_inapp_notification_title);
    titleView.getPaint().setFakeBoldText(true);
    titleView.setText(DingUtils.getDingId());

    TextView content = view.findViewById(R.id.ding_inapp_notification_content);
    if (content instanceof EmojiconTextView) {
      ((EmojiconTextView) content).setEmotionEnabled(true);
    }

    // When a DING body is present, its type, content and text type replace the VO's own fields.
    // The VO itself is changed, and this runs before loadSenderInfo and before any click, so both
    // see the DING body.
    if (!TextUtils.isEmpty(notificationVO.dingBodyContent)) {
      notificationVO.bodyType = notificationVO.dingBodyContentType;
      notificationVO.content = notificationVO.dingBodyContent;
      notificationVO.textType = notificationVO.dingBodyTextType;
    }

    // 加载发信人信息
    loadSenderInfo(notificationVO, content);

    // Each click lambda captures the context and handler passed to bindView.
    content.setOnClickListener(v -> onContentClick(inappNotificationHandler, context, v));


    // The source label is bound only when there is a source; if binding throws, the label is
    // hidden but still gets its click listener.
    if (notificationVO.source != null) {
      TextView dingInAppNotificationGroupName = view.findViewById(R.id.ding_inapp_notification_group_name);
      try {
        IMUtils.bindSourceView(context, dingInAppNotificationGroupName, notificationVO);
      } catch (Exception e) {
        dingInAppNotificationGroupName.setVisibility(View.GONE);
      }

      dingInAppNotificationGroupName.setOnClickListener(v -> onGroupNameClick(inappNotificationHandler, context, v));
    }

    view.setOnClickListener(v -> onRootClick(inappNotificationHandler, context, v));

    TextView unread = view.findViewById(R.id.ding_inapp_notification_unread_count);
    // The badge appears only above 1; DingUtils decides how the number is written.
    if (unreadCount > 1) {
      unread.setText(DingUtils.formatUnreadCount(unreadCount));
      unread.setVisibility(View.VISIBLE);
    } else {
      unread.setVisibility(View.GONE);
    }

    view.findViewById(R.id.ding_not_process_temporary).setOnClickListener(v ->
            onIgnoreClick(inappNotificationHandler, v));

    view.findViewById(R.id.ding_view_instant).setOnClickListener(v -> onInstantClick(inappNotificationHandler, context, v));

  }

  private void onContentClick(InappNotificationHandler inappNotificationHandler, Context context, View v) {
    // While the pattern-lock page is on top the click only logs and dismisses, so no page opens
    // over it.
    if (NotificationManager.isPatternLockAuthTop()) {
      GDLogUtil.error("TaurusIm", TAG, "isLockPageActivity，skipped");
      dismiss(inappNotificationHandler);
      return;
    }
    openDingList(context);
  }

  private void onGroupNameClick(InappNotificationHandler inappNotificationHandler, Context context, View v) {
    if (NotificationManager.isPatternLockAuthTop()) {
      GDLogUtil.error("TaurusIm", TAG, "isLockPageActivity，skipped");
      dismiss(inappNotificationHandler);
      return;
    }
    openDingList(context);
  }

  private void onRootClick(InappNotificationHandler inappNotificationHandler, Context context, View v) {
    if (NotificationManager.isPatternLockAuthTop()) {
      GDLogUtil.error("TaurusIm", TAG, "isLockPageActivity，skipped");
      dismiss(inappNotificationHandler);
      return;
    }
    openDingList(context);
  }

  /**
   * Reports the window as ding and dismisses, without marking the DING read or opening anything.
   */
  private void onIgnoreClick(InappNotificationHandler inappNotificationHandler, View v) {
    reportWindowAction(getId(), "ding");
    dismiss(inappNotificationHandler);
  }

  private void onInstantClick(InappNotificationHandler inappNotificationHandler, Context context, View v) {
    if (NotificationManager.isPatternLockAuthTop()) {
      GDLogUtil.error("TaurusIm", TAG, "isLockPageActivity，skipped");
      dismiss(inappNotificationHandler);
      return;
    }


    // showType starts as list and becomes session when the DING detail is opened or the body type
    // matches none of the branches; markRead receives it.
    String showType = "list";
    // For supported message types a chat opens only when source.ext is JSON with a non-empty
    // msgId; otherwise nothing opens and showType stays list. Parse failures are logged.
    if (IMUtils.isSupportedMessageType(notificationVO.bodyType)) {
      if (notificationVO.source != null && notificationVO.source.ext != null) {
        try {
          JSONObject extJson = JSON.parseObject(notificationVO.source.ext);
          String msgId = extJson.getString("msgId");
          if (!TextUtils.isEmpty(msgId)) {
            IMUtils.openChat(context, notificationVO.source.sourceId, msgId);
          }
        } catch (Exception e) {
          GDLogUtil.error("TaurusIm", TAG, "钉通知数据解析失败：" + notificationVO.source.ext);
        }
      }
    } else if ("attachment".equals(notificationVO.bodyType) || "URL".equals(notificationVO.bodyType)) {
      /**
       * 打开聊天界面
       */
      try {
        // A null source, ext that cannot be parsed or any other exception lands in the catch,
        // which opens the DING detail just as a missing msgId does.
        JSONObject extJson = JSON.parseObject(notificationVO.source.ext);
        String msgId = extJson.getString("msgId");
        if (!TextUtils.isEmpty(msgId)) {
          IMUtils.openChat(context, notificationVO.source.sourceId, msgId);
        } else {
          /**
           * 打开详情
           */
          IMUtils.openDingDetail(notificationVO.dingId, context);
          showType = "session";
        }
      } catch (Exception e) {
        /**
         * 打开详情
         */
        IMUtils.openDingDetail(notificationVO.dingId, context);
        showType = "session";
      }
    } else {
      // Other body types only record session. Every branch then marks the DING read with showType,
      // reports the window as ding and dismisses, even when nothing was opened.
      showType = "session";
    }

    // 上报
    reportAction(notificationVO.dingId, showType);
    // 上报窗口
    reportWindowAction(getId(), "ding");
    // 关闭
    dismiss(inappNotificationHandler);
  }

  /**
   * Reports the window and dismisses through the stored handler before navigating, then routes to
   * the DING list with TYPE_DING as the list index and the DING id, using the context from the
   * click.
   */
  private void openDingList(Context context) {
    // 上报窗口
    reportWindowAction(getId(), "ding");
    // 关闭
    dismiss(handler);
    ARouter.getInstance()
            .build("/ding/list")
            .withInt("dingListIndex", TYPE_DING)
            .withString("DingId", notificationVO.dingId)
            .navigation(context);
  }

  @Override
  public int getShowStrategy() {
    return 1;
  }

  @Override
  public void onAttached() {
    super.onAttached();
    context = null;
  }

  @Override
  public void onDetached() {
    super.onDetached();
    // Detaching dismisses through the stored handler, so the dismiss listener fires here too.
    dismiss(handler);
  }

  /**
   * Marks the DING read on the presenter, along with how it was shown.
   */
  private void reportAction(String dingId, String showType) {
    final WindowComponentPresenter presenter = new WindowComponentPresenter();
    presenter.markRead(dingId, showType);
  }

  /**
   * Callers pass getId() and the fixed type ding.
   */
  private void reportWindowAction(String dingId, String showType) {
    final WindowComponentPresenter presenter = new WindowComponentPresenter();
    presenter.showNotification(dingId, showType);
  }

  private void dismiss(InappNotificationHandler inappNotificationHandler) {
    if (inappNotificationHandler != null) {
      inappNotificationHandler.dismiss();
    }
    if (dismissListener != null) {
      dismissListener.onDismiss(this, windowModel);
    }
  }

  /**
   * The summary is built on the io scheduler and delivered on the main thread, where setSenderText
   * or setErrorText writes the content view; bindView returns before it arrives, so the view keeps
   * the layout's text until then.
   */
  private void loadSenderInfo(DingNotificationVO vo, TextView view) {
    IMUtils.getNotificationSummary(DinggovAppContext.getApplication(), vo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                    m -> setSenderText(vo, view, m),
                    e -> setErrorText(view, vo, e)
            );
  }

  private static void setSenderText(DingNotificationVO vo, TextView view, String m) throws Exception {

    String content = String.format(DinggovAppContext.getApplication().getString(R.string.todo_notification_info), DingUtils.abbreviateText(vo.senderName), m);

    view.setText(content);

    IMUtils.showDingInView((Activity) view.getContext(), view, content);
  }

  /**
   * After a failed summary load, the same format is filled with the ding_parse_default string in
   * place of the summary.
   */
  private static void setErrorText(TextView view, DingNotificationVO vo, Throwable e) throws Exception {

    view.setText(

            String.format(

                    DinggovAppContext.getApplication().getString(R.string.todo_notification_info),

                    DingUtils.abbreviateText(vo.senderName),

                    DinggovAppContext.getApplication().getString(R.string.ding_parse_default)

            )
    );
  }

  /**
   * The setters write into the instance from createNotification, and build returns it uncast from
   * any copy. setPriority and setPersistent reach the base setters through the Value methods and
   * cast the result, so a chain keeps this Builder type.
   */
  public static class Builder extends BaseInappNotification.BaseBuilder {

    @Override
    public Builder setPriority(int priority) {
      return (Builder) setPriorityValue(priority);
    }

    @Override
    public Builder setId(String id) {
      return applyTag(id);
    }

    @Override
    public Builder setPersistent(boolean flag) {
      return setFlagValue(flag);
    }

    public Builder setFlagValue(boolean val) {
      return (Builder) super.setPersistent(val);
    }

    public Builder setPriorityValue(int val) {
      return (Builder) super.setPriority(val);
    }

    @Override
    protected DingInAppNotification createNotification() {
      return new DingInAppNotification();
    }

    @Override
    public DingInAppNotification build() {
      return (DingInAppNotification) notification;
    }

    public Builder setNotificationVO(DingNotificationVO vo) {
      ((DingInAppNotification) notification).notificationVO = vo;
      return this;
    }

    public Builder setDismissListener(DingInAppNotificationDismissListener dismissListener) {
      ((DingInAppNotification) notification).dismissListener = dismissListener;
      return this;
    }

    public Builder setUnreadCount(int unreadCount) {
      ((DingInAppNotification) notification).unreadCount = unreadCount;
      return this;
    }

    public Builder setWindowModel(WindowModel windowModel) {
      ((DingInAppNotification)notification).windowModel = windowModel;
      return this;
    }

    public Builder applyTag(String tag) {
      ((DingInAppNotification) notification).id = tag;
      return this;
    }
  }

  /**
   * Receives the notification and the Builder's WindowModel each time dismiss runs.
   */
  public interface DingInAppNotificationDismissListener {
    void onDismiss(BaseInappNotification notification, WindowModel windowModel);
  }
}
