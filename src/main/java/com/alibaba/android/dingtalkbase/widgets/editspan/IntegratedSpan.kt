package com.alibaba.android.dingtalkbase.widgets.editspan

/**
 * Marks a span whose text acts as one unit in SpanXEditText: one DEL removes all of it, the
 * arrow keys jump over it, and the cursor is kept out of its inside.
 */
interface IntegratedSpan
