/*
 * A rule for recognising an exception, made of three optional parts: a type text, a message text,
 * and a list of required stack-frame texts. Each empty part places no condition on the match.
 * isInvalid flags a rule in which all three are empty, because such a rule would otherwise match
 * every exception.
 */
package com.alibaba.taurus.crashbandage;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.util.List;

/**
 * 需要修复的异常
 *
 */
public class FixException {

    public String type;

    public String message;

    public List<String> stackFrameList;

    public boolean isInvalid() {
        return TextUtils.isEmpty(this.type) && TextUtils.isEmpty(this.message) &&
                (this.stackFrameList == null || this.stackFrameList.isEmpty());
    }

    /**
     * Every non-empty criterion must hold. If the rule sets a type or message and the exception's
     * value is empty, the match fails.
     */
    public boolean isMatch(String exType, String exMessage, List<StackTraceElement> stackTraceElements) {
        if (!TextUtils.isEmpty(this.type)) {
            if (TextUtils.isEmpty(exType) || !StringUtils.contains(exType, this.type)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(this.message)) {
            if (TextUtils.isEmpty(exMessage) || !StringUtils.contains(exMessage, this.message)) {
                return false;
            }
        }

        if (this.stackFrameList == null || this.stackFrameList.isEmpty()) {
            return true;
        }

        // The match is rejected early when the trace has fewer frames than the rule has required
        // texts.
        if (stackTraceElements == null || stackTraceElements.size() < this.stackFrameList.size()) {
            return false;
        }

        // Each required text is tested against the string form of every frame with
        // StringUtils.contains. The order of frames is not checked, and one frame may satisfy
        // several texts.
        for (String required : this.stackFrameList) {
            boolean found = false;
            for (StackTraceElement exStack : stackTraceElements) {
                if (StringUtils.contains(String.valueOf(exStack), required)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "FixException{" +
                "type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", stackFrameList=" + stackFrameList +
                '}';
    }

}
