/*
 * Runs background tasks on one shared ThreadPoolExecutor. Callers pass Runnables or FutureTasks to
 * execute, and cancel interrupts a FutureTask that is already running.
 */
package com.meltetec.kerme.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 * 
 */
public class ThreadPoolUtil {
	private ThreadPoolUtil() {
	}

	private static int CORE_POOL_SIZE = 5;
	private static int MAX_POOL_SIZE = 100;
	private static int KEEP_ALIVE_TIME = 10000;
	private static BlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(10);

	private static ThreadFactory threadFactory = new ThreadFactory() {

		private final AtomicInteger integer = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			// Thread names carry a counter starting at 0, so each thread created gets a distinct
			// name.
			return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
		}
	};

	/**
	 * Tasks fill the 5 core threads first, then wait in the queue of 10, and only then add threads
	 * up to 100; beyond that, execute throws RejectedExecutionException. Idle non-core threads end
	 * after 10000 seconds.
	 */
	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);

	public static void execute(Runnable r) {
		threadPool.execute(r);
	}

	public static void execute(FutureTask f) {
		threadPool.execute(f);
	}

	public static void cancel(FutureTask f) {
		// Passing true interrupts the task's thread if it is running; a task not yet started will
		// not run.
		f.cancel(true);
	}

}
