/*
 * Pairs a column name with a tokenizer name for full-text indexing; both are plain strings stored
 * as given and are null after the no-argument constructor.
 */
package com.dingtalk.nest.db;

public final class NestFtsColumn {
    public String column;

    public String tokenizer;

    public NestFtsColumn(
            String column,
            String tokenizer) {
        this.column = column;
        this.tokenizer = tokenizer;
    }

    public NestFtsColumn() {
    }

    public String getColumn() {
        return column;
    }

    public String getTokenizer() {
        return tokenizer;
    }

    @Override
    public String toString() {
        return "NestFtsColumn{"
            + "column=" + column
            + ",tokenizer=" + tokenizer
            + "}";
    }
}
