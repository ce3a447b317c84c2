package com.alverio.company.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on 3 core threads and queues up to 10 more. After that it grows to 200 threads, so
 * more than 210 tasks at once are silently dropped by the handler below.
 */
public class TaskThreadPool {
	private static int CORE_POOL_SIZE = 3; //核心线程数
	private static int MAX_POOL_SIZE = 200; //最大线程数
	/**
	 * The unit passed below is SECONDS, so idle extra threads live up to 5000 seconds.
	 */
	private static int KEEP_ALIVE_SECONDS = 5000; //保持存活的时间
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
	private static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCount = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "MyThreadPool thread:" + threadCount.getAndIncrement());
		}
	};

	//任务拒绝策略
	private static RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			//被拒绝的任务直接丢弃
		}
	};
	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory, rejectedHandler);

	private TaskThreadPool() {
	}

	public static void execute(Runnable command) {
		threadPool.execute(command);
	}
}
