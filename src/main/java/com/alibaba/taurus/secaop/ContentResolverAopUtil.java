/*
 * Watches ContentResolver query, insert, update and delete calls whose first argument is a Uri
 * with the contacts or calendar authority, each kind switched on by its own gray flag. The two
 * nested proxies route matching through isContactsCall or isCalendarCall and, before the call,
 * hand it to reportUriCall; they do nothing after it. reportUriCall always logs the Uri and adds a
 * filtered caller stack in debug builds, or when stack logging is enabled and the per-method
 * throttle in shouldReport allows it. Both proxies share the lastCallTimes throttle state.
 */
package com.alibaba.taurus.secaop;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.android.internal.util.FastPrintWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentResolverAopUtil {
    private static final String TAG = "ContactsContentAopUtil";
    /**
     * Last report time in milliseconds, keyed by proxy name and shared by both proxies;
     * ConcurrentHashMap lets several threads read and write it without external locking.
     */
    private static final Map<String, Long> lastCallTimes = new ConcurrentHashMap();

    /**
     * Needs at least two arguments with a Uri first, as matchesAuthority does. Any exception
     * thrown while logging is swallowed, so reporting cannot make the intercepted call fail.
     */
    private static void reportUriCall(String reason, Invocation invocation) {
        Object[] args = invocation.args;
        if (args != null && args.length > 1) {
            Object uriObj = args[0];
            if (uriObj instanceof Uri) {
                Uri uri = (Uri) uriObj;
                try {
                    PrivacyUtils.logFormatted(TAG, "[" + reason + "]" + invocation.getProxyName() + " uri = " + uri);
                    if (DinggovAppContext.isDebug()) {
                        // The RuntimeException is never thrown; it only captures the current
                        // stack, which filterStackTrace turns into text.
                        PrivacyUtils.logFormatted(TAG, filterStackTrace(new RuntimeException(reason)));
                    } else if (GrayUtils.isContentStackLogEnabled() && shouldReport(invocation)) {
                        // The && short-circuit means shouldReport, which records a timestamp, runs
                        // only when stack logging is enabled.
                        PrivacyUtils.logFormatted(TAG, filterStackTrace(new RuntimeException(reason)));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // Allows at most one report per method within 100 ms.
    private static boolean shouldReport(Invocation invocation) {
        String methodName = invocation.getProxyName();
        boolean isAllowed = false;
        // Example: an allowed call at t=1000 stores 1000. A call at 1080 (diff 80) is refused and
        // leaves 1000 stored. A call at 1101 (diff 101) is allowed and stores 1101.
        long time = System.currentTimeMillis();
        if (!lastCallTimes.containsKey(methodName)) {
            isAllowed = true;
        } else if (lastCallTimes.get(methodName) == null || time - lastCallTimes.get(methodName).longValue() > 100) {
            isAllowed = true;
        }
        if (isAllowed) {
            lastCallTimes.put(methodName, Long.valueOf(time));
        }
        return isAllowed;
    }

    public static boolean isContactsCall(Invocation invocation) {
        // A null invocation or a disabled flag returns false before any argument is inspected.
        if (invocation == null || !GrayUtils.isContactsAopEnabled()) {
            return false;
        }
        return matchesAuthority(invocation, "com.android.contacts");
    }

    public static boolean isCalendarCall(Invocation invocation) {
        if (invocation == null || !GrayUtils.isCalendarAopEnabled()) {
            return false;
        }
        return matchesAuthority(invocation, "com.android.calendar");
    }

    private static boolean matchesAuthority(Invocation invocation, String expectedAuthority) {
        String methodName = invocation.getProxyName();
        // Matching is a case-sensitive substring test, so any proxy name containing one of the
        // four words qualifies.
        if (!(invocation.thiz instanceof ContentResolver) || TextUtils.isEmpty(methodName) || !(methodName.contains("query") || methodName.contains("insert") || methodName.contains("update") || methodName.contains("delete"))) {
            return false;
        }
        Object[] args = invocation.args;
        // A call with fewer than two arguments never matches, even if its only argument is a
        // contacts Uri.
        if (args == null || args.length <= 1) {
            return false;
        }
        Object uri = args[0];
        // The authority must equal the expected string exactly; a Uri with a null authority fails.
        if (!(uri instanceof Uri) || !expectedAuthority.equals(((Uri) uri).getAuthority())) {
            return false;
        }
        return true;
    }

    // Stack trace without framework and aop frames; empty when caused by an UnknownHostException.
    static String filterStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable t = throwable;
        // Walks the whole cause chain until getCause returns null, returning "" if any link is an
        // UnknownHostException.
        while (t != null) {
            if (!(t instanceof UnknownHostException)) {
                t = t.getCause();
            } else {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        // The writer buffers its output and does not flush automatically, so the flush below is
        // needed before sw holds the text.
        PrintWriter pw = new FastPrintWriter(sw, false, 256);
        // A throwable with no frames produces an empty string.
        if (!(throwable == null || throwable.getStackTrace() == null || throwable.getStackTrace().length <= 0)) {
            for (StackTraceElement element : throwable.getStackTrace()) {
                String stackTrace = element.toString();
                // Drops frames starting with com.android, java or android. These prefixes also
                // catch javax and androidx frames. It also drops frames from the rimet secaop
                // package and from this package. Empty frame strings are kept.
                if ((TextUtils.isEmpty(stackTrace) || (!stackTrace.startsWith("com.android") && !stackTrace.startsWith("java") && !stackTrace.startsWith("android"))) && (TextUtils.isEmpty(stackTrace) || (!stackTrace.startsWith("com.alibaba.android.rimet.biz.secaop") && !stackTrace.startsWith("com.alibaba.taurus.secaop.")))) {
                    pw.println("\t" + stackTrace);
                }
            }
        }
        // Without this flush, text still in the buffer would be missing from the returned string.
        pw.flush();
        pw.close();
        return sw.toString();
    }

    /**
     * Contacts proxy whose isEnabled returns false while matches and the before-hook are still
     * implemented.
     */
    public static class ContactsContentCallProxy implements IAopProxyUtil {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean matches(Invocation invocation) {
            return ContentResolverAopUtil.isContactsCall(invocation);
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            ContentResolverAopUtil.reportUriCall("ContactsContract", invocation);
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
        }
    }

    /**
     * Calendar counterpart of ContactsContentCallProxy; only the flag, the authority and the
     * report label differ.
     */
    public static class CalendarContentCallProxy implements IAopProxyUtil {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean matches(Invocation invocation) {
            return ContentResolverAopUtil.isCalendarCall(invocation);
        }

        @Override
        public void doBeforeInvoke(Invocation invocation) {
            ContentResolverAopUtil.reportUriCall("CalendarContract", invocation);
        }

        @Override
        public void doAfterInvoke(Invocation invocation) {
        }
    }
}
