/*
 * Catches uncaught exceptions and decides whether a crash is passed on or absorbed. When
 * `TaurusEntranceGuardCallStackUtil.checkCallStack` reports a match, the handler first saves a
 * '#'-joined crash record to storage. It then offers the throwable to the manager's crash fixers,
 * and the first fixer that matches runs and absorbs the crash. Every other crash goes to the
 * handler that was the default when this one was constructed. The saved record outlives the
 * process: the next construction reads it back, reports it and removes it.
 */
package com.alibaba.taurus.android.entranceguard.crashbandage;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.privacy.TaurusEntranceGuardReporter;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardCallStackUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardLogUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardStorageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntranceGuardExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String logTag = "EntranceGuardExceptionHandler";

    /**
     * Holds whatever was the default handler at construction time, so construct this before
     * installing it. When it is null, an unabsorbed crash is simply not passed on.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public EntranceGuardExceptionHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Runs at construction, so a crash saved by an earlier process is sent as soon as a new
        // handler is created.
        reportSavedCrash();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        TaurusEntranceGuardCallStackUtil.CallStackCheckResult checkResult =
                TaurusEntranceGuardCallStackUtil.checkCallStack(throwable);
        // An unmatched stack is neither saved nor offered to fixers; it goes straight to the
        // previous handler.
        if (checkResult.matched) {
            // Saving comes before the fixers run, so the record exists even when no fixer matches
            // and the process then dies.
            saveCrashInfo(checkResult, throwable);

            // Returning here absorbs the crash: the previous default handler is never called for
            // it.
            if (applyCrashFixers(throwable)) {
                return;
            }
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Walks the fixers in list order and stops at the first whose matches returns true, so at most
     * one fix runs. The result is false for a null list, an empty list or no match.
     */
    private boolean applyCrashFixers(Throwable throwable) {
        List<TaurusEntranceGuardCrashFixer> fixers =
                TaurusEntranceGuardManager.getInstance().getCrashFixers();
        if (fixers != null) {
            // Anonymous and local classes have no canonical name, so fixers can receive null here.
            String exceptionName = throwable.getClass().getCanonicalName();
            String exceptionMsg = throwable.getMessage();
            List<StackTraceElement> stackTraceElements =
                    TaurusEntranceGuardCallStackUtil.getStackTraceElements(throwable);
            for (TaurusEntranceGuardCrashFixer fixer : fixers) {
                if (fixer.matches(exceptionName, exceptionMsg, stackTraceElements)) {
                    fixer.fix();
                    return true;
                }
            }
        }

        return false;
    }

    private void saveCrashInfo(TaurusEntranceGuardCallStackUtil.CallStackCheckResult checkResult, Throwable throwable) {
        // Five fields joined with '#'. reportSavedCrash splits on '#' and treats any parts beyond
        // the last four as belonging to the message. A null message is stored as the text "null".
        TaurusEntranceGuardStorageUtil.putString(
                "crash_info",
                throwable.getMessage()
                        + "#"
                        + System.currentTimeMillis()
                        + "#"
                        + checkResult.bundleId
                        + "#"
                        + checkResult.firstStack
                        + "#"
                        + checkResult.lastStack);
    }

    private void reportSavedCrash() {
        String crashInfo = TaurusEntranceGuardStorageUtil.getString("crash_info", "");
        if (crashInfo.length() > 0) {
            // Java's split drops trailing empty strings, so a record whose last fields are empty
            // yields fewer than five parts.
            String[] items = crashInfo.split("#");
            if (items.length > 5) {
                // The message itself contained '#'; rejoin the leading parts into one message.
                String[] merged = new String[5];
                StringBuilder msg = new StringBuilder(items[0]);
                // Example: "a#b#123#id#f#l" splits into 6 parts; the loop runs for i=1 only, the
                // message becomes "a#b", and the last four parts are copied after it.
                for (int i = 1; i < items.length - 4; i++) {
                    msg.append('#').append(items[i]);
                }
                merged[0] = msg.toString();
                System.arraycopy(items, items.length - 4, merged, 1, 4);
                items = merged;
            }
            // An unparseable record is only warned about; the return skips the remove below.
            if (items.length != 5) {
                TaurusEntranceGuardLogUtil.warn(logTag, "crash info is invalid: " + crashInfo);
                return;
            }

            Map<String, String> logs = new HashMap<>(5);
            logs.put("crash_msg", items[0]);
            logs.put("crash_t", items[1]);
            logs.put("crash_bu_id", items[2]);
            logs.put("crash_fst_st", items[3]);
            logs.put("crash_lst_st", items[4]);

            TaurusEntranceGuardReporter reporter =
                    TaurusEntranceGuardManager.getInstance().getReporter();
            if (reporter != null) {
                reporter.reportEvent(logs);
            } else {
                TaurusEntranceGuardLogUtil.info(logTag, crashInfo);
            }

            // The record is removed only after it has been reported or logged, so each parsed
            // crash is sent once.
            TaurusEntranceGuardStorageUtil.remove("crash_info");
        }
    }
}
