/*
 * Receives tasks the pool refuses when its 16-slot queue is full and parks them, under the shared
 * lock, in TaskExecutor's local queue for QueueDrainThread to resubmit.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class QueueingRejectionHandler implements RejectedExecutionHandler {

	final TaskExecutor executor;

	QueueingRejectionHandler(TaskExecutor executor) {

		this.executor = executor;
	}

	@Override
	public void rejectedExecution(Runnable taskToExecute, ThreadPoolExecutor executor) {

		// put rejected tasks in a local Queue
		synchronized (this.executor.lock) {
			this.executor.pendingTasks.offer(taskToExecute);
		}
	}

}
