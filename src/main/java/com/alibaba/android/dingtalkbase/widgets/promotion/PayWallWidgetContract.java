package com.alibaba.android.dingtalkbase.widgets.promotion;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;

import java.util.Map;

/**
 * The pay-wall tag's view (PayWallWidgetController) and presenter (PayWallWidgetPresenter).
 */
public interface PayWallWidgetContract {

    interface View extends BaseView<BasePresenter> {
        void hideWidget();

        void showWidget();

        /** Shows the tag; false when there is nothing to show. */
        boolean bindTag(PayWallWidgetModel.TagModel tagModel, Map<String, String> params);

        void showPopup(PayWallWidgetModel.PopModel popModel, String proStatus, Map<String, String> params);
    }

    interface Presenter extends BasePresenter {
        void loadData(String corpId, String locationTag, String channel, PayWallWidget.OnLoadListener loadListener);

        void onProInfoLoaded(ProInfoObject proInfoObject);

        void onActionClicked();

        void onStart();

        void onStop();

        void onDestroy();
    }
}
