package com.alibaba.taurus.ding.readinfo;

import java.util.List;

/**
 * Hears of dings whose read info changed.
 */
public interface DingReadInfoChangeListener {

    /** The read info of these dings changed. */
    void a(List<DingReadInfo> list);
}
