/*
 * Single-character constants declared as interface fields, so each one is implicitly public static
 * final.
 */
package com.alibaba.taurus.task.constant;

/**
 * 字符常量
 */
public interface Chars {
    char quote = '\'';
    char doubleQuote = '"';
    char newline = '\n';
    char comma = ',';
    char equals = '=';
    char degree = '°';
    char slash = '/';
    char letterY = 'y';
    char letterN = 'n';
    char question = '?';
    char ampersand = '&';
    char underscore = '_';
}
