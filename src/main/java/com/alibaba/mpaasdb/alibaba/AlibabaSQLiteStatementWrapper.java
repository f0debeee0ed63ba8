/*
 * Exposes a compiled sqlcrypto SQLiteStatement through MPSQLiteStatement by forwarding each call
 * to it. These wrappers are created by AlibabaSQLiteDatabaseWrapper.compileStatement.
 */
package com.alibaba.mpaasdb.alibaba;

import android.os.ParcelFileDescriptor;

import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;

public class AlibabaSQLiteStatementWrapper implements MPSQLiteStatement {

	/**
	 * The single wrapped statement; it is set only by the constructor.
	 */
	private SQLiteStatement statement;
	
	public AlibabaSQLiteStatementWrapper(SQLiteStatement statement) {
		this.statement = statement;
	}
	
	@Override
	public void execute() {
		// Runs the statement with whatever values are bound at that moment.
		statement.execute();
	}

	@Override
	public void close() {
		// Closes the wrapped statement; the wrapper keeps its reference, so any later use is left
		// to the engine.
		statement.close();
	}

	@Override
	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}

	@Override
	public long executeInsert() {
		return statement.executeInsert();
	}

	@Override
	public long simpleQueryForLong() {
		return statement.simpleQueryForLong();
	}

	@Override
	public String simpleQueryForString() {
		return statement.simpleQueryForString();
	}

	@Override
	public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
		return statement.simpleQueryForBlobFileDescriptor();
	}

	@Override
	public void bindNull(int index) {
		// Parameter indexes are passed through unchanged, so they follow SQLite's numbering, in
		// which the first placeholder is index 1.
		statement.bindNull(index);
	}

	@Override
	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	@Override
	public void bindDouble(int index, double value) {
		statement.bindDouble(index, value);
	}

	@Override
	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		statement.bindBlob(index, value);
	}

	@Override
	public Object getReal() {
		// Returns the raw statement, giving callers direct access to it.
		return statement;
	}

}
