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
			// drain.
			while (!manager.tasks.isEmpty()) {
				Runnable task = manager.tasks.get(0);
				manager.tasks.remove(0);
				if (task != null)
					task.run();
			}

		} catch (Exception e) {
		} finally {
			// Clearing the field lets the next addTask start a fresh worker.
			manager.thread = null;
		}
	}
}
