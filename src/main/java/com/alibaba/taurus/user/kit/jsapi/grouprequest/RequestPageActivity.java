/*
 * Shows one group join request and returns the user's decision to the caller as an activity
 * result. onCreate binds the views. Every onResume reads the applicant extras, loads that
 * applicant's User on an io thread via UserService, and then, on the main thread, either fills the
 * page or toasts and finishes. Agree, refuse (with a typed reason) and back each set a result code
 * and finish, while tapping the header opens the applicant's profile and leaves this page open.
 * The request Disposable and the progress helper are shared with onDestroy, which releases both.
 */
package com.alibaba.taurus.user.kit.jsapi.grouprequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.uikit.widget.dialog.TaurusDialog;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.constant.Constant;
import com.alibaba.taurus.user.kit.widget.TaurusToolbar;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RequestPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes handed to the caller. Refused carries the reason extra, agreed carries no data,
     * and -1 is set on back and on every load failure.
     */
    private static final int RESULT_REFUSED = 1;
    private static final int RESULT_AGREED = 2;
    private static final int NO_RESULT_CODE= -1;

    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    /**
     * Captured in onSubscribe and disposed in onDestroy, so a load that is still running cannot
     * reach the views of a destroyed activity.
     */
    private Disposable requestDisposable;

    private TextView personNameView, unitView, groupNameView, infoView, agreeButton, refuseButton, resultView;
    private AvatarImageView avatarView;
    private TaurusToolbar toolbar;
    private View buttonLayout;
    private View backButton;
    private String applicantUid, applicantName, applicantReason, applicantState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_request_page);
        avatarView = findViewById(R.id.header_avatar);
        personNameView = findViewById(R.id.tv_request_person_name);
        unitView = findViewById(R.id.header_unit);
        groupNameView = findViewById(R.id.tv_request_group_name);
        infoView = findViewById(R.id.tv_request_info);
        agreeButton = findViewById(R.id.tv_request_agree_button);
        refuseButton = findViewById(R.id.tv_request_refuse_button);
        resultView = findViewById(R.id.tv_result_with_request);
        buttonLayout = findViewById(R.id.ll_request_button);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setThemeColor(getResources().getColor(R.color.taurusColorDark));
        toolbar.setTitle(getResources().getString(R.string.request_add_group_title));
        backButton = findViewById(R.id.item_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        progressHelper.show(this, null);
        if (intent != null){
            applicantUid = intent.getStringExtra(Constant.APPLICANT_UID);
            applicantName = intent.getStringExtra(Constant.APPLICANT_NAME);
            applicantReason = intent.getStringExtra(Constant.APPLICANT_REASON);
            applicantState = intent.getStringExtra(Constant.APPLICANT_STATE);
            List<String> ids = new ArrayList<>();
            ids.add(applicantUid);
            UserService userService = BundlePlatform.getService(UserService.class);
            // The fetch runs on the io scheduler and results arrive on the main thread. Because
            // onErrorReturn replaces any upstream failure with an empty list, a failed fetch ends
            // in the not-exist path of handleUsers rather than in onError.
            Observable.create((ObservableOnSubscribe<List<User>>) emitter -> fetchUsers(intent, ids, userService, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(e -> emptyListOnError(e))
                    .subscribe(new Observer<List<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            requestDisposable = d;
                        }

                        @Override
                        public void onNext(List<User> value) {
                            handleUsers(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorAndFinish(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }


                        // Uses only the first user. The progress dialog is dismissed on success
                        // only; on the empty path, onDestroy dismisses it after finish.
                        public void handleUsers(List<User> users) {
                            if (users.size() > 0){
                                progressHelper.dismiss();
                                showUser(users.get(0));
                            }else {
                                showErrorAndFinish("user is not exist");
                            }
                        }
                    });
        }else {
            showErrorAndFinish("intent is null");
        }

    }

    /**
     * Queries with the tenant id extra as keyword, the single applicant uid and a limit of 4096. A
     * null or unsuccessful response is emitted as a bare Throwable, and RxJava 2's emitter also
     * turns a null data list into an error; both end as an empty list downstream.
     */
    private static void fetchUsers(Intent intent, List ids, UserService userService, ObservableEmitter<List<User>> emitter) throws Exception {
        Response<List<User>> response = userService.listUsers(new UserListObtainCondition.Builder()
                .setKeyword(intent.getStringExtra(Constant.APPLICANT_TENANT_ID))
                .setUserIds(ids)
                .setLimit(4096)
                .build());
        if (response != null && response.success){
            emitter.onNext(response.data);
            emitter.onComplete();
        }else {
            emitter.onError(new Throwable());
        }
    }

    /**
     * Drops the cause. The empty list it returns is what makes handleUsers report a missing user.
     */
    private static List emptyListOnError(Throwable e) throws Exception {
        return new ArrayList<>(0);
    }

    private void showUser(User user) {
        // An empty state means the request is still open, and only then are the buttons made
        // visible and wired. "agree" or "refuse" shows a fixed result text instead, and any other
        // state makes neither visible.
        if (TextUtils.isEmpty(applicantState)){
            buttonLayout.setVisibility(View.VISIBLE);
            agreeButton.setOnClickListener(this);
            refuseButton.setOnClickListener(this);
        }else {
            if (applicantState.equals("agree")){
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(getResources().getString(R.string.user_request_agreed));
            }else if (applicantState.equals("refuse")){
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(getResources().getString(R.string.user_request_refused));
            }
        }

        if (user.mainPositionLine != null){
            // Organization names are joined with no separator, so lines named A and B display as
            // "AB". A null line leaves the unit text untouched.
            StringBuilder stringBuilder = new StringBuilder();
            for (User.SimpleOrganization organization: user.mainPositionLine) {
                stringBuilder.append(organization.orgName);
            }
            unitView.setText(stringBuilder.toString());
        }
        avatarView.setAvatar(user.name, user.avatar);
        groupNameView.setText(applicantName);
        personNameView.setText(user.name);
        infoView.setText(applicantReason);
        // The header becomes clickable only after a user has loaded, so the profile link cannot
        // open before data is shown.
        findViewById(R.id.header_info).setOnClickListener(this);
    }

    /**
     * The toast is the same generic profile error for every cause; the message s only goes to the
     * debug log.
     */
    private void showErrorAndFinish(String s) {
        ToastUtil.show(this, getResources().getString(R.string.profile_data_error));
        UserLogUtils.logDebug("RequestPageActivity", s);
        setResult(NO_RESULT_CODE);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Refusing first asks for a reason of at most 50 characters. The result is sent only from
        // the dialog's send button, while cancel just closes the dialog and keeps the page open.
        if (v == refuseButton){
            TaurusDialog.Builder builder = new TaurusDialog.Builder(this);
            builder.setInputEnabled(true)
                    .setInputMaxLength(50)
                    .setInputHint(getResources().getString(R.string.user_request_refuse_reason_hint))
                    .setTitle((CharSequence) getResources().getString(R.string.user_request_refuse_dialog_title))
                    .setNegativeButton(getResources().getString(R.string.user_request_cancel), (di,i)-> dismissDialog(di, i))
                    .setPositiveButton(getResources().getString(R.string.user_request_send), (di,i)-> sendRefuseReason(builder, di, i))
                    .show();
        }else if (v == agreeButton){
            setResult(RESULT_AGREED);
            finish();
        }else if (v == backButton){
            setResult(NO_RESULT_CODE);
            finish();
        }else if (v.getId() == R.id.header_info){
            //查看资料卡片
            ARouter.getInstance().build("/user/profile.html").withString(Constant.STAFF_ID, applicantUid).navigation();
        }
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * The builder is passed in so its typed text can be read after the click. The reason is
     * returned exactly as entered, including empty text, under KEY_REFUSE_REASON.
     */
    private void sendRefuseReason(TaurusDialog.Builder builder, DialogInterface di, int i) {
        di.dismiss();
        Intent intent = new Intent();
        intent.putExtra(Constant.KEY_REFUSE_REASON, builder.getInputText());
        setResult(RESULT_REFUSED, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Both releases are needed here because finish can come from any path, including a load
        // failure that left the progress dialog showing.
        super.onDestroy();
        if (progressHelper != null){
            progressHelper.dismiss();
        }
        if (requestDisposable != null){
            requestDisposable.dispose();
        }
    }
}
