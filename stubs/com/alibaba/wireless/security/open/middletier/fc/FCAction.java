// Stand-in for the maker's security guard FCAction: the main and sub actions of a flow-control challenge
package com.alibaba.wireless.security.open.middletier.fc;

public class FCAction {
    public enum FCMainAction {
        SUCCESS,
        CANCEL,
        FAIL,
        TIMEOUT,
        RETRY
    }

    public enum FCSubAction {
        WUA(1),
        LOGIN(2),
        FL(4);

        private final long value;

        FCSubAction(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
