package com.alipay.apmobilesecuritysdk.f;

final class TaskQueueRunnable implements Runnable {
	final TaskQueue manager;

	TaskQueueRunnable(TaskQueue taskQueue) {
		manager = taskQueue;
	}

	@Override
	public final void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			// Runs tasks first-in first-out and skips nulls; the first exception thrown ends the
			// drain. The list is read, and the field cleared when it is empty, under the lock that
			// addTask holds, so a task added just then still gets a fresh worker.
			while (true) {
				Runnable task;
				synchronized (manager) {
					if (manager.tasks.isEmpty()) {
						manager.thread = null;
						return;
					}
					task = manager.tasks.remove(0);
				}
				if (task != null)
					task.run();
			}

		} catch (Exception e) {
		} finally {
			// After an exception, clearing the field lets the next addTask start a fresh worker.
			// After a normal return it is clear already, and a worker started since keeps it.
			synchronized (manager) {
				if (manager.thread == Thread.currentThread())
					manager.thread = null;
			}
		}
	}
}
