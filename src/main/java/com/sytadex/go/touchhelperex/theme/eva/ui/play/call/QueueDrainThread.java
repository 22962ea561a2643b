/*
 * Moves one task per run from TaskExecutor's local rejected-task queue back into its pool; the
 * executor's scheduler runs this once a second.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

class QueueDrainThread extends Thread {

	final TaskExecutor executor;

	QueueDrainThread(TaskExecutor executor) {

		super();

		this.executor = executor;
	}

	@Override
	public void run() {

		synchronized (executor.lock) {
			// drain local Queue
			if (executor.hasPendingTasks()) {
				Runnable pendingTask = (Runnable) executor.pendingTasks.poll();

				if (pendingTask != null) {
					executor.execute(pendingTask);
				}
			}

			return;
		}
	}
}
