/*
 * Wraps a sqlcrypto transaction listener as an MPSQLiteTransactionListener, forwarding its three
 * callbacks.
 */
package com.alibaba.mpaasdb.alibaba;

import com.alibaba.mpaasdb.MPSQLiteTransactionListener;
import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

public class AlibabaSQLiteTransactionListenerWrapper implements MPSQLiteTransactionListener {

	private SQLiteTransactionListener listener;

	public AlibabaSQLiteTransactionListenerWrapper(SQLiteTransactionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onBegin() {
		listener.onBegin();
	}

	@Override
	public void onCommit() {
		listener.onCommit();
	}

	@Override
	public void onRollback() {
		listener.onRollback();
	}

	@Override
	public Object getReal() {
		// Returns the wrapped sqlcrypto listener; this is the object the database wrapper casts
		// back when a transaction begins.
		return listener;
	}

}
