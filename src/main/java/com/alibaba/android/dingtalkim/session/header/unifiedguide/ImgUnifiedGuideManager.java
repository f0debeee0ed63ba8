/*
 * Shows or hides an image guide in the session header depending on whether the current time lies
 * inside the guide's start and end times. updateGuide stores the newest guide and, only while the
 * fragment is available, resumed and not hidden, posts refreshRunnable on the main looper 500 ms
 * later. The runnable checks visibility again before dispatching, and it reads the shared
 * guideObject field, so it always acts on the most recently stored guide. Inside the window an
 * exposure statistic is reported; outside it the header in slot SLOT_AE is removed.
 */
package com.alibaba.android.dingtalkim.session.header.unifiedguide;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.ISessionHeaderManager;

import java.util.HashMap;

public class ImgUnifiedGuideManager {
    private static final String TAG = "ImgUnifiedGuideStatistic";

    private final Fragment fragment;

    private final ISessionHeaderManager headerManager;

    private ImageUnifiedGuideObject guideObject;

    public ImgUnifiedGuideManager(Fragment fragment, ISessionHeaderManager headerManager) {
        this.fragment = fragment;
        this.headerManager = headerManager;
    }

    private void dispatchGuide(ImageUnifiedGuideObject guide) {
        // A guide with a non-positive start or end time is ignored entirely: it is neither
        // reported nor hidden.
        if (guide == null || guide.endTime <= 0 || guide.startTime <= 0) {
            return;
        }
        long currentTime = AndTools.getCurrentTimeMillis();
        // Both ends of the window count as inside: with start 1000 and end 2000, a current time of
        // 2000 still reports, while 2001 hides the header.
        if (currentTime > guide.endTime || currentTime < guide.startTime) {
            // 不在时间范围内
            hideGuide(headerManager);
            return;
        }

        // 显示信息流引导
        reportExposure(guide);
    }

    private void hideGuide(ISessionHeaderManager headerManager) {
        if (headerManager == null) {
            return;
        }
        headerManager.removeHeader(Header.SLOT_AE);
    }

    public void updateGuide(ImageUnifiedGuideObject guide) {
        if (fragment == null || guide == null) {
            return;
        }
        // 检查当前配置是不是新的版本
        if (this.guideObject != null && this.guideObject.ver != guide.ver) {
            // 当前配置是新的版本，清除刷新任务
            MainLooperHandler.getInstance().removeCallbacks(refreshRunnable);
        }
        // 配置的生效版本
        this.guideObject = guide;
        // 检查是否能够显示窗口
        if (canShowGuide()) {
            // 延迟500ms执行
            MainLooperHandler.getInstance().removeCallbacks(refreshRunnable);
            // Removing any pending callback before posting means several updates within 500 ms
            // collapse into a single dispatch.
            MainLooperHandler.getInstance().postDelayed(refreshRunnable, 500);
        }
    }

    private boolean canShowGuide() {
        return AndTools.isFragmentAvailable(fragment) && fragment.isResumed() && !fragment.isHidden();
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (canShowGuide()) {
                dispatchGuide(guideObject);
            }
        }
    };

    private static void reportExposure(ImageUnifiedGuideObject guideObject) {
        // Exposure is reported only when the extension map has entries; a missing key is put into
        // the parameters as a null value.
        if (guideObject == null || guideObject.extension == null || guideObject.extension.size() <= 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", guideObject.extension.get("taskId"));
        params.put("contentId", guideObject.extension.get("contentId"));
        params.put("ext", guideObject.extension.get("ext"));
        params.put("bizType", guideObject.extension.get("bizType"));
        DoraemonTools.getStatistics().exposureManual("a2o5v.12290059", "home_unified_guide_exposure", params);
    }
}
