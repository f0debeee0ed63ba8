package com.selrovel.protocol.log;

/** A part of the link that writes its log lines under its own tag. */
public interface ILog {

    LogTag getLogTag();

    /** The tag that starts each log line of one part, such as "[IPC-C]". */
    class LogTag {
        private final String tag;

        public LogTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }
}
