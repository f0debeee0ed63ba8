/*
 * Confirmation screen for starting a meeting: it receives a VideoMeetingAction through its launch
 * intent and shows a single start button. On click it asks the API to start the meeting whose id
 * is parsed from the action's meeting JSON, with a progress indicator over the request. On success
 * it opens the video meeting screen with the same action and closes itself; on failure it only
 * hides the progress.
 */
package com.alibaba.taurus.avmeeting.impl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction;
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.utils.CancelableProgressHelper;

/**
 * 确认开始会议页面，只提供一个开始按钮
 */
public class StartMeetingConfirmActivity extends BaseActionBarActivity {
    private VideoMeetingAction meetingAction; // 关联的会议数据
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();;

    // 启动页面
    public static void start(Context activity, VideoMeetingAction meeting) {
        Intent intent = new Intent(activity, StartMeetingConfirmActivity.class);
        // Stored under the same key that onCreate reads back with getParcelableExtra, so the two
        // must match.
        intent.putExtra("avmeeting_action", meeting);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task. CLEAR_TOP removes screens above an existing instance in the task instead of
        // stacking another copy.
        if(!(activity instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.avmeeting_activity_start_meeting_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.av_start_meeting);
        Intent intent = getIntent();
        meetingAction = intent.getParcelableExtra("avmeeting_action");
        // Without meeting data there is nothing to start, so a toast is shown and the screen
        // finishes.
        if(meetingAction == null){
            ToastUtil.show(DinggovAppContext.getApplication(), getString(R.string.meeting_data_invalid));
            finish();
        }

        Button btn_start_meeting  = findViewById(R.id.btn_start_meeting);
        btn_start_meeting.setOnClickListener(v->onStartClicked(v));
    }

    private void onStartClicked(View v){
        // 创建会话
        createMeeting();
    }

    private void createMeeting(){
        // The meeting id comes from parsing meetingModelJson into a MeetingListModel; the returned
        // handler represents the pending request.
        com.alibaba.dinggov.foundation.network.ApiExecutorHandler handler = AVMeetingApiManager.INSTANCE.startMeeting(JSON.parseObject(this.meetingAction.meetingModelJson, MeetingListModel.class).meetingId, new ServiceCallBack() {
            // Casts the untyped error and forwards it to the BaseErrorMessage overload below.
            public void onError(Object data) {
                onError((BaseErrorMessage) data);
            }

            @Override
            public void onSuccess(Object data) {
                CreateMeetingResp meetingResp = (CreateMeetingResp) data;
                handleCreated(meetingResp);
            }
            public void handleCreated(CreateMeetingResp meetingResp){
                if(progressHelper != null){
                    progressHelper.cancel();
                }
                // Opens the meeting with the same action that launched this screen, then finishes
                // so back does not return to the confirmation page.
                VideoMeetingActivity.Companion.start(DinggovAppContext.getApplication(), meetingAction);
                StartMeetingConfirmActivity.this.finish();
            }
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // No error text is shown; the user only sees the progress disappear and can press
                // start again.
                if(progressHelper != null){
                    progressHelper.cancel();
                }
            }

        });

        // The progress is shown after the request is issued and is given the request's handler
        // along with this activity.
        progressHelper.show(StartMeetingConfirmActivity.this, handler);

    }
}
