/*
 * A process-wide FIFO task queue: addTask appends under the instance lock and starts a
 * TaskQueueRunnable worker when none is recorded, and the worker drains the list and clears the
 * field.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

public final class TaskQueue {

	private static TaskQueue instance = new TaskQueue();

	public static TaskQueue getInstance() {
		return instance;
	}

	Thread            thread = null;
	LinkedList<Runnable> tasks = new LinkedList<>();

	public final synchronized void addTask(Runnable task) {
		this.tasks.add(task);
		if (this.thread == null) {
			this.thread = new Thread(new TaskQueueRunnable(this));
			this.thread.start();
		}
	}
}
