/*
 * Loads the user's group chats for the group picker and feeds them to MyGroupSelectView through
 * MyGroupSelectViewModel. onStart reads the mode from the bundle and calls getAllGroup, which
 * shows loading and, on success, hides it and dispatches an EVENT_MY_GROUP_DATA event carrying the
 * MyGroupSelectVO. Each later change of the view model's group LiveData, observed from the
 * constructor, triggers loadMoreGroup. That call requests a page in the stored mode and hands the
 * items to the view. Errors on either path show the view's error state.
 */
package com.alibaba.taurus.contactselect.components.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;

import java.util.List;

/**
 * 我的群聊选人模块Presenter
 *
 */
public class MyGroupSelectPresenter extends BaseComponentPresenter<MyGroupSelectView> {
    private static final String TAG = "MyGroupSelectPresenter";

    private Context mContext;
    private MyGroupSelectViewModel groupSelectModel;
    private  int mode;

    public MyGroupSelectPresenter(Activity activity) {
        mContext = activity;
        // The activity must be both a FragmentActivity and a LifecycleOwner, because it is cast to
        // each.
        groupSelectModel = ViewModelProviders.of((FragmentActivity) activity).get(MyGroupSelectViewModel.class);
        groupSelectModel.getGroupLiveData().observe((LifecycleOwner) activity, groupSelectVO -> loadMoreGroup());
    }

    @Override
    public void onStart(Bundle params) {
        // Stored before the first load, because loadMoreGroup passes it to every page request.
        mode = params.getInt("key_mode");
        getAllGroup();
    }

    /**
     * 获取群聊数据
     */
    public void getAllGroup() {
        if (getView() != null) {
            getView().showLoading();
        }
        groupSelectModel.loadGroups(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage inParam) {
                handleError((BaseErrorMessage) inParam);
            }

            @Override
            public void onSuccess(Object inParam) {
                handleResult((MyGroupSelectVO) inParam);
            }

            public void handleError(BaseErrorMessage baseError) {
                if (getView() != null) {
                    getView().showError();
                }
            }

            private void handleResult(MyGroupSelectVO vO) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                Event<MyGroupSelectVO> groupEvent = new Event<>("EVENT_MY_GROUP_DATA");
                groupEvent.data = vO;
                dispatchEvent(groupEvent);
            }
        });
    }

    /**
     * Errors reach only showError and do not hide the loading state; on success the items replace
     * the view's data.
     */
    public void loadMoreGroup(){
        groupSelectModel.loadPage(mode,new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage inParam) {
                handleError((BaseErrorMessage) inParam);
            }

            @Override
            public void onSuccess(Object inParam) {
                handleItems((List<MyGroupSelectVO.Item>) inParam);
            }

            public void handleError(BaseErrorMessage baseError) {
                if (getView() != null) {
                    getView().showError();
                }
            }

            private void handleItems(List<MyGroupSelectVO.Item> vO) {
                if (getView() != null) {
                    getView().setData(vO);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Calls disposeAll on the view model so that no callback reaches this presenter after it
        // is destroyed.
        groupSelectModel.disposeAll();
    }

    @Override
    public boolean handleEvent(Event event) {
        // Consumes no events.
        return false;
    }
}
