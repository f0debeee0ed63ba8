package com.alibaba.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.WindowComponentPresenter;
import com.alibaba.adapter.TodoNotificationInfoAdapter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotificationHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.kit.R;
import com.alibaba.model.ComponentValuesDTO;
import com.alibaba.model.TodoNotificationModel;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.utils.ResUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TodoInAppNotification extends BaseInappNotification {

    private InappNotificationHandler inappHandler;
    /**
     * Null means bindView registers no receiver and refreshContent leaves the views as inflated.
     */
    private TodoNotificationModel todoModel;
    private TextView contentView;
    private RecyclerView listView;
    private String windowTitle;

    private AppNotificationDismissListener dismissListener;
    private WindowModel windowModel;
    /**
     * Badge count from Builder.setCount; refreshContent shows it above 1 and hides it at exactly
     * 1.
     */
    public int count;
    private TextView countView;
    private TextView titleView;
    private BroadcastReceiver timeTickReceiver;
    /**
     * Context the receiver was registered on; dismiss unregisters against it.
     */
    private Context receiverContext;

    @Override
    public String createDefaultId() {
        return windowTitle;
    }

    public TodoInAppNotification() {
    }

    @Override
    public int getShowStrategy() {
        return 1;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout and returns the parent.
        return LayoutInflater.from(context).inflate(R.layout.todo_inapp_notification, parent);
    }

    @Override
    public void bindView(final Context context, View view, InappNotificationHandler handler) {

        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        // Every to-do card with a model is redrawn each minute, unlike schedule cards, which only
        // tick for reminders.
        if (todoModel != null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(Intent.ACTION_TIME_TICK, intent.getAction())) {
                        refreshContent(context);
                    }
                }
            };
            context.registerReceiver(timeTickReceiver, timeFilter);
            // Stored so dismiss can unregister later without the bind context.
            receiverContext = context;
        }

        this.inappHandler = handler;
        contentView = view.findViewById(R.id.todo_notification_content);
        listView = view.findViewById(R.id.rl_notification_content);
        countView = view.findViewById(R.id.todo_notification_num);
        titleView = view.findViewById(R.id.todo_notification_title);
        LinearLayout layoutInvite = view.findViewById(R.id.ll_invite);
        LinearLayout layoutNormal = view.findViewById(R.id.ll_normal);

        view.findViewById(R.id.rl_schedule_card_root).setOnClickListener(v -> onCardClick(context, v));
        // To-do cards always use the normal row; the invite row stays hidden.
        layoutInvite.setVisibility(View.GONE);
        layoutNormal.setVisibility(View.VISIBLE);
        //点击详情
        view.findViewById(R.id.todo_view).setOnClickListener(v -> onDetailClick(context, v));

        view.findViewById(R.id.todo_invite_process_temporary).setOnClickListener(v -> onInviteAction(v));

        //点击左侧临时处理
        view.findViewById(R.id.todo_process_temporary).setOnClickListener(v -> onProcessClick(context, v));

        refreshContent(context);
    }

    /**
     * A card tap calls pauseUrl with no Activity and no lock check, then logs "syncAlert" and
     * dismisses.
     */
    private void onCardClick(Context context, View v) {
        if (todoModel != null) {
            unregisterTimeReceiver(context);
            final WebService arouteWebService = BundlePlatform.getService(WebService.class);
            arouteWebService.pauseUrl(todoModel.getMobileUrl(), null);
            logWindowEvent(getId(), "syncAlert");
            dismiss();
        }
    }

    /**
     * Ignored while a pattern-lock page is on top; otherwise it opens the URL by scheme, logs and
     * dismisses.
     */
    private void onDetailClick(Context context, View v) {
        if (NotificationManager.isPatternLockAuthTop()) {
            GDLogUtil.error("TaurusIm", "TodoInAppNotification", "isLockPageActivity，skipped");
            return;
        }
        if (todoModel != null) {
            unregisterTimeReceiver(context);

            final WebService webService = BundlePlatform.getService(WebService.class);
            // http and https URLs take openInActivity; any other scheme takes openWithBundle.
            if (isHttpUrl(todoModel.getMobileUrl())) {
                openInActivity(webService, v.getContext());
            } else {
                openWithBundle(webService, v.getContext());
            }
            logWindowEvent(getId(), "syncAlert");
            dismiss();
        }
    }

    private void onInviteAction(View v) {
        logWindowEvent(getId(), "syncAlert");
        dismiss();
    }

    /**
     * Closes without opening anything; dismiss unregisters the receiver again, which
     * unregisterTimeReceiver tolerates.
     */
    private void onProcessClick(Context context, View v) {
        unregisterTimeReceiver(context);
        logWindowEvent(getId(), "syncAlert");
        dismiss();
    }

    /**
     * Uses the tapping view's Activity when it is one, else the tracked top Activity, else
     * closeUrl with no Activity. Exceptions are printed and swallowed so the caller still
     * dismisses.
     */
    private void openInActivity(WebService service, Context ctx) {
        try {
            if (ctx instanceof Activity) {
                service.finishPage((Activity) ctx, todoModel.getMobileUrl());
            } else {
                WeakReference<Activity> ref = AppStateTracker.getInstance().getTopActivity();
                if (ref != null) {
                    service.finishPage(ref.get(), todoModel.getMobileUrl());
                } else {
                    service.closeUrl(todoModel.getMobileUrl());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same Activity fallback as openInActivity, passing an empty Bundle to pausePage or pauseUrl.
     */
    private void openWithBundle(WebService service, Context ctx) {
        try {
            if (ctx instanceof Activity) {
                service.pausePage((Activity) ctx, todoModel.getMobileUrl(), new Bundle());
            } else {
                WeakReference<Activity> ref = AppStateTracker.getInstance().getTopActivity();
                if (ref != null) {
                    service.pausePage(ref.get(), todoModel.getMobileUrl(), new Bundle());
                } else {
                    service.pauseUrl(todoModel.getMobileUrl(), new Bundle());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshContent(Context context) {
        if (todoModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(todoModel.getTitle())) {
            // replaceAll treats the first resource string as a regular expression and replaces
            // each match in the trimmed title with the second.
            contentView.setText(todoModel.getTitle().trim().replaceAll(ResUtils.getString(R.string.todo_line_break),ResUtils.getString(R.string.todo_space)));
        }

        // A new layout manager is set on each refresh, every minute.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);

        List<ComponentValuesDTO> contents = todoModel.getComponentValues();
        TodoNotificationInfoAdapter adapter = new TodoNotificationInfoAdapter(contents);

        // With a null or empty list, the adapter, the alert title and the count badge are all left
        // as they were.
        if (contents != null && contents.size() != 0) {
            listView.setAdapter(adapter);

            if (!TextUtils.isEmpty(todoModel.getAlertTitle())) {
                titleView.setText(todoModel.getAlertTitle());
            }

            if (count > 1) {
                countView.setText("" + count);
                countView.setVisibility(View.VISIBLE);
            } else if (count == 1) {
                countView.setVisibility(View.GONE);
            }
        }
    }

    private void unregisterTimeReceiver(Context context) {
        if (context != null && timeTickReceiver != null) {
            try {
                context.unregisterReceiver(timeTickReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unregisters first so no tick can redraw a closed card, then closes the handler and informs
     * the listener.
     */
    public void dismiss() {
        unregisterTimeReceiver(receiverContext);
        if (inappHandler != null) {
            inappHandler.dismiss();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(this, windowModel);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Routes detachment through dismiss, so the listener hears about framework closes too.
        dismiss();
    }

    private void logWindowEvent(String notiId, String compId) {
        new WindowComponentPresenter().showNotification(notiId, compId);
    }

    /**
     * Closes the card without unregistering or informing the listener.
     */
    public void notifyHandlerDone() {
        if (inappHandler != null) {
            inappHandler.dismiss();
        }
    }


    /**
     * Setters cast the base builder's notification field, relying on it holding the instance from
     * newInstance.
     */
    public static class Builder extends BaseBuilder {

        @Override
        public BaseInappNotification.BaseBuilder setId(String val) {
            // Ids given through setId become the window title, which createDefaultId returns.
            return setWindowTitle(val);
        }

        @Override
        public BaseInappNotification createNotification() {
            return newInstance();
        }

        @Override
        public TodoInAppNotification build() {
            return buildTodo();
        }

        protected TodoInAppNotification newInstance() {
            return new TodoInAppNotification();
        }

        public Builder setModel(TodoNotificationModel push) {
            ((TodoInAppNotification) notification).todoModel = push;
            return this;
        }

        public Builder setWindowTitle(String windowTitle) {
            ((TodoInAppNotification) notification).windowTitle = windowTitle;
            return this;
        }


        public Builder setDismissListener(AppNotificationDismissListener dismissListener) {
            ((TodoInAppNotification) notification).dismissListener = dismissListener;
            return this;
        }

        public Builder setWindowModel(WindowModel windowModel) {
            ((TodoInAppNotification) notification).windowModel = windowModel;
            return this;
        }

        public Builder setCount(int count) {
            ((TodoInAppNotification) notification).count = count;
            return this;
        }

        /**
         * Writes the base id field directly instead of windowTitle.
         */
        public Builder applyTag(String tag) {
            notification.id = tag;
            return this;
        }

        public TodoInAppNotification buildTodo() {
            return ((TodoInAppNotification) notification);
        }
    }
}
