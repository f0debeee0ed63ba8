/*
 * Contract for a crash fixer: matches tests an exception's name, message and stack; fix recovers
 * from it.
 */
package com.alibaba.taurus.android.entranceguard.crashbandage;

import java.util.List;

public interface TaurusEntranceGuardCrashFixer {
    boolean matches(String exceptionName, String exceptionMsg,
                    List<StackTraceElement> stackTraceElements);
    void fix();
}
