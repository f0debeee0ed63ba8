/*
 * Shows an in-app card for one schedule entry, built from a ScheduleNotificationModel, and keeps
 * its text current while it is on screen. The Builder fills the private fields, then the framework
 * calls createView and bindView; bindView looks up the child views, wires the click handlers and
 * calls refreshContent. For "reminder" windows bindView also registers a minute-tick receiver that
 * reruns refreshContent, and the open, dismiss-to-calendar and detach paths unregister it from the
 * context it was registered on. Most actions log "calendar" through logWindowEvent and then call
 * dismiss, which closes the handler and informs the dismiss listener; accept and reject dismiss
 * from the service callback instead.
 */
package com.alibaba.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.WindowComponentPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotificationHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.kit.R;
import com.alibaba.model.ScheduleNotificationModel;
import com.alibaba.model.TodoNotificationTimeModel;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.todo.service.ScheduleService;
import com.alibaba.utils.CalendarUtils;
import com.alibaba.utils.ResUtils;
import com.alibaba.utils.TimeUtil;

import java.util.Date;

/**
 * 日程Notification
 */
public class ScheduleInAppNotification extends BaseInappNotification {

    private static final String TAG = "ScheduleNotification";
    public String tag2;
    /**
     * Number of grouped notifications, set by Builder.setCount; refreshContent shows it only when
     * it is above 1, so 3 shows "3" and 0 or 1 hides the badge.
     */
    public int count;
    /**
     * Source of every text and of the window type, whose values "new", "reminder" and "cancel"
     * pick the button row, the minute receiver, the warning text and the strike-through style.
     * bindView and refreshContent read it directly, so setModel has to run before the card is
     * bound.
     */
    private ScheduleNotificationModel scheduleModel;
    /**
     * Saved in bindView; dismiss and notifyHandlerDone close the card through it.
     */
    private InappNotificationHandler inappHandler;

    /**
     * Serves as the default id, and is filled both by setWindowTitle and by Builder.setId.
     */
    private String windowTitle;
    private String windowSubtitle;
    /**
     * Informed on dismiss with this card and windowModel, so the owner can drop or advance its
     * queue.
     */
    private ScheduleInAppNotificationDismissListener dismissListener;
    private WindowModel windowModel;

    private RelativeLayout endTimeLayout;
    private TextView titleView;
    private TextView warnView;
    private TextView endTimeView;
    private TextView contentView;
    private RelativeLayout locationLayout;
    private RelativeLayout recurrenceLayout;
    private TextView startTimeView;
    private View endTimeIconView;
    private TextView locationView;
    private TextView recurrenceView;
    private TextView countView;
    private TextView meetingCodeView;
    private View clockView;
    private View locationIconView;
    private RelativeLayout meetingCodeLayout;
    /**
     * Non-null only for "reminder" cards, whose bindView registers it.
     */
    private BroadcastReceiver timeTickReceiver;
    /**
     * Context the receiver was registered on, kept so onDetached can unregister it after bindView
     * has returned.
     */
    private Context timeTickContext;

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to it and returns the parent, not
        // the layout's own root.
        return LayoutInflater.from(context).inflate(R.layout.schedule_inapp_notification, parent);
    }

    @Override
    public int getShowStrategy() {
        return 1;
    }

    @Override
    public String createDefaultId() {
        return windowTitle;
    }

    @Override
    public String createDefaultTag() {
        // Default tag comes from the subtitle, not from tag2.
        return windowSubtitle;
    }

    @Override
    public void bindView(final Context context, View view, InappNotificationHandler handler) {

        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        // Only reminder cards need a per-minute redraw. The filter above is built for every card
        // but used only here.
        if (scheduleModel != null && TextUtils.equals("reminder", scheduleModel.getWindowType())) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(Intent.ACTION_TIME_TICK, intent.getAction())) {
                        // Redraws the card on each minute tick so the warning text derived from
                        // the start time is recomputed.
                        refreshContent(context);
                    }
                }
            };
            context.registerReceiver(timeTickReceiver, timeFilter);
            // Remembered so unregisterTimeReceiver in onDetached uses the same context the
            // receiver was registered on.
            timeTickContext = context;
        }

        this.inappHandler = handler;

        endTimeLayout = view.findViewById(R.id.todo_notification_endTime_ll);

        titleView = view.findViewById(R.id.todo_notification_title);

        warnView = view.findViewById(R.id.todo_notification_warn);

        endTimeView = view.findViewById(R.id.todo_notification_endTime);

        contentView = view.findViewById(R.id.todo_notification_content);

        locationLayout = view.findViewById(R.id.todo_notification_location_ll);

        recurrenceLayout = view.findViewById(R.id.rl_notification_recurrence);

        startTimeView = view.findViewById(R.id.todo_notification_startTime);
        endTimeIconView = view.findViewById(R.id.view_notification_end_time);

        locationView = view.findViewById(R.id.todo_notification_location);

        recurrenceView = view.findViewById(R.id.tv_notification_recurrence);

        countView = view.findViewById(R.id.todo_notification_num);

        meetingCodeView = view.findViewById(R.id.todo_notification_meeting_code);

        clockView = view.findViewById(R.id.view_notification_clock);
        locationIconView = view.findViewById(R.id.view_notification_loc);

        meetingCodeLayout = view.findViewById(R.id.rl_todo_notification_meeting_code);

        LinearLayout layoutInvite = view.findViewById(R.id.ll_invite);
        LinearLayout layoutNormal = view.findViewById(R.id.ll_normal);

        // A tap anywhere on the card opens the schedule through openScheduleLink.
        view.findViewById(R.id.rl_schedule_card_root).setOnClickListener(v -> openScheduleLink(context, v));

        // "new" windows show the invite row with accept and reject buttons; every other type shows
        // the normal row.
        if (TextUtils.equals(scheduleModel.getWindowType(), "new")) {
            layoutInvite.setVisibility(View.VISIBLE);
            layoutNormal.setVisibility(View.GONE);
        } else {
            layoutInvite.setVisibility(View.GONE);
            layoutNormal.setVisibility(View.VISIBLE);
        }

        //点击左侧临时处理
        view.findViewById(R.id.todo_process_temporary).setOnClickListener(v -> dismissToCalendar(context, v));

        // Opens the schedule like a card tap, but without the pattern-lock check.
        view.findViewById(R.id.todo_view).setOnClickListener(v -> openMobileUrl(context, v));

        view.findViewById(R.id.todo_invite_process_temporary).setOnClickListener(v -> onInviteProcessed(v));

        // Reject and accept send a response to the server and close the card from the callback,
        // not at once.
        view.findViewById(R.id.todo_reject_view).setOnClickListener(v -> onRejectClick(v));

        view.findViewById(R.id.todo_invite_view).setOnClickListener(v -> onAcceptClick(v));

        // First fill of the views; later fills come from the minute receiver.
        refreshContent(context);
    }

    /**
     * While a pattern-lock page is on top, the tap is logged and ignored and the card stays open.
     * Otherwise it stops the reminder ticks, routes to the model's mobile URL through ARouter,
     * logs and dismisses.
     */
    private void openScheduleLink(final Context context, final View v) {
        if (NotificationManager.isPatternLockAuthTop()) {
            GDLogUtil.error("TaurusIm", "ScheduleInAppNotification", "isLockPageActivity，skipped");
            return;
        }
        if (scheduleModel != null) {
            if (TextUtils.equals("reminder", scheduleModel.getWindowType())) {
                // Ticks stop before leaving so the card is not redrawn after it is gone.
                unregisterTimeReceiver(context);
            }
            String mobileUrl = scheduleModel.getMobileUrl();

            ARouter.getInstance().build(Uri.parse(mobileUrl)).navigation(context);

            logWindowEvent(getId(), "calendar");

            dismiss();
        }
    }

    /**
     * Closes the card without navigating, after stopping the reminder ticks.
     */
    private void dismissToCalendar(Context context, View v) {
        if (scheduleModel != null) {
            if (TextUtils.equals("reminder", scheduleModel.getWindowType())) {
                unregisterTimeReceiver(context);
            }
        }
        logWindowEvent(getId(), "calendar");
        dismiss();
    }

    /**
     * Same steps as openScheduleLink without the pattern-lock check; a null model leaves the card
     * open.
     */
    private void openMobileUrl(Context context, View v) {
        if (scheduleModel != null) {
            if (TextUtils.equals("reminder", scheduleModel.getWindowType())) {
                unregisterTimeReceiver(context);
            }

            String mobileUrl = scheduleModel.getMobileUrl();

            ARouter.getInstance().build(Uri.parse(mobileUrl)).navigation(context);

            logWindowEvent(getId(), "calendar");

            dismiss();
        }
    }

    /**
     * Closes the card without sending any response.
     */
    private void onInviteProcessed(View v) {
        logWindowEvent(getId(), "calendar");
        dismiss();
    }

    private void onRejectClick(View v) {
        logWindowEvent(getId(), "calendar");
        // The failure message is resolved now and shown only if the service reports an error or
        // returns false.
        respondToSchedule("rejected", ResUtils.getString(R.string.todo_reject_schedule_fail));
    }

    private void onAcceptClick(View v) {
        logWindowEvent(getId(), "calendar");
        respondToSchedule("accepted", ResUtils.getString(R.string.todo_accept_schedule_fail));
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; catching it lets the open
     * paths and onDetached each call this without failing on a second call.
     */
    private void unregisterTimeReceiver(Context context) {
        if (context != null && timeTickReceiver != null) {
            try {
                context.unregisterReceiver(timeTickReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs when the card leaves the window; it unregisters, clears the stored context and
     * dismisses, so the listener also hears about cards closed by the framework.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        unregisterTimeReceiver(timeTickContext);
        timeTickContext = null;
        dismiss();
    }

    public ScheduleNotificationModel getScheduleModel() {
        return scheduleModel;
    }

    /**
     * Pulls the schedule id from the "id" query parameter of the mobile URL, for example
     * "...?id=42" gives "42", and sends the response status to ScheduleService. Without a
     * registered service nothing is sent and the card stays open.
     */
    private void respondToSchedule(String responseStatus, String errorMsg) {
        final ScheduleService scheduleService = BundlePlatform.getService(ScheduleService.class);
        if (scheduleService != null) {
            Uri uri = Uri.parse(scheduleModel.getMobileUrl());
            String schemaId = uri.getQueryParameter("id");
            scheduleService.removeScheduleForPrincipal(schemaId, responseStatus, "", null, new BaseServiceCallBack() {

                @Override
                public void onError(BaseErrorMessage result) {
                    onErrorMessage(result);
                }

                @Override
                public void onSuccess(Object result) {
                    // The success payload is cast to Boolean; false shows the failure toast, then
                    // either way the card closes.
                    onBooleanResult((Boolean) result);
                }

                public void onErrorMessage(BaseErrorMessage errorMessage) {
                    ToastUtil.show(DinggovAppContext.getApplication(), errorMsg);
                    // On error the toast is shown and the card still closes.
                    dismiss();
                }

                public void onBooleanResult(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtil.show(DinggovAppContext.getApplication(), errorMsg);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Fills every view from the model; called from bindView and from each minute tick, so every
     * branch sets both the visible and the hidden state of its view.
     */
    public void refreshContent(Context context) {
        long timeStart = 0;
        long timeEnd = 0;
        // If either time fails to parse, the values parsed so far stay and the rest remain 0,
        // which later formats as the epoch.
        try {
            timeStart = Long.parseLong(scheduleModel.getStartTime());
            timeEnd = Long.parseLong(scheduleModel.getEndTime());
        } catch (Exception e) {
        }

        TodoNotificationTimeModel warnTimeModel = TimeUtil.getWarnTime(timeStart);
        // Without a warning model the text falls back to the reminder advance for reminders or the
        // window content for other types.
        if (warnTimeModel == null) {
            if (TextUtils.equals("reminder", scheduleModel.getWindowType())) {
                warnView.setText(scheduleModel.getReminderAdvance());
            } else {
                warnView.setText(scheduleModel.getWinContent());
            }
        } else {
            if (TextUtils.equals("reminder", scheduleModel.getWindowType())) {
                // A text colour of 0 puts the "started" label, a space and the start time in the
                // warning view, then highlights the text from offset 4 to its end.
                if (warnTimeModel.getTextColor() == 0) {
                    warnView.setText(DinggovAppContext.getApplication().getString(R.string.todo_started) + " " + warnTimeModel.getStartTime());

                    SpannableStringBuilder spanText = new SpannableStringBuilder(warnView.getText().toString());
                    final ForegroundColorSpan spanFC = new ForegroundColorSpan(Color.WHITE);
                    final BackgroundColorSpan spanBC = new BackgroundColorSpan(ContextCompat.getColor(DinggovAppContext.getApplication(), R.color.color_E55329));
                    spanText.setSpan(spanFC, 4, warnView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(spanBC, 4, warnView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Both spans use SPAN_INCLUSIVE_INCLUSIVE over the same range, so the white
                    // text and the coloured background cover exactly the same characters.
                    warnView.setText(spanText);
                } else {
                    warnView.setText(warnTimeModel.getStartTime());
                }
            } else {
                // Non-reminder cards always show the window content, whatever the warning model
                // says.
                warnView.setText(scheduleModel.getWinContent());
            }
        }

        titleView.setText(scheduleModel.getTitle());

        contentView.setText(scheduleModel.getSubject());

        if (!TextUtils.isEmpty(scheduleModel.getLocation())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(scheduleModel.getLocation());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleModel.getRecurrenceRuleDescStr())) {
            recurrenceLayout.setVisibility(View.VISIBLE);
            recurrenceView.setText(scheduleModel.getRecurrenceRuleDescStr());
        } else {
            recurrenceLayout.setVisibility(View.GONE);
        }

        // The meeting code line and its container are shown or hidden together, and the code is
        // formatted into a localized template.
        if (!TextUtils.isEmpty(scheduleModel.getJoinPassword())) {
            meetingCodeView.setVisibility(View.VISIBLE);
            meetingCodeLayout.setVisibility(View.VISIBLE);
            meetingCodeView.setText(String.format(context.getString(R.string.todo_meeting_code), scheduleModel.getJoinPassword()));
        } else {
            meetingCodeView.setVisibility(View.GONE);
            meetingCodeLayout.setVisibility(View.GONE);
        }

        if (count > 1) {
            countView.setText("" + count);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }

        // Built only to compare calendar days; the displayed times come from TimeUtil.
        Date starDate = new Date(timeStart);
        Date endDate = new Date(timeEnd);

        startTimeView.setText(TimeUtil.formatStartTime(timeStart, timeEnd));

        // The end row appears only when start and end format to different dates, for example 23:00
        // one day to 01:00 the next; same-day events show the start row alone.
        if (!CalendarUtils.formatDate(starDate).equals(CalendarUtils.formatDate(endDate))) {
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeView.setText(TimeUtil.formatEndTime(timeStart, timeEnd));
        } else {
            endTimeLayout.setVisibility(View.GONE);
        }

        // Applied on every refresh so a card that changes to or from "cancel" updates all four
        // texts.
        applyStrikeStyle(contentView);
        applyStrikeStyle(startTimeView);
        applyStrikeStyle(endTimeView);
        applyStrikeStyle(locationView);
    }

    /**
     * "cancel" strikes the text through with anti-aliasing. Any other type sets the flags to 0,
     * which removes the strike and also turns anti-aliasing off.
     */
    private void applyStrikeStyle(TextView v) {
        if (TextUtils.equals("cancel", scheduleModel.getWindowType())) {
            v.getPaint().setAntiAlias(true);//抗锯齿
            v.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            v.getPaint().setFlags(0);
        }
    }

    /**
     * Closes through the handler and then tells the listener; either step is skipped when its
     * field is null.
     */
    public void dismiss() {
        if (inappHandler != null) {
            inappHandler.dismiss();
        }

        if (dismissListener != null) {
            dismissListener.onDismiss(this, windowModel);
        }
    }

    /**
     * Closes the card without informing the dismiss listener.
     */
    public void notifyHandlerDone() {
        if (inappHandler != null) {
            inappHandler.dismiss();
        }
    }

    /**
     * Builds a new presenter on every call and reports the notification id with a component id.
     */
    private void logWindowEvent(String notiId, String compId) {
        new WindowComponentPresenter().showNotification(notiId, compId);
    }

    public interface ScheduleInAppNotificationDismissListener {
        void onDismiss(ScheduleInAppNotification notification, WindowModel windowModel);
    }

    /**
     * Setters cast the base builder's notification field to this class, so they rely on it holding
     * the instance made by newInstance.
     */
    public static class Builder extends BaseBuilder {

        @Override
        public BaseInappNotification.BaseBuilder setId(String val) {
            // Ids given through setId become the window title, which createDefaultId then returns.
            return setWindowTitle(val);
        }

        @Override
        public BaseInappNotification createNotification() {
            return newInstance();
        }

        @Override
        public ScheduleInAppNotification build() {
            return buildSchedule();
        }

        protected ScheduleInAppNotification newInstance() {
            return new ScheduleInAppNotification();
        }

        public Builder setModel(ScheduleNotificationModel scheduleModel) {
            ((ScheduleInAppNotification) notification).scheduleModel = scheduleModel;
            return this;
        }

        public Builder setWindowTitle(String windowTitle) {

            ((ScheduleInAppNotification) notification).windowTitle = windowTitle;
            return this;
        }

        public Builder setDismissListener(ScheduleInAppNotificationDismissListener dismissListener) {
            ((ScheduleInAppNotification) notification).dismissListener = dismissListener;
            return this;
        }

        public Builder setCount(int count) {

            ((ScheduleInAppNotification) notification).count = count;
            return this;
        }

        public Builder setWindowModel(WindowModel windowModel) {
            ((ScheduleInAppNotification) notification).windowModel = windowModel;
            return this;
        }

        public Builder setTag(String tag) {
            ((ScheduleInAppNotification) notification).tag2 = tag;
            return this;
        }

        public Builder setWindowSubtitle(String windowSubtitle) {
            ((ScheduleInAppNotification) notification).windowSubtitle = windowSubtitle;
            return this;
        }

        /**
         * Writes the base id field directly, unlike setId, which writes windowTitle.
         */
        public Builder applyTag(String tag) {
            notification.id = tag;
            return this;
        }

        public ScheduleInAppNotification buildSchedule() {
            return ((ScheduleInAppNotification) notification);
        }
    }
}
