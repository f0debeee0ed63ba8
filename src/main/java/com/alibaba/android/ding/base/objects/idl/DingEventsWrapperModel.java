package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a ding's event list, read from and written back to the biz extension whole. */
public class DingEventsWrapperModel implements Serializable {
}
