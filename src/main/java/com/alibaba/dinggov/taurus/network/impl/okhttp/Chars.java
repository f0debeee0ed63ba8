/*
 * Single-character constants, used by OkHttpWorkCall as the '?', '&' and '=' separators when it
 * appends query parameters.
 */
package com.alibaba.dinggov.taurus.network.impl.okhttp;

/**
 * Shared char constants.
 */
public interface Chars {

    char SINGLE_QUOTE = '\'';
    char DOUBLE_QUOTE = '"';
    char NEWLINE = '\n';
    char COMMA = ',';
    char EQUALS = '=';
    char DEGREE_SIGN = '°';
    char SLASH = '/';
    char LETTER_Y = 'y';
    char LETTER_N = 'n';
    char QUESTION_MARK = '?';
    char AMPERSAND = '&';
    char UNDERSCORE = '_';
}
