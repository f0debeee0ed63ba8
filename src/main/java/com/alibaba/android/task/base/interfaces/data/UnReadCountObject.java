package com.alibaba.android.task.base.interfaces.data;

import java.io.Serializable;

/**
 * The unread counts that the OA list publishes to the task list through
 * TaskInterface.publishOAListToTaskList; no caller reads a count yet.
 */
public class UnReadCountObject implements Serializable {
}
