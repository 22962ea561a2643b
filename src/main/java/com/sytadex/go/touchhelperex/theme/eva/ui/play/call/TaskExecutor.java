package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named pools, one per tag. Each has 4 threads and a work queue. Overflow goes to pendingTasks,
 * and the scheduler feeds one task back per second.
 */
public class TaskExecutor {

	// Unit of the keep-alive time used by the default constructor
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	// Executor running the tasks
	private ThreadPoolExecutor executor = null;

	private ScheduledExecutorService scheduler = null;

	private Thread drainThread = null;

	// Local queue for rejected tasks
	Queue pendingTasks = null;

	private RejectedExecutionHandler rejectionHandler = null;

	Object lock = new Object();

	private static HashMap instances = null;

	private TaskExecutor(int poolSize, int maxPoolSize, long keepAliveTime,
			TimeUnit unit, boolean wantPriority) {

		// Queue for rejected tasks
		pendingTasks = new ConcurrentLinkedQueue();

		// Instantiate a queue processing drain thread
		drainThread = new QueueDrainThread(this);

		// Instantiate a queue processing scheduler
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The drain starts at once and runs every 1000 ms. It is only used as a Runnable here and
		// is never started as its own thread.
		scheduler.scheduleAtFixedRate(drainThread, 0L, 1000, TimeUnit.MILLISECONDS);

		initRejectionHandler();

		// LinkedBlockingQueue(16) is bounded. With 4 busy threads the 21st task is rejected into
		// pendingTasks. PriorityBlockingQueue(16) only sets initial capacity and grows, and its
		// tasks must be Comparable.
		BlockingQueue workQueue = wantPriority ? new PriorityBlockingQueue(16)
				: new LinkedBlockingQueue(16);

		executor = new ThreadPoolExecutor(poolSize, maxPoolSize, keepAliveTime,
				unit, workQueue, rejectionHandler);

	}

	private TaskExecutor() {
		// Core and max are both 4, so keep-alive 0 never retires a thread.
		this(4, 4, 0L, keepAliveUnit, false);
	}

	/**
	 * Returns the executor registered under the given tag, creating it if needed.
	 * 
	 * @param tag
	 *            key of the executor
	 * @return the executor, or null if the tag is null or blank
	 */
	public static synchronized TaskExecutor getInstance(String tag) {
		TaskExecutor tpe = null;

		// Null or whitespace-only tags get no pool. Other tags are keyed untrimmed, so "a" and "
		// a" are separate pools.
		if (tag == null || "".equals(tag.trim())) {
			return null;
		}

		if (instances == null) {
			instances = new HashMap();
		}

		tpe = (TaskExecutor) instances.get(tag);

		if (tpe == null) {
			tpe = new TaskExecutor();

			instances.put(tag, tpe);
		}

		return tpe;
	}

	private void initRejectionHandler() {

		rejectionHandler = new QueueingRejectionHandler(this);
	}

	/**
	 * Detect whether unfinished tasks exist
	 */
	public boolean hasPendingTasks() {

		return pendingTasks != null && !pendingTasks.isEmpty();
	}

	/**
	 * Runs a task using thread pool. This method is the public interface to
	 * execute tasks for the thread pool. If the queue is full, the task gets
	 * added to the local queue and processed when normal processing restarts
	 * 
	 * @param task
	 *            Runnable task that has to be executed
	 */
	public void execute(Runnable task) {

		if (executor != null && task != null) {

			// A full queue does not throw; the rejection handler parks the task in pendingTasks.
			executor.execute(task);
		}
	}
}
