package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Receives trace points. */
public interface AIMTraceListener {
    void OnCommitBasePoint(AIMFullLinkPointBase point);

    void OnCommitMsgPoint(AIMFullLinkPointMsg point);

    void OnCommitConvPoint(AIMFullLinkPointConv point);
}
