/*
 * Shared string keys naming the parts of a crash record: info, message, time, bu id, first stack
 * and last stack.
 */
package com.alibaba.taurus.android.entranceguard;

public class TaurusEntranceGuardConstants {
  public static final String CRASH_INFO_KEY = "crash_info";

  public static final String CRASH_MSG_KEY = "crash_msg";

  public static final String CRASH_TIME_KEY = "crash_t";

  public static final String CRASH_BU_ID_KEY = "crash_bu_id";

  public static final String CRASH_FIRST_STACK_KEY = "crash_fst_st";

  public static final String CRASH_LAST_STACK_KEY = "crash_lst_st";
}
