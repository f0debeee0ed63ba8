package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** The numbers of a live: viewers, likes and the like (LiveInterface.getLiveStatistics). */
public class LiveStatisticsObject implements Serializable {
}
