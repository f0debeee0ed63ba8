package com.alibaba.doraemon.performance;

/**
 * A string builder handed out by DDStringBuilderProxy: appends text and values and gives back the
 * joined string.
 */
public class DDStringBuilder implements CharSequence {
    private final StringBuilder sb;

    public DDStringBuilder() {
        sb = new StringBuilder();
    }

    public DDStringBuilder(String text) {
        sb = new StringBuilder(text == null ? "null" : text);
    }

    public DDStringBuilder(int capacity) {
        sb = new StringBuilder(capacity);
    }

    public DDStringBuilder append(Object value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(String value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(CharSequence value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(char value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(int value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(long value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(float value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(double value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder append(boolean value) {
        sb.append(value);
        return this;
    }

    public DDStringBuilder delete(int start, int end) {
        sb.delete(start, end);
        return this;
    }

    public DDStringBuilder replace(int start, int end, String text) {
        sb.replace(start, end, text);
        return this;
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
