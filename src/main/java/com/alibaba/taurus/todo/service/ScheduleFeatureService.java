/*
 * Reports whether the schedule feature is enabled and supplies its Fragment.
 */
package com.alibaba.taurus.todo.service;

import androidx.fragment.app.Fragment;

/**
 * 日程功能的统一管理
 */

public interface ScheduleFeatureService {
    boolean isEnabled();
    Fragment getFragment();
}
