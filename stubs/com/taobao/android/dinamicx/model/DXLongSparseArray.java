// Stand-in for the DinamicX rendering engine (maker SDK, not served): a map from long ids to values
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
}
