// Stand-in for the maker's sqlcrypto SQLiteStatement: delegates to Android's SQLiteStatement
package com.alibaba.sqlcrypto.sqlite;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement st;

    SQLiteStatement(android.database.sqlite.SQLiteStatement st) {
        this.st = st;
    }

    public void bindBlob(int a0, byte[] a1) {
        st.bindBlob(a0, a1);
    }

    public void bindDouble(int a0, double a1) {
        st.bindDouble(a0, a1);
    }

    public void bindLong(int a0, long a1) {
        st.bindLong(a0, a1);
    }

    public void bindNull(int a0) {
        st.bindNull(a0);
    }

    public void bindString(int a0, String a1) {
        st.bindString(a0, a1);
    }

    public void close() {
        st.close();
    }

    public void execute() {
        st.execute();
    }

    public long executeInsert() {
        return st.executeInsert();
    }

    public int executeUpdateDelete() {
        return st.executeUpdateDelete();
    }

    public android.os.ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return st.simpleQueryForBlobFileDescriptor();
    }

    public long simpleQueryForLong() {
        return st.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return st.simpleQueryForString();
    }
}
