package com.alibaba.doraemon.impl.trace;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.trace.Trace;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves TRACE: each look-up gets its own trace stream, and all streams keep their lines in one
 * store, per key, the newest MAX_LINES of each, so that a later dump finds them.
 */
public class LogTraceFetcher implements ArtifactFetcher {
    private static final String TAG = "Trace";
    static final int MAX_LINES = 2000;

    private final Map<String, Deque<Line>> store = new HashMap<String, Deque<Line>>();

    static class Line {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public Object getArtifact() {
        return new LogTrace();
    }

    void keep(String key, String text) {
        synchronized (store) {
            Deque<Line> lines = store.get(key);
            if (lines == null) {
                lines = new ArrayDeque<Line>();
                store.put(key, lines);
            }
            lines.addLast(new Line(System.currentTimeMillis(), text));
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    List<Line> linesOf(String key, boolean below, Date start, Date end) {
        List<Line> result = new ArrayList<Line>();
        synchronized (store) {
            for (Map.Entry<String, Deque<Line>> entry : store.entrySet()) {
                if (!entry.getKey().equals(key) && !(below && entry.getKey().startsWith(key + "/"))) {
                    continue;
                }
                for (Line line : entry.getValue()) {
                    if ((start == null || line.time >= start.getTime()) && (end == null || line.time <= end.getTime())) {
                        result.add(line);
                    }
                }
            }
        }
        java.util.Collections.sort(result, (a, b) -> Long.compare(a.time, b.time));
        return result;
    }

    private class LogTrace implements Trace {
        private String name = "";
        private String key = "default";

        @Override
        public void startTrace(String traceName, String traceKey) {
            name = traceName == null ? "" : traceName;
            key = TextUtils.isEmpty(traceKey) ? "default" : traceKey;
        }

        @Override
        public void endTrace() {
        }

        private void write(char level, boolean toLog, String... messages) {
            if (messages == null || messages.length == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (String message : messages) {
                sb.append(message);
            }
            String text = level + "/" + name + ": " + sb;
            keep(key, text);
            if (toLog) {
                if (level == 'E') {
                    Log.e(TAG, key + " " + text);
                } else {
                    Log.i(TAG, key + " " + text);
                }
            }
        }

        @Override
        public void info(String... messages) {
            write('I', false, messages);
        }

        @Override
        public void info(boolean flagged, String... messages) {
            write('I', flagged, messages);
        }

        @Override
        public void info(String k, String value) {
            write('I', false, k, "=", value);
        }

        @Override
        public void error(String... messages) {
            write('E', true, messages);
        }

        @Override
        public Runnable wrapRunnable(final Runnable runnable) {
            final String traceName = name;
            final String traceKey = key;
            return new Runnable() {
                @Override
                public void run() {
                    long begin = System.currentTimeMillis();
                    try {
                        runnable.run();
                    } finally {
                        keep(traceKey, "I/" + traceName + ": ran " + runnable + " in " + (System.currentTimeMillis() - begin) + "ms");
                    }
                }
            };
        }

        @Override
        public void fillAll2OutputStream(String uid, OutputStream out, int limit, Date start, Date end) {
            dump(out, linesOf(uid, true, start, end), limit);
        }

        @Override
        public void fill2OutputStream(OutputStream out, String traceKey, int limit, Date start, Date end) {
            dump(out, linesOf(traceKey, false, start, end), limit);
        }

        private void dump(OutputStream out, List<Line> lines, int limit) {
            if (out == null) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            int written = 0;
            try {
                for (Line line : lines) {
                    byte[] bytes = (format.format(new Date(line.time)) + " " + line.text + "\n").getBytes(StandardCharsets.UTF_8);
                    if (limit > 0 && written + bytes.length > limit) {
                        break;
                    }
                    out.write(bytes);
                    written += bytes.length;
                }
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "trace dump failed", e);
            }
        }
    }
}
