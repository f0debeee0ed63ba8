// Stand-in for the maker's bee SQLiteStatement: a compiled statement over Android's SQLiteStatement that knows its argument count
package com.alibaba.bee;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;
    private final int parameterCount;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement, String sql) {
        this.statement = statement;
        this.parameterCount = countParameters(sql);
    }

    /** The number of arguments: the highest ?NNN, or the count of plain '?' outside quotes. */
    static int countParameters(String sql) {
        int plain = 0;
        int numbered = 0;
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote) {
                    quote = 0;
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == '?') {
                int j = i + 1;
                while (j < sql.length() && Character.isDigit(sql.charAt(j))) {
                    j++;
                }
                if (j > i + 1) {
                    numbered = Math.max(numbered, Integer.parseInt(sql.substring(i + 1, j)));
                } else {
                    plain++;
                }
                i = j - 1;
            }
        }
        return Math.max(plain, numbered);
    }

    public int getParameterCount() {
        return parameterCount;
    }

    public void bindString(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindBlob(index, value);
        }
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
